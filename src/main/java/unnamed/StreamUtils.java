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
			final long l = inputStream.skip(remainingLength);
			if (l <= 0) throw new InvalidDataException();
			remainingLength -= l;
		}
		while (remainingLength != 0);
	}
}
