/*
 * Checked exception carrying no message, built only through its no-argument constructor.
 */
package unnamed;

public class UnsupportedFormatException extends Exception
{

	public UnsupportedFormatException()
	{
		super();
	}
}
