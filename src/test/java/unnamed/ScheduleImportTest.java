/*
 * Loads small sample schedules from the test resources through each importer and checks the
 * stations, broadcasts, times, days and targets they yield. file resolves a resource, and copy
 * writes a temporary variant with one piece of text replaced, so an edge case can be tested
 * against an otherwise unchanged sample. broadcast finds a station's broadcast by frequency, and
 * describe joins its range, days and a chosen value into one string for compact assertions. Tests
 * that depend on the default locale set it and put the old one back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Every schedule format loads through its recogniser and loader, the pair
 * that MainWindow.createLoader joins; the program DBF attaches to the
 * broadcasts of the station DBF.
 */
public class ScheduleImportTest
{
  private static File file(String name) throws Exception
  {
    // Resources are looked up from the class path root; File(URI) needs a file: URI, so the
    // resources must lie in a directory rather than a jar.
    return new File(ScheduleImportTest.class.getResource("/" + name).toURI());
  }

  /** Writes a copy of the sample with the text replaced. */
  private static File copy(String name, String text, String replacement) throws Exception
  {
    // ISO-8859-1 maps each byte to one char and back, so the replacement leaves every other byte
    // of the sample unchanged.
    String s = new String(Files.readAllBytes(file(name).toPath()), "ISO-8859-1");
    // Fails at once if the sample lacks the text; otherwise replace would quietly return an
    // identical copy.
    assertTrue(text, s.indexOf(text) != -1);
    File f = File.createTempFile("copy", name);
    f.deleteOnExit();
    Files.write(f.toPath(), s.replace(text, replacement).getBytes("ISO-8859-1"));
    return f;
  }

  /**
   * One line of the eibi-text.txt sample; tests insert a line before it or alter it in place.
   */
  private static final String WWCR = "0000 0100       USA WWCR Nashville          E   NAm 5935 9985";

  /** Returns the broadcast of the station on the frequency in kHz. */
  private static EntryGroup broadcast(ChannelGroup group, String station, double kHz)
  {
    GanttModel item = group.getItem(station);
    assertNotNull(station, item);
    // Scans the station's children in order; the first whose frequency value equals kHz exactly,
    // compared as a double, is returned.
    for (Iterator i = item.childIterator(); i.hasNext();) {
      EntryGroup e = (EntryGroup) i.next();
      if (((Flag) e.getFrequency()).getValue() == kHz) {
        return e;
      }
    }
    // fail throws, so the return below is never reached and exists only to satisfy the compiler.
    fail(station + " " + kHz);
    return null;
  }

  /** UTC range, days (1 = Sunday) and the given target of a broadcast. */
  private static String describe(EntryGroup e, Object target)
  {
    // For example "00:00-01:00 1234567 North America": the range, the days string and the target's
    // text.
    return e.getRange() + " " + e.getDays() + " " + target;
  }

  private static Object zones(String text) throws Exception
  {
    // Expected target zones are built through the same format as the loaded ones, so both sides
    // print alike.
    return new EmissionFormat().parseObject(text);
  }

  @Test
  public void eachFileIsTakenByItsOwnRecogniserOnly() throws Exception
  {
    // Names are listed in the same order as the recognisers below.
    String[] names = {"eibi-text.txt", "primetime-text.txt", "fcc-text.txt", "eibi-zip.zip",
        "hfcc-zip.zip", "swbc-broadcast.dbf", "swbc-program.dbf"};
    for (int n = 0; n < names.length; n++) {
      File f = file(names[n]);
      // in createLoader's order
      boolean[] taken = {EibiTextReader.isScheduleFile(f), PrimetimeTextReader.isScheduleFile(f),
          ScheduleReader.isScheduleFile(f), ZipImporter.isValidArchive(f),
          ArchiveLoader.isValidArchive(f), ScheduleFileReader.isDbfFile(f), DbfLoader.isDbfFile(f)};
      for (int i = 0; i < taken.length; i++) {
        // i == n expects only the diagonal: each file is accepted by its own recogniser and
        // refused by the other six.
        assertEquals(names[n] + " " + i, i == n, taken[i]);
      }
    }
  }

