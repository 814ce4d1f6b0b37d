package unnamed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.help.CSH;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * The Map view: an azimuthal equidistant map centred on the home position. Every transmitter
 * site is drawn at its great-circle bearing from home (north up, east to the right) and at a
 * distance from the centre proportional to its great-circle distance; the outer circle is the
 * antipode. The sites of the broadcast or station selected in the Stations view are drawn large,
 * the other sites of the loaded schedule small. The map zooms in and out, fits the window, zooms
 * to a dragged box, has a popup menu and a tool bar, and is laid out anew when resized.
 * Also holds the chart style that the MUF chart shares.
 */
public class MapPanel extends AbstractProjectPanel implements View
{
	//~ Chart style ......................................................................................................

	/** Sine of the sun's altitude below which the MUF chart is dark (6 degrees below the horizon). */
	public static double glowLower = Math.sin(Math.toRadians(-6.0));

	/** Sine of the sun's altitude above which the MUF chart is not darkened (6 degrees above). */
	public static double glowUpper = Math.sin(Math.toRadians(6.0));

	/** Colour of the outline of the MUF curve. */
	public static Color outlineColor = Palette.blue;

	/** Stroke of the outline of the MUF curve. */
	public static Stroke outlineStroke = DashPatterns.createStroke(1F, DashPatterns.DASH_SHORT);

	/**
	 * Returns the image as a buffered image with an alpha channel, for fast drawing.
	 */
	public static BufferedImage toBufferedImage(Image image)
	{
		// The image must be fully loaded. An unloaded image reports -1 as its size, and the
		// constructor then throws.
		BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics g = result.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}

	//~ Map ...............................................................................................................

	/** Radius in pixels of the antipode circle at 100%. */
	public static final double BASE_RADIUS = 300.0;

	/** Space around the antipode circle. */
	public static final int MARGIN = 20;

	/** Zoom limits (those of the zoom box's formatter) and step. */
	private static final double MIN_ZOOM = 0.25;
	private static final double MAX_ZOOM = 2.0;
	private static final double ZOOM_STEP = 1.5;

	/** Fit modes: none, the whole map, its width, its height. */
	private static final int FIT_NONE = 0;
	private static final int FIT_ALL = 1;
	private static final int FIT_WIDTH = 2;
	private static final int FIT_HEIGHT = 3;

	/** The home position, the centre of the map. */
	public StationKey home = StationKey.DEFAULT;

	/** The loaded station data. */
	private ParentedNode data;

	/** Zoom factor; 1 is 100%. */
	private double zoom = 1.0;

	private int fitMode = FIT_NONE;

	/** Whether a drag zooms to the dragged box. */
	private boolean zoomBoxMode;

	/** The box being dragged, in canvas coordinates. */
	private Rectangle zoomBox;

	/** The point where the popup menu was opened, or null when a command comes from elsewhere. */
	private Point popupPoint;

	/** Whether the other sites of the loaded schedule are drawn too. */
	private boolean allSites = true;

	/** Sites of the whole schedule and of the selection, sorted by their place on the map. */
	private volatile List sites = Collections.EMPTY_LIST;
	private volatile Set selectedSites = Collections.EMPTY_SET;

	/** The background thread that gathers the sites. */
	private Thread worker;

	private final MapCanvas canvas = new MapCanvas();
	private final JScrollPane scrollPane;
	private final AppToolBar toolBar;
	private final ZoomCombo zoomCombo;
	private final JMenu viewMenu;
	private final JCheckBoxMenuItem labelsItem;
	private final JCheckBoxMenuItem ringsItem;
	private final JCheckBoxMenuItem bearingsItem;
	private final JPopupMenu popupMenu;
	private MenuEntryListener listener;

