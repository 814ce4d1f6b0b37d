/*
 * Downloads a plain-text solar report over HTTP, reads the solar flux and A index from its eighth
 * line and the K index from its ninth, and keeps them for store to write into preferences. fetch
 * wraps the response in a ProgressInputStream whose progress comes back through
 * handle(ValueChangeEvent). From there it is passed on, rescaled, to the listener set by
 * handle(ProgressListener). parseSolarValue takes the integer between a keyword and a sentinel
 * character and checks it against a range.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

public final class SolarDataFetcher implements ProgressSource, ProgressListener {

	/*
	 * The values read by the last fetch, stored by store(Preferences).
	 */
	private int flux;
	private int indexA;
	private int indexK;

	public final void fetch(final ConnectionSettings settings) throws ResponseException, IOException {

		/*
		 * Fetch the data
		 */

		String urlSpec;
		urlSpec = "http://www.sec.noaa.gov/ftpdir/latest/wwv.txt";

		final URL url = new URL(urlSpec);

		// Tell the server who we are:
		Properties props = System.getProperties();
		// Changes the JVM-wide system properties, not just this connection.
		props.setProperty("http.agent", "Radio Explorer 2.7.7");
		System.setProperties(props);

		HttpURLConnection connection = null;
		InputStream in = null;
		ProgressInputStream pin = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;

		try {
			// Open the connection
			connection = (HttpURLConnection) settings.openConnection(url);
			connection.setInstanceFollowRedirects(true);
			connection.setUseCaches(false);

			connection.connect();

			final int responseCode = connection.getResponseCode();
			// Any status other than 200 aborts with the code and message before the body is read.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				String responseMessage = connection.getResponseMessage();
				throw new ResponseException(responseCode, responseMessage);
			}

			// Read the response data
			in = connection.getInputStream();
			pin = new ProgressInputStream(in);
			// Stream progress is reported to this object, which forwards it in
			// handle(ValueChangeEvent).
			pin.handle(this);

			// Wrap a stream reader around the input stream
			String charsetName = CharsetNames.getLatin1Encoding();
			reader = new InputStreamReader(pin, charsetName);

			bufferedReader = new BufferedReader(reader);

			// The flux and the A index are read from the eighth line,
			// the K index from the line after it.

			String line = null;
			int i;
			// After the loop, line holds the eighth line; a response with fewer lines throws
			// NumberParseException.
			for (i = 0; i < 8; ++i) {
				line = bufferedReader.readLine();
				if (line == null) {
					// We didn't make it far enough.
					throw new NumberParseException();
				}
			}

			// For a line containing Solar flux 150 and ..., keyword flux and a space sentinel give
			// 150, accepted because it lies in 60 to 360; the A index ends at a period instead, so
			// A-index 8. gives 8. Each field is assigned as soon as its value parses, so a later
			// failure leaves earlier fields already updated.
			flux = parseSolarValue(line, "flux ", ' ', 60, 360);
			indexA = parseSolarValue(line, "A-index ", '.', 0, 400);

			// Let's read one more line
			line = bufferedReader.readLine();
			if (line == null) {
				// We didn't make it far enough.
				throw new NumberParseException();
			}

			// The K index is the number after was up to the next space, in 0 to 9.
			indexK = parseSolarValue(line, "was ", ' ', 0, 9);
		} finally {

			// Disconnects first; when the buffered reader was created, the nested try/finally
			// blocks close it, the reader, the progress stream and the raw stream in that order,
			// each even if an outer close throws.
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}

			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} finally {
					bufferedReader = null;
					if (reader != null) {
						try {
							reader.close();
						} finally {
							reader = null;
							if (pin != null) {
								try {
									pin.close();
								} finally {
									pin = null;
									if (in != null) {
										try {
											in.close();
										} finally {
											in = null;
										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

	public final void store(final Preferences prefs) {
		// Writes whatever the fields hold; values no fetch has assigned are 0.
		prefs.putInt("solar.flux.updated", flux);
		prefs.putInt("solar.index.a.updated", indexA);
		prefs.putInt("solar.index.k.updated", indexK);
	}

	public final int parseSolarValue(final String line,
			final String keyWord, final char sentinel,
			final int minValue, final int maxValue)
			throws NumberParseException {

		// Both strings are lowercased with Locale.ENGLISH, so the match ignores case without
		// depending on the default locale.
		final String lineLowerCase = line.toLowerCase(Locale.ENGLISH);
		final String keyWordLowerCase = keyWord.toLowerCase(Locale.ENGLISH);

		final int keyWordAt = lineLowerCase.indexOf(keyWordLowerCase);
		if (keyWordAt == -1) {
			throw new NumberParseException();
		}
		final int valueStartIndex = keyWordAt + keyWordLowerCase.length();
		// The keyword must be followed by at least one character.
		if (lineLowerCase.length() <= valueStartIndex) {
			throw new NumberParseException();
		}
		final int valueEndIndex = lineLowerCase.indexOf(sentinel,
				valueStartIndex);
		if (valueEndIndex == -1) {
			throw new NumberParseException();
		}
		// The text is not trimmed, so an extra space before the sentinel makes parseInt fail.
		final String valueString = lineLowerCase.substring(valueStartIndex,
				valueEndIndex);
		try {

			final int solarValue = Integer.parseInt(valueString);
			// Out-of-range values, such as a K index of 12 against 0 to 9, are rejected the same
			// way as unparsable ones.
			if ((minValue > solarValue) || (solarValue > maxValue)) {
				throw new NumberParseException();
			}

			return solarValue;

		} catch (final NumberFormatException nfe) {
			throw new NumberParseException(nfe);
		}
	}

	/**
	 * Must be set through handle(ProgressListener) before fetch reports progress, because
	 * handle(ValueChangeEvent) calls it without a null check.
	 */
	private ProgressListener listener;

	public final void handle(final ProgressListener listener) {
		this.listener = listener;
	}

	/*
	 * Progress reported by the ProgressInputStream is forwarded to the
	 * listener, mapped into the upper half of the range.
	 */
	private final ValueChangeEvent progressEvent = new ValueChangeEvent(this, 0, 0.0);

	public final void handle(final ValueChangeEvent ev) {
		// Maps the stream's ratio into 0.5 to 1.0, so 0.4 becomes 0.5 + 0.2 = 0.7; the same event
		// object is reused on every call.
		progressEvent.setRatio(0.50 + 0.50 * ev.getRatio());
		listener.handle(progressEvent);
	}

}