  @Test
  public void loadsFccText() throws Exception
  {
    ChannelGroup g = (ChannelGroup) new ScheduleReader().loadFile(file("fcc-text.txt"));
    assertEquals("2.1", g.getName());
    assertEquals(3, g.size());
    EntryGroup e = broadcast(g, "WWCR", 9985);
    // Days run Sunday=1 to Saturday=7 with '-' for off days, so "-23456-" is Monday to Friday.
    assertEquals("01:00-03:00 -23456- " + zones("10,11,12"), describe(e, e.getTargetZones()));
    EntryGroup wrmi = broadcast(g, "WRMI", 7385);
    // The 22:00-02:00 range crosses midnight and keeps its start after its end.
    assertEquals("22:00-02:00 1-----7 " + zones("11,12,13"), describe(wrmi, wrmi.getTargetZones()));
    assertEquals(100, ((Measure) e.getPower()).getValue(), 0);
    assertEquals(Category.UNSET, e.getAzimuth()); // the azimuth is not the power
    assertEquals("AM", e.getName());
    assertNotNull(e.getLocation());
  }

  @Test
  public void loadsEibiText() throws Exception
  {
    assertEibi((LocaleCatalog) new EibiTextReader().loadFile(file("eibi-text.txt")));
  }

  @Test
  public void loadsEibiZip() throws Exception
  {
    assertEibi((LocaleCatalog) new ZipImporter().loadFile(file("eibi-zip.zip")));
  }

  @Test
  public void eibiZipWhoseReadmeEndsWithItsLastSiteLoads() throws Exception
  {
    File f = File.createTempFile("sites", ".zip");
    f.deleteOnExit();
    ZipFile zip = new ZipFile(file("eibi-zip.zip"));
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
    for (Enumeration i = zip.entries(); i.hasMoreElements();) {
      ZipEntry e = (ZipEntry) i.nextElement();
      // The size comes from the archive's entry; readFully fills exactly that many bytes or
      // throws.
      byte[] data = new byte[(int) e.getSize()];
      new DataInputStream(zip.getInputStream(e)).readFully(data);
      // A new entry takes only the name, so size and checksum are worked out again for the
      // possibly shortened data.
      out.putNextEntry(new ZipEntry(e.getName()));
      // no blank line after the readme's last site
      out.write(data, 0, e.getName().startsWith("README") ? data.length - 1 : data.length);
    }
    out.close();
    zip.close();
    assertEibi((LocaleCatalog) new ZipImporter().loadFile(f));
  }

  @Test
  public void uncertainStationMarksOnlyItsOwnBroadcasts() throws Exception
  {
    // A new station line is spliced in just before WWCR.
    LocaleCatalog c = (LocaleCatalog) new EibiTextReader().loadFile(copy("eibi-text.txt", WWCR,
        "0000 0100       AFG US Spyops Kandahar      E   As  6000\n" + WWCR));
    // Only the new line's broadcast is Uncertain; WWCR on the next row stays Active.
    assertEquals("Uncertain", broadcast(c, "US Spyops Kandahar", 6000).getState());
    assertEquals("Active", broadcast(c, "WWCR Nashville", 9985).getState());
  }

  @Test
  public void frequencyAfterOneWithItsOwnDaysKeepsTheRowsDays() throws Exception
  {
    // "5935(Mo-Fr)" gives only the first frequency its own days.
    LocaleCatalog c = (LocaleCatalog) new EibiTextReader().loadFile(copy("eibi-text.txt", WWCR,
        WWCR.replace("5935", "5935(Mo-Fr)")));
    // 5935 gets Monday to Friday, while 9985 keeps the row's every-day mask.
    assertEquals("-23456- 1234567", broadcast(c, "WWCR Nashville", 5935).getDays() + " "
        + broadcast(c, "WWCR Nashville", 9985).getDays());
  }

