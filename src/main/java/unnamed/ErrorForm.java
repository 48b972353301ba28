package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The Class ErrorForm.
 * Shows an error message; the back command returns to the form that the state
 * selects: 1 the main form.
 */
public final class ErrorForm extends Form implements CommandListener {

	/** The state, selects the form shown by the back command. */
	int state;

	/** The back command. */
	private Command backCommand;

	/** The message item. */
	private StringItem messageItem;

	/** The app. */
	private network app;

	/**
	 * Instantiates a new error form.
	 * 
	 * @param app the app
	 */
	public ErrorForm(network app) {
		super("Error");
		this.app = app;
		backCommand = new Command(app.backLabel, Command.BACK, 1);
		messageItem = new StringItem(null, "");
		this.append(messageItem);
		this.addCommand(backCommand);
		this.setCommandListener(this);
	}

	/**
	 * Shows the message on the form.
	 * 
	 * @param message the message
	 */
	public void showMessage(String message) {
		// The text is set before the form is shown, so the previous message is not displayed with
		// it.
		messageItem.setText(message);
		app.display.setCurrent(this);
	}

	/**
	 * Command action.
	 * 
	 * @param c the command
	 * @param s the displayable
	 */
	public void commandAction(Command c, Displayable s) {
		// Only state 1 has a target; with any other state, including the default 0, Back leaves
		// the error form on screen.
		if (c == backCommand && state == 1) {
			app.display.setCurrent(app.mainForm);
		}
	}
}
