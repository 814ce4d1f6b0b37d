/*
 * Checked exception whose only state is the detail message it gets.
 */
package unnamed;

public class UnknownRegionException extends Exception
{

    public UnknownRegionException(String s)
    {
        super(s);
    }
}
