/*
 * Acts as a URLConnection that serves built-in image data chosen from the URL's file part and
 * fetches nothing, so connect does nothing. It reports image/png as its content type.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUrlConnection extends URLConnection {
	private static final String contentType = "image/png";

	public ImageUrlConnection(URL url) {
		super(url);
	}
	public String getContentType() {
		return contentType;
	}

	public String getHeaderField(String key) {
		// Only the exact lower-case key is answered; any other key, including other casings,
		// yields null.
		return "content-type".equals(key) ? contentType : null;
	}

	public InputStream getInputStream() throws IOException {
		URL url = getURL();
		byte[] bytes;
		String filename = url.getFile();
		// paths containing "day" select one of the built-in bar images
		boolean hasDay = filename.indexOf("day") != -1;
		boolean isWeekly = filename.indexOf("week") != -1;
		boolean on = filename.indexOf("On") != -1;

		// Without "day", the path after its first character goes to AzimuthRenderer as degree
		// text, e.g. "/90" gives "90". With "day", "week" picks the weekly bars over the fixed
		// ones and a case-sensitive "On" picks the active variant, so "/dayweekOn" yields the
		// active weekly bars.
		if (!hasDay) {
			String degrees = filename.length() > 1 ? filename.substring(1) : "";
			bytes = AzimuthRenderer.getImageData(degrees);
		} else if (isWeekly) {
			bytes = on ? BarGraphRenderer.getActiveBarsData() : BarGraphRenderer.getInactiveBarsData();		
		} else {
			bytes = on ? BarGraphRenderer.getFixedBarsData() : BarGraphRenderer.getFixedInactiveBarsData();					
		}

		return new ByteArrayInputStream(bytes);
	}

	/************************************************************************
	 * connect
	 ************************************************************************/
	public void connect() throws IOException {
	}
}
