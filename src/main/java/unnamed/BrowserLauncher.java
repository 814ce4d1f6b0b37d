/*
 * Opens a URL in a browser by trying up to three routes in turn, each only when the earlier ones
 * did not report success: the JNLP BasicService, then java.awt.Desktop on Java 1.6 or later, then
 * an operating-system command. The service and desktop lookups are cached in static fields after
 * the first call. Errors are swallowed silently, except that an error while running the final
 * command produces a beep.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

public final class BrowserLauncher {
  
  private BrowserLauncher() {
    super();
  }

  
  public static void openUrl(String url) {
    boolean result = false;

    BasicService basicService = getBasicService();
    if (basicService != null) {
      if (basicService.isWebBrowserSupported()) {
        try {
          // The boolean from showDocument becomes the result, and a malformed URL leaves it false,
          // so the Desktop stage still runs.
          result = basicService.showDocument(new URL(url));
        } catch (MalformedURLException e){
        }
      }
    }
    
    if (!result && (1.6 <= JavaVersion.getJavaVersion())) {
      Desktop desktop = getDesktop();
      if (desktop != null) {
        try {
          URI uri = new URI(url);
          
          try {
            // browse reports failure by throwing IOException, so success is recorded only when it
            // returns, and a URISyntaxException skips straight to the command fallback.
            desktop.browse(uri);
            result = true;
          } catch (IOException e) {
          }
        } catch (URISyntaxException e) {
        }
      }
    }

    if (!result) {
      try {
        // The URL is passed as a single argument so that it cannot add further arguments
        if (OperatingSystem.isWindows()) {
          String[] cmd = new String[] {"explorer", url};
          Runtime.getRuntime().exec(cmd);
        } else if (OperatingSystem.isMac()) {
          String[] cmd = new String[] {"open", url};
          Runtime.getRuntime().exec(cmd);
        } else {
          String[] cmd = new String[] {"netscape", "-remote", "openURL(" + url + ")"};
          // waitFor blocks the caller until the remote-control attempt exits, and a non-zero exit
          // code starts a new browser process with the URL instead.
          if (Runtime.getRuntime().exec(cmd).waitFor() != 0) {
            cmd = new String[] {"netscape", url};
            Runtime.getRuntime().exec(cmd);
          }
        }
      } catch(IOException|RuntimeException|InterruptedException e) {
        SoundUtil.beep();
      }
    }
  }
  
  
  private static BasicService basicService = null;
  private static boolean lookedUp = false;
  
  
  private static BasicService getBasicService() {
    // lookedUp is set even when the lookup throws, so an unavailable service is looked up only
    // once and null is returned from then on.
    if (!lookedUp) {
      try {
        basicService = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
      } catch (UnavailableServiceException e) {
      }

      lookedUp = true;
    }
    
    return(basicService);
  }
  
  
  private static Desktop desktop = null;
  private static boolean desktopChecked = false;
  
  
  private static Desktop getDesktop() {
    if (!desktopChecked) {
      if (Desktop.isDesktopSupported()) {
        desktop = Desktop.getDesktop();
        // A desktop that cannot BROWSE is discarded, so callers need only a null check.
        if (!desktop.isSupported(Desktop.Action.BROWSE)) {
          desktop = null;
        }
      }
      
      desktopChecked = true;
    }
    
    return(desktop);
  }

  
  private static Method desktopBrowseMethod = null;

}
