package unnamed;

/**
 * Generic schedule model.
 */
public abstract class ScheduleModel extends ParentedNode
{
	//~ Constructors ......................................................................................................

	/**
	 * Constructs a schedule model object with no parent.
	 */
	public ScheduleModel()
	{
		super(null);
	}
}
