/*
 * Prints a printer job on a minimum-priority background thread. The frame's printing flag is
 * cleared whether the job succeeds or fails, and a failure is reported through the frame's error
 * reporter.
 */
package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintThread extends Thread {

   private final MainFrame frame;
   public PrinterJob printerJob;

   public PrintThread(MainFrame frame, PrinterJob job) {
      super();
      this.frame = frame;
      printerJob = job;
      super.setPriority(MIN_PRIORITY);
   }

   public PrinterJob getPrinterJob() {
      return printerJob;
   }

   public synchronized void run() {
      try {
         getPrinterJob().print();
         MainFrame.setPrinting(frame, false);
      }
      catch (PrinterException e) {
         // Cleared before the report as well as on success, so a failed job also leaves the
         // printing state.
         MainFrame.setPrinting(frame, false);
         // The translated failure text is followed directly by the exception's localized message,
         // with no separator added.
         String message = new StringBuffer().
            append(LocalizedText.translate("failed.print")).
            append(e.getLocalizedMessage()).
         toString();
         frame.getErrorReporter().report("application.title", message, e);
      }
   }

}
