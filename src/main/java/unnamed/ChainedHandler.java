package unnamed;

public abstract class ChainedHandler implements FileLoader, ProgressListener {
	public ChainedHandler() {
	}

	public void handle(ProgressListener handler) {
		next = handler;
	}


	// forwards the event to the next handler, if any
	public void handle(ValueChangeEvent event) {
		if (next != null)
			next.handle(event);
	}

	/**
	 * Set by handle(ProgressListener); while it is null, events stop here without error.
	 */
	public ProgressListener next;
}