  @Test
  public void digitalStationIsDrmInTurkish() throws Exception
  {
    Locale locale = Locale.getDefault();
    Locale.setDefault(new Locale("tr")); // one of the program's languages
    try {
      // The station name is changed from "WWCR Nashville" to "WWCR Digital", padded to the same
      // width.
      LocaleCatalog c = (LocaleCatalog) new EibiTextReader().loadFile(copy("eibi-text.txt",
          "WWCR Nashville  ", "WWCR Digital    "));
      assertEquals("DRM", broadcast(c, "WWCR Digital", 9985).getName());
    } finally {
      // Restored in finally, so later tests never run under the Turkish default.
      Locale.setDefault(locale);
    }
  }

  private static void assertEibi(LocaleCatalog c)
  {
    // Shared checks for the text file and the zip, which hold the same four stations.
    assertEquals(4, c.size());
    EntryGroup wwcr = broadcast(c, "WWCR Nashville", 9985);
    assertEquals("00:00-01:00 1234567 North America", describe(wwcr, wwcr.getCode()));
    assertEquals("Greenville", wwcr.getLocation().getLabel());
    // Compared by reference: the site must have received coordinates of its own, not the default
    // key.
    assertTrue(wwcr.getLocation().getCoordinates() != StationKey.DEFAULT);
    EntryGroup dw = broadcast(c, "Deutsche Welle", 6075);
    assertEquals("01:00-02:00 1-----7 Europe", describe(dw, dw.getCode()));
    // '#': the first half of the slot only
    EntryGroup cri = broadcast(c, "China Radio Int.", 11750);
    assertEquals("06:00-06:30 -23456- Beijing", describe(cri, cri.getLocation().getLabel()));
    // A range ending at midnight prints as 24:00, not 00:00.
    assertEquals("22:00-24:00", broadcast(c, "Radio Habana Cuba", 9550).getRange().toString());
  }

