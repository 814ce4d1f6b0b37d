/*
 * Shows a tree-structured station table on the left of a horizontal split pane and a Gantt chart
 * panel on the right, and keeps their vertical scroll bars in step through a pair of change
 * listeners guarded by the syncing flag. Mouse presses and key bindings on the table open a
 * context menu whose expand, collapse and copy actions are enabled from the current selection just
 * before it shows. A find routine moves a cell cursor column by column and row by row from a start
 * cell until a cell text matches, the cursor returns to the start after wrapping, or the user
 * declines to wrap. The Gantt side can be hidden and restored; divider, visibility, toolbar and
 * column layout are persisted through preferences.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Date;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoundedRangeModel;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the table's Visitor, so selections reach visit, which forwards them to the registered
 * listeners.
 */
public final class GanttTablePanel extends AbstractProjectPanel
        implements View, Visitor, TableRegion {

	/**
	 * Receives each selection passed to visit, after the menu entry listener has been told.
	 */
	private Visitor listener;
	/**
	 * Last selection given to visit; it is null after a refresh with no view, and getName builds
	 * its label from it.
	 */
	private Cell cell;
	private MenuEntryListener menuEntryListener;
	private AbstractAction copyAction;
	private AbstractAction expandAction;
	private AbstractAction collapseAction;
	/**
	 * Shared minimum size that lets the split pane push the divider fully right when the Gantt
	 * side is hidden.
	 */
	private static final Dimension zeroSize = new Dimension(0, 0);


	/**
	 * -1 means nothing has been saved yet, and setGanttVisible then leaves the split pane's own
	 * value in place.
	 */
	private int savedDividerLocation = -1;
	private int savedDividerSize = -1;
	/**
	 * True only while the table's scroll listener copies its range to the Gantt scroll bar, so the
	 * Gantt listener ignores that echo instead of copying it back.
	 */
	private boolean syncing = false;

	private JMenu ganttMenu;
	private JCheckBoxMenuItem ganttItem;
	private AppToolBar toolbar;
	private JSplitPane splitPane;
	private StationTable table;
	private RowHeader rowHeader;
	private JScrollPane scrollPane;
	private GanttPanel ganttPanel;
	private JPopupMenu popupMenu;

	// find state
	private TreePath selectedPath;
	/**
	 * Start column of a search, kept as a model index so it survives column reordering between
	 * find calls.
	 */
	private int modelColumn;
	/**
	 * Search cursor; currentColumn is a view index, unlike modelColumn.
	 */
	private TreePath currentPath;
	private int currentColumn;
	/**
	 * True when the search began with a selection; the search then tests only selected cells.
	 */
	private boolean hadMultiSelection;
	/**
	 * Set by moveCursor when the cursor passes the last cell and restarts at the first (or the
	 * reverse going up).
	 */
	private boolean wrapped;

	/**
	 * Actions are created first because initComponents wraps them in popup menu items, and
	 * updateActions needs the table that initComponents builds.
	 */
	public GanttTablePanel(MainWindow mainWindow) {
		super(mainWindow);
		createActions();
		initComponents();
		updateActions();
		setModel(mainWindow.getData());
	}

	public MainWindow getMainWindow() {
		return (MainWindow) getDocument();
	}

	/**
	 * Empty when either the rows or the columns have no selection, because a cell needs both.
	 */
	public boolean isSelectionEmpty() {
		return table.getSelectedRowCount() == 0
				|| table.getSelectedColumnCount() == 0;
	}

	public boolean isAllSelected() {
		return table.getSelectedRowCount() == table.getRowCount()
				&& table.getSelectedColumnCount() == table.getColumnCount();
	}

	public StationTable getTable() {
		return table;
	}

	public String getName() {
		return TaskLabels.buildLabel(cell);
	}

	
	/**
	 * The menu entry listener is told before the Visitor, so it sees the new cell first; refresh
	 * passes null here when there is no view, which clears cell.
	 */
	public void visit(ParentedNode selection) {
		cell = (Cell)selection;
		if (menuEntryListener != null) {
			menuEntryListener.onEvent(this);
		}
		if (listener != null) {
			listener.visit(selection);
		}
	}

	/*
	 *  gets called with new station
	 */
	public void setListener(Visitor listener) {
		this.listener = listener;
	}

	/*
	 *  gets called when the station changes
	 */
	public void setListener(MenuEntryListener menuEntryListener) {
		this.menuEntryListener = menuEntryListener;
	}

	public void createActions() {
		expandAction = new LocalizedAction("outline.expand", Icons.loadScaledIcon(
				"com/incors/plaf/kunststoff/icons/treecol.gif", Icons.ICON_SIZE)) {
			public void actionPerformed(ActionEvent evt) {
				getTable().expandSelection();
			}
		};
		collapseAction = new LocalizedAction("outline.collapse", Icons.loadScaledIcon(
				"com/incors/plaf/kunststoff/icons/treeex.gif", Icons.ICON_SIZE)) {
			public void actionPerformed(ActionEvent evt) {
				getTable().collapseSelection();
			}
		};
		copyAction = new LocalizedAction("edit.copy", Icons.copyIcon) {
			public void actionPerformed(ActionEvent actionEvent) {
				copySelection();
			}
		};
	}

	/*
	 * updateActions()
	 * Updates the state of the actions.
	 */
	public void updateActions() {
		// Run before every popup so the menu reflects the selection at that moment.
		expandAction.setEnabled(getTable().canExpandSelection());
		collapseAction.setEnabled(getTable().canCollapseSelection());
	}

	public void copySelection() {
		TableSelectionOps.copyToClipboard(table);
	}

	/**
	 * JTable.selectAll moves both anchors, so the old anchor indices are saved and put back;
	 * shift-extension and the anchor start used by find then stay where they were.
	 */
	public void selectAll() {
		ListSelectionModel rowModel = table.getSelectionModel();
		ListSelectionModel columnModel =
				table.getColumnModel().getSelectionModel();

		int oldRowAnchor = rowModel.getAnchorSelectionIndex();
		int oldColumnAnchor = columnModel.getAnchorSelectionIndex();

		table.selectAll();

		rowModel.setAnchorSelectionIndex(oldRowAnchor);
		columnModel.setAnchorSelectionIndex(oldColumnAnchor);

		getTable().requestFocus();
	}


	/**
	 * Hiding saves the divider, collapses it to zero width at the far right and gives all extra
	 * space to the table via resize weight 1; the table then shows its own vertical scroll bar
	 * because the Gantt scroll bar that normally drives it is gone. Showing reverses each step and
	 * restores only values that were saved.
	 */
	private void setGanttVisible(boolean visible) {
		if (!visible) {
			ganttPanel.setMinimumSize(zeroSize);
			savedDividerLocation = splitPane.getDividerLocation();
			savedDividerSize = splitPane.getDividerSize();
			splitPane.setDividerSize(0);
			splitPane.setDividerLocation(Integer.MAX_VALUE);
			splitPane.setResizeWeight(1.0);
			scrollPane.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			ganttPanel.setVisible(false);
		} else {
			ganttPanel.setVisible(true);
			scrollPane.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			splitPane.setResizeWeight(0);
			if (savedDividerSize != -1) {
				splitPane.setDividerSize(savedDividerSize);
			}
			if (savedDividerLocation != -1) {
				splitPane.setDividerLocation(savedDividerLocation);
			}
		}
		// Keeps the menu check box in step when the call comes from loadSettings rather than the
		// menu.
		ganttItem.setSelected(visible);
	}


	public boolean isGanttVisible() {
		return ganttPanel.isVisible();
	}

	/**
	 * While the Gantt side is hidden the location is only stored, and setGanttVisible(true)
	 * applies it later.
	 */
	public void setDividerLocation(int location) {
		savedDividerLocation = location;
		if (isGanttVisible()) {
			splitPane.setDividerLocation(location);
		}
	}

	public int getDividerLocation() {
		// While hidden, the split pane's divider sits at the far right, so the saved value is
		// returned instead.
		return (isGanttVisible() ? splitPane.getDividerLocation() :
				savedDividerLocation);
	}


	/**
	 * A hard refresh rebinds the table and Gantt panel to the current view, scrolls to the top and
	 * clears both anchors to -1; a null view also clears the current cell through visit(null). The
	 * Gantt panel refreshes only when gantt is true.
	 */
	public void refresh(boolean hard, boolean gantt) {
		if (hard) {
			// force hide of tooltip
			Action hide = rowHeader.getActionMap().get("hideTip");
			if (hide != null) {
				hide.actionPerformed(new ActionEvent(
						rowHeader,MainFrame.getEventId(),"hideTip",ActionEvent.CTRL_MASK));
			}

			table.setSource(getView());
			scrollPane.getVerticalScrollBar().setValue(0);
			ListSelectionModel rowModel = table.getSelectionModel();
			ListSelectionModel columnModel =
					table.getColumnModel().getSelectionModel();
			rowModel.setAnchorSelectionIndex(-1);
			columnModel.setAnchorSelectionIndex(-1);
			ganttPanel.setModel(getView());
		}
		if (getView() == null) {
			visit(null);
		}
		if (gantt) {
			ganttPanel.refresh(hard, gantt);
		}
	}

	/**
	 * Shift+F10 opens and Escape closes the context menu, but only while the table itself has
	 * focus, hence the focus trigger added in initComponents.
	 */
	private void installKeyBindings() {
		AbstractAction postMenuAction = new AbstractAction("postMenu", null) {
			public void actionPerformed(ActionEvent e) {
				showContextMenu();
			}
		};
		AbstractAction hideMenuAction = new AbstractAction("hideMenu", null) {
			public void actionPerformed(ActionEvent e) {
				hideContextMenu();
			}
		};

		InputMap inputMap = table.getInputMap(JComponent.WHEN_FOCUSED);
		inputMap.put(KeyStrokes.shiftF10, "postMenu");
		inputMap.put(KeyStrokes.escape, "hideMenu");

		ActionMap actionMap = table.getActionMap();
		actionMap.put("postMenu", postMenuAction);
		actionMap.put("hideMenu", hideMenuAction);
	}

	private void showContextMenu() {
		updateActions();
		// Unlike the mouse path, copy is also disabled here when nothing is selected, since no
		// cell is selected as part of opening the menu.
		copyAction.setEnabled(!isSelectionEmpty() &&
				getDocument().getData() != null);

		Rectangle viewRect = scrollPane.getViewport().getViewRect();
		// Places the menu against the right edge of the visible area: with a view rectangle at x
		// 100 and width 400, maxX is 500, and a menu 150 wide gets x = 350.
		int x = (int)(viewRect.getMaxX() - popupMenu.getPreferredSize().getWidth());
		int y = viewRect.y;
		showContextMenuAt(x,y);
	}

	private void hideContextMenu() {
		popupMenu.setVisible(false);
	}

	private void showContextMenuAt(int x,int y) {
		PopupFocusListener cleaner = new PopupFocusListener(popupMenu, table);
		popupMenu.addFocusListener(cleaner);
		PopupMenus.showMenuOnScreen(table, popupMenu, x, y);
	}

	/**
	 * Builds the table and its listeners, the scroll pane with headers and corners, the Gantt
	 * panel and its scroll synchronisation, the split pane, the popup menu and the Gantt menu, in
	 * that order; later steps read fields set by earlier ones.
	 */
	public void initComponents() {
		toolbar = getMainWindow().getQueryToolBar();

		table = new StationTable(getMainWindow());
		AppInstanceProperty.setAppInstance(table,getDocument());
		TableSupport.install(table, getMainWindow());

		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
                SearchOptions options = getMainWindow().getFindOptions();
                // restart the next search from the clicked cell
                if (options != null) {
                    // find treats changed as a new search and recomputes its start cell from the
                    // selection anchors.
                    options.changed = true;
                }
            }

		});

		// Both press and release are checked because which of them is the popup trigger depends on
		// the platform.
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				handlePopup(e);
			}
			public void mouseReleased(MouseEvent e) {
				handlePopup(e);
			}
			public void handlePopup(MouseEvent e) {
				if (getView() == null) {
					return;
				}
				if (e.isPopupTrigger()) {
					int rowAtMouse = table.rowAtPoint(e.getPoint());
					int columnAtMouse = table.columnAtPoint(e.getPoint());
					// A click outside any cell, or on a cell already in the selection, leaves the
					// selection unchanged.
					if (getView() == null || rowAtMouse == -1 || columnAtMouse == -1 ||
							(table.isRowSelected(rowAtMouse) &&
							table.isColumnSelected(columnAtMouse))) {
						// clicked inside selection; leave
					} else {
						ListSelectionModel rowModel = table.getSelectionModel();
						ListSelectionModel columnModel =
								table.getColumnModel().getSelectionModel();
						// Shift extends from the anchors to the clicked cell, Ctrl adds only the
						// clicked cell, and a plain click replaces the selection with it.
						if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
							// extend selection from the anchor
							int rowAnchor = rowModel.getAnchorSelectionIndex();
							int columnAnchor = columnModel.getAnchorSelectionIndex();
							rowModel.addSelectionInterval(rowAnchor, rowAtMouse);
							columnModel.addSelectionInterval(columnAnchor, columnAtMouse);
						} else if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
							// add cell to selection
							rowModel.addSelectionInterval(rowAtMouse, rowAtMouse);
							columnModel.addSelectionInterval(columnAtMouse, columnAtMouse);
						} else {
							rowModel.setSelectionInterval(rowAtMouse, rowAtMouse);
							columnModel.setSelectionInterval(columnAtMouse, columnAtMouse);
						}
					}
					updateActions();
					copyAction.setEnabled(getDocument().getData() != null);
					showContextMenuAt(e.getX(), e.getY());
				}
			}
		});
		installKeyBindings();

		// The vertical bar stays hidden because the Gantt panel's scroll bar shows the shared
		// vertical position; setGanttVisible switches it on only while the Gantt side is hidden.
		scrollPane = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS) {
			// Returning false lets revalidation travel past the scroll pane to its ancestors, so
			// the split pane lays out again too.
			public boolean isValidateRoot() {
				return false;
			}

			public void processMouseWheelEvent(MouseWheelEvent e) {
				// When the table overflows its viewport and the Gantt side is visible, wheel
				// events scroll the Gantt pane; the sync listeners then move the table by the same
				// amount.
				if (isGanttVisible() &&
						table.getPreferredSize().height >
						scrollPane.getViewport().getSize().height) {
					// forward to the gantt scroll pane
					ganttPanel.getScrollPane().processMouseWheelEvent(e);
				} else {
					super.processMouseWheelEvent(e);
				}
			}
		};


		JViewport viewport = scrollPane.getViewport();
		scrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		CSH.setHelpIDString(viewport, "csh.station.table");
		viewport.setTransferHandler(getMainWindow().getTransferHandler());

		JTableHeader header = table.getTableHeader();
		CSH.setHelpIDString(header, "csh.station.table.header.column");

		table.setRowHeight(18);

		rowHeader = new RowHeader(table);
		CSH.setHelpIDString(rowHeader, "csh.station.table.header.row");
		scrollPane.setRowHeaderView(rowHeader);

		TableHeaderPanel corner = new TableHeaderPanel();
		CSH.setHelpIDString(corner, "csh.station.table.header.column");
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);

		BeveledBorderPanel bottomLeftCornerComponent =
				new BeveledBorderPanel();
		scrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER,
				bottomLeftCornerComponent);

		// Clicks on any part of the scroll pane give the table focus, which the WHEN_FOCUSED key
		// bindings need.
		MouseAdapter focusTrigger = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				table.requestFocus();
			}
		};
		corner.addMouseListener(focusTrigger);
		header.addMouseListener(focusTrigger);
		rowHeader.addMouseListener(focusTrigger);
		bottomLeftCornerComponent.addMouseListener(focusTrigger);
		viewport.addMouseListener(focusTrigger);
		scrollPane.getVerticalScrollBar().addMouseListener(focusTrigger);
		scrollPane.getHorizontalScrollBar().addMouseListener(focusTrigger);

		table.setListener(this);

		ganttPanel = new GanttPanel(getMainWindow(), table);
		// Starts disabled; setEnabled(true) enables it together with the table.
		ganttPanel.setEnabled(false);




		// Copies the Gantt scroll range to the table's scroll bar. Example: dragging the Gantt bar
		// to 120 sets the table bar to 120; the table listener then pushes 120 back with syncing
		// true, and this listener returns at once instead of starting a loop.
		ganttPanel.getScrollPane().getVerticalScrollBar().getModel().addChangeListener(
				new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (syncing) {
					return;
				}
				BoundedRangeModel model = (BoundedRangeModel)e.getSource();
				scrollPane.getVerticalScrollBar().getModel().setRangeProperties(model.getValue(),
						model.getExtent(), model.getMinimum(), model.getMaximum(),
						model.getValueIsAdjusting());
			}
		});
		scrollPane.getVerticalScrollBar().getModel().addChangeListener(
				new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				BoundedRangeModel model = scrollPane.getVerticalScrollBar().getModel();
				BoundedRangeModel otherModel = ganttPanel.getScrollPane().getVerticalScrollBar().getModel();
				syncing = true;
				otherModel.setRangeProperties(model.getValue(), model.getExtent(),
						model.getMinimum(), model.getMaximum(), model.getValueIsAdjusting());
				syncing = false;
			}
		});




		// layout the panel
		JPanel ganttContainer = new JPanel(new BorderLayout());
		ganttContainer.add(ganttPanel, BorderLayout.CENTER);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false,
				scrollPane, ganttContainer);
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight(0);
		// Same default divider position that loadSettings uses when no preference is stored.
		splitPane.setDividerLocation(374);
		setLayout(new PanelLayout());
		add(splitPane, BorderLayout.CENTER);

		// setup popup menu
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(expandAction)).setAccelerator(KeyStrokes.ctrlRight);
		popupMenu.add(new JMenuItem(collapseAction)).setAccelerator(KeyStrokes.ctrlLeft);
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(copyAction)).setAccelerator(KeyStrokes.ctrlC);
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(getMainWindow().getSelectAllAction())).
				setAccelerator(KeyStrokes.ctrlA);
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(getMainWindow().getFindAction())).
				setAccelerator(KeyStrokes.ctrlF);

		initGanttMenu();
	}

	/**
	 * The popup and the Gantt menu are not in this panel's component tree, so a look-and-feel
	 * change must reach them explicitly; the null checks cover the call the JPanel constructor
	 * makes before the fields exist.
	 */
	public void updateUI() {
		super.updateUI();
		if (popupMenu != null) {
			SwingUtilities.updateComponentTreeUI(popupMenu);
		}
		if (getMenu() != null) {
			SwingUtilities.updateComponentTreeUI(getMenu());
		}
	}

	private void initGanttMenu() {
		LocalizedAction ganttAction = new LocalizedAction("view.gantt", Icons.emptyIcon) {
			public void actionPerformed(ActionEvent evt) {
				// The check box's own new state decides whether the Gantt side is shown.
				setGanttVisible(((JCheckBoxMenuItem)evt.getSource()).isSelected());
			}
		};

		ganttMenu = new LocalizedMenu("view.current");
		ganttItem = new JCheckBoxMenuItem(ganttAction);
		// Starts checked because the Gantt side is visible after construction.
		ganttItem.setSelected(true);
		ganttMenu.add(ganttItem);

		ganttItem.setAccelerator(KeyStrokes.ctrlG);
	}

	/**
	 * restoreToolbars decides whether the toolbar itself changes; the toolbar menu item is updated
	 * either way.
	 */
	public void setVisibleState(boolean visible,boolean restoreToolbars) {
		if (restoreToolbars) {
			toolbar.setVisible(visible);
		}
		getMainWindow().getQueryToolBarItem().setSelected(visible);
	}

	public JMenu getMenu() {
		return ganttMenu;
	}

	public void setActive(boolean active) {}

	/**
	 * Enabling goes from the table outward to the Gantt panel and disabling runs in the reverse
	 * order; the viewport background switches between text and control colours to mark the state.
	 */
	public void setEnabled(boolean enabled) {
		if (enabled) {
			table.setEnabled(enabled);
			rowHeader.setEnabled(enabled);
			scrollPane.getViewport().setBackground(StyledPanel.textColor);
			ganttPanel.setEnabled(enabled);
		} else {
			ganttPanel.setEnabled(enabled);
			rowHeader.setEnabled(enabled);
			scrollPane.getViewport().setBackground(StyledPanel.controlColor);
			table.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

	public AppToolBar getToolBar() {
		return toolbar;
	}

	public AbstractGanttPanel getScheduleTable() {
		return ganttPanel;
	}

	public void setTime(Date date, Time time) {
		table.refresh();
		ganttPanel.setDateAndTime(date, time);
	}


	/**
	 * The focused cell marks the previous hit; it is read and then cleared, and set again only
	 * when a new match is found. anchorMode means there was no previous hit.
	 */
	public void find(FindDialog dlg, SearchOptions options,ActionEvent e) {
		boolean anchorMode = table.hasNoFocusedPath();
		TreePath path = table.getFocusedPath();
		int column = table.getFocusedColumn();
		table.clearFocusedCell();

		if (e.getActionCommand().equals("cancel")) {
			return;
		}

		ListSelectionModel rowModel    = table.getSelectionModel();
		ListSelectionModel columnModel =
				table.getColumnModel().getSelectionModel();

		// A new search records whether a selection exists and takes its start from the previous
		// hit or, failing that, the selection anchors (row 0, column 0 when a dimension is empty).
		// A continued search starts at the previous hit and steps once so the same cell is not
		// matched again.
		if (options.changed) {
			hadMultiSelection = ! rowModel   .isSelectionEmpty() &&
                                ! columnModel.isSelectionEmpty() ;
			wrapped = false;
			if (!anchorMode) {
				selectedPath = path;
				modelColumn  = table.convertColumnIndexToModel(column);
			} else {
				int anchorRow    = 0;
				int anchorColumn = 0;
				// find path/column of currently selected node

				if (!rowModel.isSelectionEmpty()) {
					anchorRow = rowModel.getAnchorSelectionIndex();
				}
				if (!columnModel.isSelectionEmpty()) {
					anchorColumn =
							columnModel.getAnchorSelectionIndex();
				}

				selectedPath = table.getTree().getPathForRow(anchorRow);
				modelColumn  = table.convertColumnIndexToModel(anchorColumn);
			}
			currentPath = selectedPath;
			currentColumn = table.convertColumnIndexToView(modelColumn);

		} else {
			currentPath = path;
			currentColumn = column;

			moveCursor(options);
		}

		table.clearFocusedCell();
		options.changed = false;

		String searchText = options.text;
		if (!options.matchCase) {
			// Lower-cased once here, and each cell text is lower-cased below, so case-insensitive
			// matching compares like with like.
			searchText = searchText.toLowerCase();
		}
		TreeTableModel model = (TreeTableModel)table.getModel();

		// search
		boolean found = false;
		TreePath testPath = null;

		while (!found) {

			// Back at the start cell after wrapping ends the pass. Within a selection the user is
			// asked whether to go on; a yes clears hadMultiSelection and wrapped, so a second full
			// pass runs before this test can fire again.
			if (wrapped && table.convertColumnIndexToModel(currentColumn) == modelColumn &&
					currentPath.equals(selectedPath)) {
				if (hadMultiSelection) {
					hadMultiSelection = false;
					wrapped = false;

					if (dlg.confirmWrapAround() != JOptionPane.YES_OPTION) {
						table.clearFocusedCell();
						options.changed = true;
						return;
					}
				} else {
					dlg.showNoMoreMatches();
					table.clearFocusedCell();
					options.changed = true;
					return;
				}
			}

			// With hadMultiSelection true only selected cells are tested; with it false selected
			// cells are skipped, which, when nothing is selected, skips none.
			if (hadMultiSelection ^ isCellSelected(currentPath, currentColumn)) {
				found = false;
			} else {
				testPath = currentPath;

				Object node = testPath.getLastPathComponent();
				Object value = model.getValueAt(node,
						table.convertColumnIndexToModel(currentColumn));

				if (value != null) {
					String text = value.toString();
					// Non-breaking spaces become plain spaces so a typed space also matches them.
					text = text.replace('\u00A0',' ');
					if (!options.matchCase) {
						text = text.toLowerCase();
					}

					int idx = text.indexOf(searchText);

					if (idx != -1) {
						if (options.matchWord) {
							boolean wordMatched = false;
							// A whole-word hit needs a non-letter or the text edge on both sides,
							// else the next occurrence is tried. Searching "run" in "rerun run":
							// index 2 follows 'e' and fails, index 6 follows a space and ends at
							// length 9, so it matches.
							while (!wordMatched && idx != -1) {
								if ((idx == 0 || !Character.isLetter(text.charAt(idx-1))) &&
										((idx + searchText.length() == text.length()
										|| !Character.isLetter(text.charAt(idx + searchText.length()))))) {
									wordMatched = true;
								} else {
									idx = text.indexOf(searchText, idx + 1);
								}
							}
							found = wordMatched;
						} else {
							found = true;
						}
					} else {
						found = false;
					}
				}

			}

			if (!found) {
				moveCursor(options);
			}
		}

		// A match under a collapsed row is selected in the tree so that it has a row to focus and
		// scroll to below.
		if (!table.getTree().isVisible(testPath)) {
			table.getTree().setSelectionPath(testPath);
		}

		table.setFocusedCell(testPath, currentColumn);
		int currentRow = table.getTree().getRowForPath(testPath);

		// The anchors move to the hit only inside the selection, so the selection itself is never
		// changed by find.
		if (table.isRowSelected(currentRow) &&
				table.isColumnSelected(currentColumn)) {
			rowModel   .setAnchorSelectionIndex(currentRow);
			columnModel.setAnchorSelectionIndex(currentColumn);
		}

		Rectangle cellBounds = table.getCellRect(currentRow, currentColumn, false);

		table.scrollRectToVisible(cellBounds);

		visit(((TreeNodeItem)testPath.getLastPathComponent()).getNode());
	}

	/**
	 * A cell counts as selected when its column is selected and the row of its nearest visible
	 * path is selected, so nodes under a collapsed selected row count too.
	 */
	private boolean isCellSelected(TreePath node, int column) {
		return table.getColumnModel().getSelectionModel().
				isSelectedIndex(column) && hasSelectedAncestor(node);
	}

	private boolean hasSelectedAncestor(TreePath node) {
		return findSelectedAncestor(node) != null;
	}

	/**
	 * Walks up from the given path to the first visible one and returns it only if its row is
	 * selected; the loop stops before the single-element root path, which then yields null.
	 */
	private TreePath findSelectedAncestor(TreePath node) {
		node = new TreePath(node.getPath());
		do {
			if (table.getTree().isVisible(node)) {
				int row = table.getTree().getRowForPath(node);
				return (table.isRowSelected(row)) ? node : null;
			}
			node = node.getParentPath();
		} while (node != null && node.getPathCount() > 1);

		return null;
	}

	/**
	 * Going down, the cursor moves to the next column, or to column 0 of the next row after the
	 * last column. With expandRows, a collapsed branch steps into its first child and a leaf moves
	 * to the next sibling of its nearest ancestor that has one, so hidden nodes are searched;
	 * otherwise the next visible row is used. Passing the end restarts at row 0 and sets wrapped;
	 * going up mirrors this over visible rows.
	 */
	private void moveCursor(SearchOptions options) {
		if (options.searchDown) {
			if (currentColumn < table.getColumnCount() - 1) {
				currentColumn += 1;
			} else {
				currentColumn = 0;
				if (options.expandRows && !table.getTree().isExpanded(currentPath)) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)currentPath
							.getLastPathComponent();
					if (node.isLeaf()) {
						DefaultMutableTreeNode ancestor = node;
						TreePath         ancestorPath = new TreePath(currentPath.getPath());
						while (true) {
							DefaultMutableTreeNode next = ancestor.getNextSibling();
							if (next != null) {
								currentPath = ancestorPath.getParentPath()
										.pathByAddingChild(next);
								break;
							} else {
								ancestor = (DefaultMutableTreeNode)ancestor.getParent();
								ancestorPath  = ancestorPath.getParentPath();
								// The climb reached a child of the root with no next sibling, so
								// the whole tree has been passed.
								if (ancestor.getParent() == null) {
									currentPath = table.getTree().getPathForRow(0);
									wrapped = true;
									break;
								}
							}
						}
					} else {
						currentPath = currentPath.pathByAddingChild(
								((DefaultMutableTreeNode)currentPath
								.getLastPathComponent()).getChildAt(0));
					}
				} else {
					TreePath visiblePath = currentPath;

					// The cursor may sit on a hidden node from an earlier expandRows step, so its
					// nearest visible ancestor supplies the row.
					while (!table.getTree().isVisible(visiblePath)) {
						visiblePath = visiblePath.getParentPath();
					}

					int currentRow = table.getTree().getRowForPath(visiblePath);

					if (currentRow < table.getRowCount() - 1) {
						currentPath = table.getTree().getPathForRow(currentRow + 1);
					} else {
						currentPath = table.getTree().getPathForRow(0);
						wrapped = true;
					}
				}
			}
		} else {
			if (currentColumn > 0) {
				currentColumn -= 1;
			} else {
				currentColumn = table.getColumnCount() - 1;
				int row = table.getTree().getRowForPath(currentPath);

				if (row > 0) {
					currentPath = table.getTree().getPathForRow(row - 1);
				} else {
					currentPath = table.getTree().getPathForRow(table.getRowCount() - 1);
					wrapped = true;
				}
			}
		}
	}


	/**
	 * Toolbar, Gantt visibility and divider are read only on reset, with the Gantt shown and the
	 * divider at 374 by default; visibility is set before the divider so a hidden Gantt side
	 * stores it for later. Column layout and Gantt settings are always passed on.
	 */
	public void loadSettings(Preferences prefs,boolean reset) {
        if (reset) {
            ToolbarLayout.restoreToolbar(prefs, this, toolbar, false);
            setVisibleState(prefs.getBoolean("toolbar.query.visible", true),false);
            setGanttVisible(prefs.getBoolean
                    ("stations.gantt.visible", true));
            setDividerLocation(prefs.getInt
                    ("stations.gantt.dividerlocation", 374));
        }
        table.restoreColumnLayout(prefs,reset);
        ganttPanel.loadSettings(prefs,reset);
	}

	public void preloadSettings(Preferences prefs,boolean reset) {
	}

	/**
	 * getDividerLocation returns the saved value while the Gantt side is hidden, so the collapsed
	 * position is not persisted.
	 */
	public void saveSettings(Preferences prefs) {
		ToolbarLayout.saveToolbar(prefs, this, toolbar, true);
		prefs.putBoolean("stations.gantt.visible", isGanttVisible());
		prefs.putInt("stations.gantt.dividerlocation", getDividerLocation());
		table.saveColumnLayout(prefs);
		ganttPanel.saveSettings(prefs);
	}


	/**
	 * A null argument puts the drop handler in mode 0 and turns dragging off; any other value
	 * selects mode 1 and turns it on.
	 */
	public void applyState(License blob) {
		DropHandler th = (DropHandler)table.getTransferHandler();
		th.setDragMode(blob == null ? 0 : 1);
		DragEnabler.applyDrag(table, blob != null);
	}
	public Rectangle getHighlightRect() {
		return null;
	}
	public void paintComponent(Graphics g) {
	}
	public JTable getTableComponent() {
		return table;
	}
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
}
