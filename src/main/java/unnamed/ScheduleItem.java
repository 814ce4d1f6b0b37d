package unnamed;

import java.util.Date;

/**
 * Schedule model with a name and a date.
 */
public class ScheduleItem extends ScheduleModel
{
	//~ Instance fields ...................................................................................................

	/** Name. */
	public String name;

	/** Date. */
	public Date date;

	//~ Methods ...........................................................................................................

	/**
	 * Sets the name.
	 *
	 * @param value the new name.
	 */
	public void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Returns the name.
	 *
	 * @return the name.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Sets the date.
	 *
	 * @param value the new date.
	 */
	public void setDate(Date value)
	{
		if (value == null)
		{
			this.date = null;
		}
		else
		{
			this.date = (Date)value.clone();
		}
	}

	/**
	 * Returns the date.
	 *
	 * @return the date.
	 */
	public Date getDate()
	{
		return (this.date == null) ? null : (Date)date.clone();
	}
}
