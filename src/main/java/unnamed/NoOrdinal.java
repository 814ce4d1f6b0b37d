/*
 * Nullable double shown as a truncated integer; unset instances compare equal to each other.
 */
package unnamed;

public class NoOrdinal extends NullableDouble implements Annotated {
	
	public static final NoOrdinal UNSPECIFIED = new NoOrdinal();

	
public boolean equals(Object obj)
{
	boolean ret;
	
	if (obj instanceof NoOrdinal)
	{
		// Two unset values match whatever they hold.
		if (!((NoOrdinal) obj).isSet() && !isSet())
		{
			ret = true;
		}
		else
		{
			ret = super.equals(obj);
		}
	}
	else
	{
		ret = false;
	}
	return ret;
}


public String toString()
{
	StringBuffer buf = new StringBuffer(4);
	if (isSet())
	{
		// Cast truncates: 3.9 prints as 3; unset prints empty.
		buf.append(String.valueOf((int) getValue()));
	}
	
	return buf.toString();
}


}
