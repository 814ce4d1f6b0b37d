/*
 * Holds two frames from construction; running it shows the new one, then clears the old one's
 * frozen and busy states.
 */
package unnamed;

/** Shows the new window and releases the old one. */
public class WindowSwitchTask
implements Runnable {

	public WindowSwitchTask(MainFrame oldWindow, MainFrame newWindow) {
		this.oldWindow = oldWindow;
		this.newWindow = newWindow;
	}

	public MainFrame oldWindow;
	public MainFrame newWindow;

	public MainFrame getOldWindow() {
		return oldWindow;
	}

	public MainFrame getNewWindow() {
		return newWindow;
	}

	/**
	 * Synchronized on this task, so concurrent runs of one instance never overlap.
	 */
	public synchronized void run() {
		getNewWindow().show();
		getOldWindow().setFrozen(false);
		getOldWindow().setBusy(false);
	}
}
