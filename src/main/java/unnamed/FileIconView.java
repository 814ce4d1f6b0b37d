/*
 * Picks a file chooser icon in three tiers: folders, files that any of the schedule, archive or
 * DBF readers accepts, and every other file. The folder check runs first, so the readers' checks
 * only run for non-directories.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * Associates a different icon for schedule files
 */
public class FileIconView extends FileView {

  /**
   * Loaded lazily on first request and shared by every instance of the view.
   */
  private static Icon folderIcon;
  private static Icon fileIcon;
  private static Icon documentIcon;

  public Icon getIcon(File file) {

    if (file.isDirectory()) {
      if (folderIcon == null) {
        folderIcon = Icons.loadIcon("resources/images/folder.gif");
      }
      return folderIcon;
    }

    // One match is enough; the || chain stops at the first reader that accepts the file.
    boolean isScheduleFile = EibiTextReader.isScheduleFile(file) || PrimetimeTextReader.isScheduleFile(file) ||
        ScheduleReader.isScheduleFile(file) || ZipImporter.isValidArchive(file) || ArchiveLoader.isValidArchive(file) ||
        ScheduleFileReader.isDbfFile(file) || DbfLoader.isDbfFile(file);

    if (isScheduleFile) {
      if (fileIcon == null) {
        fileIcon = Icons.loadIcon("resources/images/file.gif");
      }
      return fileIcon;
    }
    if (documentIcon == null) {
      documentIcon = Icons.loadIcon("resources/images/document.gif");
    }

    return documentIcon;
  }

}
