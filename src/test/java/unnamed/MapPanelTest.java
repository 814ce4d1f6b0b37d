package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.Test;

/**
 * The Map view places the sites around home by great-circle bearing and distance.
 */
public class MapPanelTest
{
  /**
   * Takes latitude first, though StationKey takes longitude first; degrees become radians.
   */
  private static StationKey at(double latitude, double longitude)
  {
    return new StationKey(new Longitude(Math.toRadians(longitude)), new Latitude(Math.toRadians(latitude)));
  }

  @Test
  public void drawsSitesByBearingAndDistanceAndZoomsIn()
  {
    MapPanel map = new MapPanel(null);
    map.home = at(0, 0);
    Point2D.Double centre = MapPanel.positionOf(map, map.home);
    Point2D.Double east = MapPanel.positionOf(map, at(0, 30));
    Point2D.Double fartherEast = MapPanel.positionOf(map, at(0, 60));
    Point2D.Double north = MapPanel.positionOf(map, at(30, 0));
    assertTrue(east.x > centre.x);
    // Due east on the equator keeps the height of home, within half a pixel.
    assertEquals(centre.y, east.y, 0.5);
    assertTrue(fartherEast.x > east.x);
    // Screen y grows downward, so north is a smaller y.
    assertTrue(north.y < centre.y);
    assertEquals(centre.x, north.x, 0.5);

    int width = MapPanel.getCanvas(map).getPreferredSize().width;
    map.zoomIn();
    assertTrue(MapPanel.getCanvas(map).getPreferredSize().width > width);
    Point2D.Double zoomedCentre = MapPanel.positionOf(map, map.home);
    // Zooming in widens the distance between home and a site on screen.
    assertTrue(MapPanel.positionOf(map, at(0, 30)).x - zoomedCentre.x > east.x - centre.x);

    // a zoom box dragged up and to the left zooms in on it
    JFrame frame = new JFrame();
    frame.getContentPane().add(map);
    frame.pack();
    // Large enough that the drag points below fall on the canvas.
    frame.setSize(600, 600);
    frame.validate();
    double zoom = map.getZoom();
    MapPanel.toggleZoomBoxMode(map);
    MainWindowTest.mouse(MapPanel.getCanvas(map), MouseEvent.MOUSE_PRESSED, 300, 300);
    // From (300, 300) to (200, 200): up and to the left.
    MainWindowTest.mouse(MapPanel.getCanvas(map), MouseEvent.MOUSE_DRAGGED, 200, 200);
    MainWindowTest.mouse(MapPanel.getCanvas(map), MouseEvent.MOUSE_RELEASED, 200, 200);
    assertTrue(map.getZoom() > zoom);
    frame.dispose();
  }

  /** A broadcast from a site on the equator, as the Stations view selects it. */
  private static EntryGroup broadcastAt(double longitude)
  {
    EntryGroup broadcast = new EntryGroup(new GanttModel(null));
    DataPoint site = new DataPoint(broadcast);
    site.setCoordinates(at(0, longitude));
    broadcast.setLocation(site);
    return broadcast;
  }

  /** The colour drawn at the broadcast's site, once the site is drawn as selected or ten seconds are up. */
  private static int colourAt(MapPanel map, EntryGroup broadcast) throws InterruptedException
  {
    JComponent canvas = MapPanel.getCanvas(map);
    canvas.setSize(canvas.getPreferredSize());
    Point2D.Double p = MapPanel.positionOf(map, broadcast.getLocation().getCoordinates());
    BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Up to 500 repaints, 20 ms apart (ten seconds), because the selected site may appear only on
    // a later paint.
    for (int i = 0; i < 500 && image.getRGB((int) p.x, (int) p.y) != Palette.blue.getRGB(); i++)
    {
      Thread.sleep(20);
      canvas.paint(image.getGraphics());
    }
    return image.getRGB((int) p.x, (int) p.y);
  }

  @Test
  public void marksTheSiteOfTheBroadcastSelectedInTheStationsView() throws InterruptedException
  {
    MapPanel map = new MapPanel(null);
    map.home = at(0, 0);
    EntryGroup broadcast = broadcastAt(30);
    map.setModel(broadcast); // as CompositePanel.visit hands on the Stations view's selection
    assertEquals(Palette.blue.getRGB(), colourAt(map, broadcast));

    // a gathering of an earlier selection, interrupted by the newer one, leaves the newer sites
    map.model = broadcastAt(-30);
    // Interrupted before gathering the older selection, so that gathering stops early.
    Thread.currentThread().interrupt();
    MapPanel.gatherSites(map, true);
    // Clears the flag, so the sleeps in colourAt do not throw InterruptedException.
    Thread.interrupted();
    map.model = broadcast;
    assertEquals(Palette.blue.getRGB(), colourAt(map, broadcast));
  }

  @Test
  public void aSiteAtHomeLiesAtNoDistanceDueNorth()
  {
    StationKey home = at(52.5, 13.4);
    BearingAndDistance route = GreatCircle.bearingAndDistance(home.getLatitude(), home.getLongitude(), home.getLatitude(), home.getLongitude());
    // Both must be exactly zero, with no tolerance.
    assertEquals(0, route.getBearing().getRadians(), 0);
    assertEquals(0, route.getDistance().getRadians(), 0);
  }
}
