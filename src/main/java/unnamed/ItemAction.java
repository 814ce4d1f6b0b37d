package unnamed;

/**
 * Action applied to a registered combo box
 */
public interface ItemAction {

	/**
	 * Execute action
	 *
	 * @param target target to execute on
	 */
	public void accept( Object target );
}
