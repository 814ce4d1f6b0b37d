package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils
{
	private StreamUtils()
	{
	}

	public static void skipFully(
		final InputStream inputStream, final long length)
		throws InvalidDataException, IOException
	{
		long remainingLength = length;
		while (remainingLength != 0)
		{
			// skip() may go past the end of a file: skip no more than is left,
			// and read a byte where the stream tells of nothing left
			long skipped = inputStream.skip(Math.min(remainingLength, inputStream.available()));
			// Reading one byte tells a stalled stream from one at its end; ending before length
			// bytes throws below.
			if (skipped <= 0 && inputStream.read() != -1) skipped = 1;
			if (skipped <= 0) throw new InvalidDataException();
			remainingLength -= skipped;
		}
	}
}
