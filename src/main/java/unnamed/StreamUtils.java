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
		do
		{
			// skip() may go past the end of a file: skip no more than is left
			final long l = inputStream.skip(Math.min(remainingLength, inputStream.available()));
			if (l <= 0) throw new InvalidDataException();
			remainingLength -= l;
		}
		while (remainingLength != 0);
	}
}
