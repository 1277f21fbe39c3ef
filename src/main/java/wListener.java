/*
 * Passes a window's close request on to the UI's closeWindow method.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class wListener extends WindowAdapter {

	CreateUI UI;

	public wListener(CreateUI UI) {
    this.UI = UI;
	}

	public void windowClosing(WindowEvent e) {
	/*
	 * This will close the window
	 */
		UI.closeWindow();

	}


}