	public MapPanel(MainWindow owner)
	{
		super(owner);
		setLayout(new PanelLayout());

		scrollPane = new JScrollPane(canvas);
		scrollPane.getViewport().setBackground(Color.lightGray);
		CSH.setHelpIDString(scrollPane.getViewport(), "csh.map.view");
		CSH.setHelpIDString(canvas, "csh.map.view");
		add(scrollPane, BorderLayout.CENTER);
		scrollPane.addHierarchyBoundsListener(new MapResizeListener(this));

		ZoomInAction zoomInAction = new ZoomInAction(this, "view.zoom.in", Icons.loadIcon("toolbarButtonGraphics/general/ZoomIn16.gif"));
		ZoomOutAction zoomOutAction = new ZoomOutAction(this, "view.zoom.out", Icons.loadIcon("toolbarButtonGraphics/general/ZoomOut16.gif"));
		FitMapAction fitAction = new FitMapAction(this, "map.zoom.fit", "resources/images/ZoomFit16.gif");
		ZoomBoxModeAction zoomBoxAction = new ZoomBoxModeAction(this, "map.zoom.box", Icons.loadIcon("resources/images/ZoomBox16.gif"));
		CentreMapAction centreAction = new CentreMapAction(this, "map.centre", "toolbarButtonGraphics/navigation/Home16.gif");
		AllSitesAction allSitesAction = new AllSitesAction(this, "map.sites.all", "resources/images/Empty16.gif");
		SelectedSitesAction selectionAction = new SelectedSitesAction(this, "map.sites.selection", Icons.emptyIcon);

		toolBar = new MapToolBar(this, owner, "radio.map", "csh.map.view");
		toolBar.addButton(zoomInAction, "csh.map.view");
		toolBar.addButton(zoomOutAction, "csh.map.view");
		zoomCombo = new ZoomCombo();
		zoomCombo.setActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyZoomChoice();
			}
		});
		// Keeps the zoom box narrow in the tool bar, at its own preferred height.
		zoomCombo.setMaximumSize(new Dimension(72, zoomCombo.getPreferredSize().height));
		toolBar.add(zoomCombo);
		toolBar.addButton(fitAction, "csh.map.view");
		toolBar.addToggleButton(zoomBoxAction, "csh.map.view");
		toolBar.addTo(this, BorderLayout.NORTH);

		viewMenu = new LocalizedMenu("view.current");
		viewMenu.add(new JMenuItem(zoomInAction));
		viewMenu.add(new JMenuItem(zoomOutAction));
		viewMenu.add(new JMenuItem(fitAction));
		viewMenu.addSeparator();
		labelsItem = new JCheckBoxMenuItem(new MapLabelsAction(this, "map.labels", Icons.emptyIcon));
		ringsItem = new JCheckBoxMenuItem(new MapRingsAction(this, "map.rings", "resources/images/Empty16.gif"));
		bearingsItem = new JCheckBoxMenuItem(new MapBearingsAction(this, "map.bearings", "resources/images/Empty16.gif"));
		labelsItem.setSelected(true);
		ringsItem.setSelected(true);
		bearingsItem.setSelected(true);
		viewMenu.add(labelsItem);
		viewMenu.add(ringsItem);
		viewMenu.add(bearingsItem);

		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(zoomInAction));
		popupMenu.add(new JMenuItem(zoomOutAction));
		popupMenu.add(new JMenuItem(fitAction));
		popupMenu.add(new JMenuItem(centreAction));
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(allSitesAction));
		popupMenu.add(new JMenuItem(selectionAction));

		canvas.addMouseListener(new MapPopupListener(this));
		canvas.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Only the left button starts a box; other buttons are left to the popup listener.
				if(zoomBoxMode && SwingUtilities.isLeftMouseButton(e))
					zoomBox = new Rectangle(e.getX(), e.getY(), 0, 0);
			}

			public void mouseReleased(MouseEvent e)
			{
				if(zoomBox != null)
				{
					Rectangle box = zoomBox;
					zoomBox = null;
					// Drags of 4 pixels or less count as clicks and do not zoom. This also keeps
					// zoomTo from dividing by a zero box size.
					if(Math.abs(box.width) > 4 && Math.abs(box.height) > 4)
						zoomTo(box);
					canvas.repaint();
				}
			}
		});
		canvas.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseDragged(MouseEvent e)
			{
				if(zoomBox != null)
				{
					zoomBox.setSize(e.getX() - zoomBox.x, e.getY() - zoomBox.y);
					canvas.repaint();
				}
			}
		});
		// Registration is needed for the overridden getToolTipText to be asked; the canvas sets no
		// tooltip text of its own.
		ToolTipManager.sharedInstance().registerComponent(canvas);
		// Sizes the canvas for zoom 1, 640 px square, before it is first shown.
		updateLayout();
		showZoom();
	}

	public MainWindow getOwner()
	{
		return (MainWindow)getDocument();
	}

	//~ Views of the main window ..........................................................................................

	public String getName()
	{
		return getModel() instanceof Cell ? TaskLabels.buildLabel((Cell)getModel()) : "";
	}

	public void setListener(MenuEntryListener listener)
	{
		this.listener = listener;
	}

	public JMenu getMenu()
	{
		return viewMenu;
	}

	public void setActive(boolean choice)
	{
	}

	/**
	 * Called with the selection of the Stations view.
	 */
	public void refresh(boolean modelChanged, boolean filterChanged)
	{
		if(getOwner() != null)
			data = getOwner().getData();
		update(true, false);
		if(listener != null)
			listener.onEvent(this);
	}

	/**
	 * The map stays usable without a selection.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(true);
	}

	/**
	 * Returns the station data that the map shows: the data shown in the Stations view.
	 */
	public ParentedNode getData()
	{
		return data;
	}

	/**
	 * Takes the loaded data and the home position anew at each tick of the clock.
	 */
	public void setTime(Date now, Time time)
	{
		ParentedNode newData = getOwner().getData();
		StationKey newHome = getOwner().getUserLocation();
		// Data is compared by identity, so only a new data object triggers gathering.
		boolean dataChanged = newData != data;
		// A null home is ignored, and equal homes cause no re-sort.
		boolean homeChanged = newHome != null && !newHome.equals(home);
		data = newData;
		if(homeChanged)
			home = newHome;
		if(dataChanged || homeChanged)
			update(dataChanged, homeChanged);
		else
			canvas.repaint();
	}

	/**
	 * Returns the drawing of the map, for printing.
	 */
	public PaintableRegion getChart()
	{
		return canvas;
	}

	public AppToolBar getToolBar()
	{
		return toolBar;
	}

	/**
	 * Shows or hides the map's tool bar; the check item of the Toolbars menu follows.
	 *
	 * @param visible whether the tool bar shows.
	 * @param apply whether to show or hide the tool bar itself, or only the menu item.
	 */
	public void setToolBarVisible(boolean visible, boolean apply)
	{
		if(apply)
			toolBar.setVisible(visible);
		if(getOwner() != null && getOwner().getMapToolBarItem() != null)
			getOwner().getMapToolBarItem().setSelected(visible);
	}

	public void loadSettings(Preferences prefs, boolean reset)
	{
		if(reset)
		{
			ToolbarLayout.restoreToolbar(prefs, this, toolBar, false);
			setToolBarVisible(prefs.getBoolean(ToolbarLayout.toolbarPrefix(toolBar) + "visible", true), false);
			labelsItem.setSelected(prefs.getBoolean("map.labels.visible", true));
			ringsItem.setSelected(prefs.getBoolean("map.rings.visible", true));
			bearingsItem.setSelected(prefs.getBoolean("map.bearings.visible", true));
			allSites = prefs.getBoolean("map.sites.all", true);
			// Zoom is stored as a whole percent and clamped by setZoom. Example: 67 loads as 0.67.
			setZoom(prefs.getInt("map.zoom.percent", 100) / 100.0);
		}
		StationKey newHome = getOwner().getUserLocation();
		if(newHome != null && !newHome.equals(home))
		{
			home = newHome;
			// Home moved but the sites are unchanged, so they are only sorted anew.
			update(false, true);
		}
	}

	public void saveSettings(Preferences prefs)
	{
		ToolbarLayout.saveToolbar(prefs, this, toolBar, true);
		prefs.putBoolean("map.labels.visible", labelsItem.isSelected());
		prefs.putBoolean("map.rings.visible", ringsItem.isSelected());
		prefs.putBoolean("map.bearings.visible", bearingsItem.isSelected());
		prefs.putBoolean("map.sites.all", allSites);
		prefs.putInt("map.zoom.percent", (int)Math.round(zoom * 100.0));
	}

	//~ Zoom ...............................................................................................................

	public double getZoom()
	{
		return zoom;
	}

	/**
	 * Zooms in, keeping the popup point (or else the middle of the view) in place.
	 */
	public void zoomIn()
	{
		zoomBy(ZOOM_STEP);
	}

	public void zoomOut()
	{
		zoomBy(1.0 / ZOOM_STEP);
	}

	private void zoomBy(double factor)
	{
		JViewport viewport = scrollPane.getViewport();
		Rectangle view = viewport.getViewRect();
		// The anchor keeps its offset within the view across the zoom. Its position is taken
		// relative to the antipode radius before setZoom changes the canvas size and centre.
		// Example: 100 px right of the centre at zoom 1 is 1/3 of a radius, which is 150 px after
		// one step in.
		Point anchor = popupPoint != null ? popupPoint : new Point(view.x + view.width / 2, view.y + view.height / 2);
		int offsetX = anchor.x - view.x;
		int offsetY = anchor.y - view.y;
		Point2D.Double relative = toRelative(anchor);
		// Clearing the fit mode stops a later layout pass from refitting and undoing this zoom.
		fitMode = FIT_NONE;
		setZoom(zoom * factor);
		Point2D.Double moved = fromRelative(relative);
		scrollTo((int)Math.round(moved.x) - offsetX, (int)Math.round(moved.y) - offsetY);
		// The popup point is used once, so later tool bar and menu commands anchor on the middle
		// of the view.
		popupPoint = null;
	}

	/**
	 * Zooms so that the box fills the view.
	 */
	private void zoomTo(Rectangle box)
	{
		Dimension extent = scrollPane.getViewport().getExtentSize();
		Point2D.Double relative = toRelative(new Point((int)box.getCenterX(), (int)box.getCenterY()));
		fitMode = FIT_NONE;
		// The absolute values allow boxes dragged up or to the left, whose sizes are negative.
		// Example: a 600x400 view and a 100x50 box give min(6, 8) = 6 times the zoom, then the
		// clamp to 2.0.
		setZoom(zoom * Math.min(extent.getWidth() / Math.abs(box.width), extent.getHeight() / Math.abs(box.height)));
		Point2D.Double centre = fromRelative(relative);
		scrollTo((int)Math.round(centre.x) - extent.width / 2, (int)Math.round(centre.y) - extent.height / 2);
	}

	/**
	 * Sets the zoom within its limits and lays the canvas out anew.
	 */
	private void setZoom(double newZoom)
	{
		// Every zoom change is clamped here. Example: 2.0 * 1.5 = 3.0 becomes 2.0, and 1.0 / 1.5
		// three times gives 0.30, while a fourth step gives 0.198, which becomes 0.25.
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		updateLayout();
		showZoom();
	}

	/**
	 * Zooms so that the sites shown (or the whole map without sites) fit the view.
	 */
	private void fit(int mode)
	{
		fitMode = mode;
		Dimension extent = scrollPane.getViewport().getExtentSize();
		// Before the viewport has been laid out its extent is zero. The fit mode is kept, so the
		// next layout pass fits.
		if(extent.width <= 0 || extent.height <= 0)
			return;
		double farthest = 0.0;
		for(Iterator i = shownSites().iterator(); i.hasNext();)
			farthest = Math.max(farthest, distanceOf(((DataPoint)i.next()).getCoordinates()));
		// With no sites, or only sites at home, the whole map is fitted, out to the antipode at PI
		// radians.
		if(farthest <= 0.0)
			farthest = Math.PI;
		double width = extent.width / 2.0 - MARGIN;
		double height = extent.height / 2.0 - MARGIN;
		double room = mode == FIT_WIDTH ? width : mode == FIT_HEIGHT ? height : Math.min(width, height);
		// fitMode is cleared while setZoom runs so that updateLayout does not queue another fit.
		// It is restored afterwards so later resizes fit again.
		fitMode = FIT_NONE;
		// A site d radians away lies d / PI * BASE_RADIUS * zoom pixels from the centre; this
		// solves for the zoom that puts the farthest site at the edge of the room. Example: view
		// 700x500 with FIT_ALL gives room min(330, 230) = 230; a farthest site at PI/2 gives 230 *
		// PI / (PI/2 * 300) = 1.53.
		setZoom(room * Math.PI / (farthest * BASE_RADIUS));
		fitMode = mode;
		Point2D.Double centre = fromRelative(new Point2D.Double(0.0, 0.0));
		scrollTo((int)Math.round(centre.x) - extent.width / 2, (int)Math.round(centre.y) - extent.height / 2);
	}

	/**
	 * Zooms to the choice of the zoom box, chosen or typed and committed: fit width, fit height or a percentage.
	 */
	private void applyZoomChoice()
	{
		String text = zoomCombo.getValueText().trim();
		Object value = ((JFormattedTextField)zoomCombo.getEditorComponent()).getValue();
		if(ZoomCombo.FIT_WIDTH.matches(text))
			fit(FIT_WIDTH);
		else if(ZoomCombo.FIT_HEIGHT.matches(text))
			fit(FIT_HEIGHT);
		else if(value instanceof Number)
		{
			fitMode = FIT_NONE;
			setZoom(((Number)value).doubleValue());
		}
		else
			showZoom();
	}

	/**
	 * Shows the zoom in the zoom box.
	 */
	private void showZoom()
	{
		if(zoomCombo != null)
			((JFormattedTextField)zoomCombo.getEditorComponent()).setValue(new Double(zoom));
	}

	private void scrollTo(int x, int y)
	{
		JViewport viewport = scrollPane.getViewport();
		// Validating first lets the preferred size set by updateLayout reach the viewport before
		// the position is clamped to it.
		scrollPane.validate();
		Dimension extent = viewport.getExtentSize();
		Dimension size = canvas.getPreferredSize();
		// The position is clamped to the scrollable range. When the canvas is smaller than the
		// view, the upper bound is negative and the result is 0.
		x = Math.max(0, Math.min(x, size.width - extent.width));
		y = Math.max(0, Math.min(y, size.height - extent.height));
		viewport.setViewPosition(new Point(x, y));
	}

	//~ Projection .........................................................................................................

	/**
	 * Returns the radius of the antipode circle in pixels.
	 */
	private double getRadius()
	{
		return BASE_RADIUS * zoom;
	}

	/**
	 * Returns the centre of the map on the canvas.
	 */
	private Point2D.Double getCentre()
	{
		// When the canvas tracks a larger viewport it is bigger than the map, and the map sits in
		// its middle. At zoom 1 the side is 2 * (300 + 20) = 640.
		double side = 2.0 * (getRadius() + MARGIN);
		return new Point2D.Double(Math.max(canvas.getWidth(), side) / 2.0, Math.max(canvas.getHeight(), side) / 2.0);
	}

	/**
	 * Returns the great-circle bearing and distance of a site from home, in radians.
	 */
	private BearingAndDistance routeTo(StationKey site)
	{
		return GreatCircle.bearingAndDistance(home.getLatitude(), home.getLongitude(), site.getLatitude(), site.getLongitude());
	}

	private double distanceOf(StationKey site)
	{
		double distance = routeTo(site).getDistance().getRadians();
		// A NaN distance counts as zero. Such a site lies at home and does not widen a fit.
		return Double.isNaN(distance) ? 0.0 : distance;
	}

	/**
	 * Returns where a site is drawn on the canvas.
	 */
	public static Point2D.Double positionOf(MapPanel panel, StationKey site)
	{
		BearingAndDistance route = panel.routeTo(site);
		double distance = route.getDistance().getRadians();
		double bearing = route.getBearing().getRadians();
		if(Double.isNaN(distance) || Double.isNaN(bearing))
			distance = bearing = 0.0;
		// Dividing by PI puts the antipode on the outer circle. Example: a site PI/2 away at zoom
		// 1 is drawn 150 px from the centre.
		Point2D.Double offset = PolarPoint.toCartesian(distance / Math.PI * panel.getRadius(), bearing);
		Point2D.Double centre = panel.getCentre();
		return new Point2D.Double(centre.x + offset.x, centre.y + offset.y);
	}

	/** Canvas point to map coordinates in antipode radii from the centre, and back. */
	private Point2D.Double toRelative(Point point)
	{
		Point2D.Double centre = getCentre();
		return new Point2D.Double((point.x - centre.x) / getRadius(), (point.y - centre.y) / getRadius());
	}

	private Point2D.Double fromRelative(Point2D.Double relative)
	{
		Point2D.Double centre = getCentre();
		return new Point2D.Double(centre.x + relative.x * getRadius(), centre.y + relative.y * getRadius());
	}

	//~ Sites ...............................................................................................................

	/**
	 * Gathers the sites anew on a background thread, then redraws.
	 *
	 * @param gather whether the data or the selection changed.
	 * @param sort whether the home position changed.
	 */
	private synchronized void update(boolean gather, boolean sort)
	{
		// A superseded worker is interrupted, and the workers check for that inside
		// synchronized(panel) before storing. This method holds the same lock, so an old worker
		// can never overwrite the sites gathered by the worker started after it.
		if(worker != null)
			worker.interrupt();
		// A daemon thread does not keep the application alive.
		worker = new Thread(new MapSitesWorker(this, gather, sort), "map");
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * Gathers the sites of the data and of the selection, if asked to.
	 *
	 * @return false if the thread was interrupted.
	 */
	public static boolean gatherSites(MapPanel panel, boolean gather)
	{
		if(gather)
		{
			Set all = new LinkedHashSet();
			addSites(panel.data, all);
			Set selected = new LinkedHashSet();
			addSites(panel.getModel(), selected);
			// Selected sites join the full set so they are drawn even when absent from the loaded
			// data. LinkedHashSet drops duplicates and keeps first-seen order.
			all.addAll(selected);
			synchronized(panel)
			{
				if(Thread.currentThread().isInterrupted())
					return false;
				// New collections are assigned rather than filled in place. With the volatile
				// fields, painting on the event thread always sees a complete list, never one
				// still being built.
				panel.sites = new ArrayList(all);
				panel.selectedSites = selected;
			}
		}
		return !Thread.currentThread().isInterrupted();
	}

	/**
	 * Sorts the sites by their place on the map, top to bottom.
	 *
	 * @return false if the thread was interrupted.
	 */
	public static boolean sortSites(MapPanel panel, boolean sort)
	{
		// Sorts a copy, because the list held by the field may be read by painting at the same
		// time.
		List sorted = new ArrayList(panel.sites);
		Collections.sort(sorted, new SitePositionComparator(panel));
		synchronized(panel)
		{
			if(Thread.currentThread().isInterrupted())
				return false;
			panel.sites = sorted;
		}
		return !Thread.currentThread().isInterrupted();
	}

	/**
	 * Redraws the canvas, fitting it to the window anew when a fit was chosen.
	 */
	public static void redraw(final MapPanel panel, boolean layout, boolean scroll)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// This runs on the event thread because fit and repaint touch Swing components.
				if(panel.fitMode != FIT_NONE)
					panel.fit(panel.fitMode);
				panel.canvas.repaint();
			}
		});
	}

	/**
	 * Adds the sites of a node's broadcasts to the set.
	 */
	private static void addSites(ParentedNode node, Set sites)
	{
		if(node instanceof ChannelGroup)
		{
			for(Iterator i = ((ChannelGroup)node).getItems().iterator(); i.hasNext();)
				addSites((ParentedNode)i.next(), sites);
		}
		else if(node instanceof EntryGroup)
		{
			addSite(((EntryGroup)node).getLocation(), sites);
		}
		else if(node instanceof GroupNode)
		{
			for(Iterator i = ((GroupNode)node).leafIterator(); i.hasNext();)
				addSite(((EntryGroup)i.next()).getLocation(), sites);
		}
	}

	private static void addSite(DataPoint site, Set sites)
	{
		// Sites without complete coordinates cannot be placed and are skipped.
		if(site != null && site.getCoordinates() != null && site.getCoordinates().isComplete())
			sites.add(site);
	}

	/**
	 * Returns the sites drawn: all, or the selection's only.
	 */
	private List shownSites()
	{
		List shown = new ArrayList();
		for(Iterator i = sites.iterator(); i.hasNext();)
		{
			Object site = i.next();
			if(allSites || selectedSites.contains(site))
				shown.add(site);
		}
		return shown;
	}

	/**
	 * Returns the shown site within four pixels of the point, or null.
	 */
	private DataPoint siteAt(Point point)
	{
		DataPoint found = null;
		// The squared limit is 16, so four pixels with no square root. With <=, the later site
		// wins a tie; later sites are drawn on top, so the tooltip matches the visible dot.
		double best = 16.0;
		for(Iterator i = shownSites().iterator(); i.hasNext();)
		{
			DataPoint site = (DataPoint)i.next();
			double d = positionOf(this, site.getCoordinates()).distanceSq(point);
			if(d <= best)
			{
				best = d;
				found = site;
			}
		}
		return found;
	}

	//~ Commands of the actions and listeners ..............................................................................

	public static JComponent getCanvas(MapPanel panel)
	{
		return panel.canvas;
	}

	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	/**
	 * Sets the canvas size for the zoom, and fits anew after a resize when a fit was chosen.
	 */
	public void updateLayout()
	{
		int side = (int)Math.ceil(2.0 * (getRadius() + MARGIN));
		canvas.setPreferredSize(new Dimension(side, side));
		canvas.revalidate();
		canvas.repaint();
		// The refit waits until the resize has been laid out. fitMode is cleared meanwhile so that
		// repeated layout passes queue no further fits; fit sets the mode back.
		if(fitMode != FIT_NONE && isShowing())
		{
			int mode = fitMode;
			fitMode = FIT_NONE;
			SwingUtilities.invokeLater(new FitLater(this, mode));
		}
	}

	public void fitToWindow()
	{
		fit(FIT_ALL);
	}

	/** Switches the zoom box mode on or off. */
	public static void toggleZoomBoxMode(MapPanel panel)
	{
		panel.zoomBoxMode = !panel.zoomBoxMode;
		// A null cursor makes the canvas use its parent's cursor again.
		panel.canvas.setCursor(panel.zoomBoxMode ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : null);
	}

	public void setPopupPoint(Point point)
	{
		popupPoint = point;
	}

	/** Scrolls the popup point, or else home, to the middle of the view. */
	public void centreView()
	{
		Dimension extent = scrollPane.getViewport().getExtentSize();
		// The popup point is already in canvas coordinates.
		Point2D.Double target = popupPoint != null ? new Point2D.Double(popupPoint.x, popupPoint.y) : getCentre();
		scrollTo((int)Math.round(target.x) - extent.width / 2, (int)Math.round(target.y) - extent.height / 2);
		popupPoint = null;
	}

	/** Draws all the sites of the loaded schedule. */
	public void showAllSites()
	{
		allSites = true;
		redraw(this, false, false);
	}

	/** Draws only the sites of the selection. */
	public void showSelectedSites()
	{
		allSites = false;
		redraw(this, false, false);
	}

	public void showPopupMenu(int x, int y)
	{
		popupMenu.show(canvas, x, y);
	}

	/**
	 * Fits the map after the resize has been laid out.
	 */
	private static class FitLater implements Runnable
	{
		private final MapPanel panel;
		private final int mode;

		public FitLater(MapPanel panel, int mode)
		{
			this.panel = panel;
			this.mode = mode;
		}

		public void run()
		{
			panel.fit(mode);
		}
	}

	//~ Drawing ............................................................................................................

	/**
	 * The drawing of the map.
	 */
	private class MapCanvas extends JComponent implements PaintableRegion, Scrollable
	{
		public void paintComponent(Graphics graphics)
		{
			Graphics2D g = (Graphics2D)graphics;
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Point2D.Double centre = getCentre();
			double radius = getRadius();
			int cx = (int)Math.round(centre.x);
			int cy = (int)Math.round(centre.y);
			int r = (int)Math.round(radius);

			g.setColor(Color.lightGray);
			// The whole canvas is filled because it can be larger than the map.
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(Color.white);
			g.fillOval(cx - r, cy - r, 2 * r, 2 * r);

			g.setColor(Color.lightGray);
			if(ringsItem.isSelected())
				for(int ring = 1; ring < 6; ring++)
				{
					// Five rings at sixths of the antipode distance, one every PI/6 radians; at
					// zoom 1 they are 50 px apart.
					int ringRadius = (int)Math.round(radius * ring / 6.0);
					g.drawOval(cx - ringRadius, cy - ringRadius, 2 * ringRadius, 2 * ringRadius);
				}
			if(bearingsItem.isSelected())
				for(int bearing = 0; bearing < 360; bearing += 30)
				{
					Point2D.Double end = PolarPoint.toCartesian(radius, Math.toRadians(bearing));
					g.drawLine(cx, cy, (int)Math.round(cx + end.x), (int)Math.round(cy + end.y));
				}
			g.setColor(Color.gray);
			g.drawOval(cx - r, cy - r, 2 * r, 2 * r);
			g.drawString("N", cx - 3, cy - r - 4);

			boolean labels = labelsItem.isSelected();
			// Local copies of the volatile set and box keep a single paint consistent when a
			// worker swaps the set.
			Set selected = selectedSites;
			for(Iterator i = shownSites().iterator(); i.hasNext();)
			{
				DataPoint site = (DataPoint)i.next();
				Point2D.Double p = positionOf(MapPanel.this, site.getCoordinates());
				int x = (int)Math.round(p.x);
				int y = (int)Math.round(p.y);
				if(selected.contains(site))
				{
					g.setColor(site.isOnAir() ? Palette.green : Palette.blue);
					g.fillOval(x - 4, y - 4, 8, 8);
					if(labels && site.getLabel() != null)
					{
						g.setColor(Color.black);
						g.drawString(site.getLabel(), x + 6, y + 4);
					}
				}
				else
				{
					g.setColor(Color.gray);
					g.fillRect(x - 1, y - 1, 3, 3);
				}
			}

			// Home is drawn last so that it stays above any site at the centre.
			g.setColor(Palette.red);
			g.fillOval(cx - 4, cy - 4, 8, 8);

			Rectangle box = zoomBox;
			if(box != null)
			{
				g.setColor(Color.black);
				g.setStroke(new BasicStroke(1F));
				// A box dragged up or left has a negative size, which drawRect would not draw; it
				// is normalised first.
				g.drawRect(Math.min(box.x, box.x + box.width), Math.min(box.y, box.y + box.height), Math.abs(box.width), Math.abs(box.height));
			}
		}

		public String getToolTipText(MouseEvent event)
		{
			DataPoint site = siteAt(event.getPoint());
			return site != null ? TooltipHtml.describeLocation(site) : null;
		}

		public Dimension getPreferredScrollableViewportSize()
		{
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
		{
			return 18;
		}

		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
		{
			return 180;
		}

		/** The canvas fills a wider view, so that the map stays in its middle. */
		public boolean getScrollableTracksViewportWidth()
		{
			// The canvas stretches only when the viewport is wider than the map; otherwise the
			// scroll bars take over.
			return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
		}

		public boolean getScrollableTracksViewportHeight()
		{
			return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
		}
	}
}