  @Test
  public void loadsHfccZip() throws Exception
  {
    // The archive loader yields three stations from the zip.
    HfccSchedule s = (HfccSchedule) new ArchiveLoader().loadFile(file("hfcc-zip.zip"));
    assertEquals(3, s.size());
    EntryGroup voa = broadcast(s, "Voice of America", 6080);
    assertEquals("00:00-01:00 1234567 " + zones("27,28"), describe(voa, voa.getTargetZones()));
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.ENGLISH); // the site's country name follows the locale
    String place = voa.getLocation().getLabel() + " " + voa.getLocation().getCountry();
    // Restored before asserting, so a failing assertion cannot leave English as the default
    // locale.
    Locale.setDefault(locale);
    assertEquals("Greenville United States of America", place);
    EntryGroup dw = broadcast(s, "Deutsche Welle", 15565);
    // "-----67" is Friday and Saturday; 23:00-01:00 runs past midnight into the next day.
    assertEquals("23:00-01:00 -----67 Digital", describe(dw, dw.getName()));
    EntryGroup bbc = broadcast(s, "BBC World Service", 12095);
    assertEquals("Sample remark 300.0 English", bbc.getRemarks() + " "
        + ((Measure) bbc.getPower()).getValue() + " " + bbc.getLabel());
  }

  @Test
  public void loadsPrimetimeText() throws Exception
  {
    ChannelGroup g = (ChannelGroup) new PrimetimeTextReader().loadFile(file("primetime-text.txt"));
    assertEquals("3.1", g.getName());
    assertEquals(4, g.size());
    EntryGroup bbc = broadcast(g, "BBC", 6195);
    // A primetime broadcast exposes both a region ("EU") and a site country ("Ascension").
    assertEquals("01:00-02:00 -23456- EU Ascension",
        describe(bbc, bbc.getRegion() + " " + bbc.getLocation().getCountry()));
    assertEquals("Special English", broadcast(g, "BBC", 9410).getLabel());
    EntryGroup dw = broadcast(g, "Deutsche Welle", 9640);
    assertEquals("02:00-03:00 ------7 Germany", describe(dw, dw.getLocation().getCountry()));
    EntryGroup wwrb = broadcast(g, "WWRB", 3185);
    assertEquals("00:00-24:00 1234567 USB", describe(wwrb, wwrb.getName()));
  }

  @Test
  public void primetimeEndingWithItsLastEntryLoads() throws Exception
  {
    // The blank line after "USB" is removed, so the last entry runs into the end of the file; the
    // count must stay four.
    ChannelGroup g = (ChannelGroup) new PrimetimeTextReader().loadFile(copy("primetime-text.txt",
        "USB\n\n", "USB\n"));
    assertEquals(4, g.size());
    assertEquals("USB", broadcast(g, "WWRB", 3185).getName());
  }

  @Test
  public void loadsSwbcDbfsAndAttachesPrograms() throws Exception
  {
    ChannelGroup g = (ChannelGroup) new ScheduleFileReader().loadFile(file("swbc-broadcast.dbf"));
    assertEquals(3, g.size()); // the deleted record is skipped
    EntryGroup dw = broadcast(g, "Deutsche Welle", 9655);
    assertEquals("01:00-02:00 -23456- EU", describe(dw, dw.getRegion()));
    DataPoint voa = broadcast(g, "Voice of America", 6080).getLocation();
    assertEquals("VOA USA", voa.getRegion() + " " + voa.getCountryCode());
    // "1-----7" is Sunday and Saturday; "-234567" is every day but Sunday.
    assertEquals("1-----7 -234567", broadcast(g, "Deutsche Welle", 11795).getDays() + " "
        + broadcast(g, "BBC World Service", 12095).getDays());

    // Attaching the program DBF adds program entries to the broadcasts that the assertions below
    // inspect.
    g.setSource((ScheduleIndex) new DbfLoader().loadFile(file("swbc-program.dbf")));
    // German 01:00-02:00 holds News 01:00-01:30 and Sports 01:30-02:00, not Music at 02:00
    assertEquals(2, dw.getEntryCount());
    // The first entry is the earlier program of the slot.
    DateBasedEntry news = (DateBasedEntry) dw.entryIterator().next();
    assertEquals("News 01:00-01:30", news.getTitle() + " " + news.getRange());
    assertEquals(0, broadcast(g, "Deutsche Welle", 11795).getEntryCount()); // English
    assertEquals(2, broadcast(g, "BBC World Service", 12095).getEntryCount());
  }

  @Test
  public void dbfShorterThanItsHeaderFails() throws Exception
  {
    File f = File.createTempFile("short", ".dbf");
    f.deleteOnExit();
    byte[] head = new byte[440]; // the header says 449
    FileInputStream in = new FileInputStream(file("swbc-program.dbf"));
    // The first 440 bytes become the whole file.
    in.read(head);
    in.close();
    FileOutputStream out = new FileOutputStream(f);
    out.write(head);
    out.close();
    try {
      new DbfLoader().loadFile(f);
      fail();
    } catch (ScheduleException e) {
      // The loader wraps the data error in a ScheduleException whose cause is an
      // InvalidDataException.
      assertTrue(e.getCause() instanceof InvalidDataException);
    }
  }

  @Test
  public void skipFullySkipsNothingAndStreamsThatTellNothingLeft() throws Exception
  {
    InputStream in = new ByteArrayInputStream(new byte[] {1, 2, 3});
    // Skipping zero bytes must leave the stream where it is.
    StreamUtils.skipFully(in, 0);
    // The wrapper's available() returns 0, yet skipFully must still skip two bytes of the shared
    // stream, so the next read returns 3.
    StreamUtils.skipFully(new FilterInputStream(in) {
        public int available() {
          return 0;
        }
      }, 2);
    assertEquals(3, in.read());
  }
}
