/*
 * DataException subtype whose constructors forward an optional message to the parent unchanged.
 */
package unnamed;

public class MessageException extends DataException
{

	public MessageException()
	{
		super();
	}
	
	
	/**
	 * @param message
	 */
	public MessageException(String message)
	{
		super(message);
	}
}
