package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The Class MainForm.
 * The main form of the application: leads to the register form (removed once
 * the copy is registered), the about form and exit.
 */
public final class MainForm extends Form implements CommandListener {

	/** The back command, leads to the register form. */
	Command backCommand;

	/** The about command. */
	private Command aboutCommand;

	/** The exit command. */
	private Command exitCommand;

	/** The app. */
	private network app;

	/**
	 * Instantiates a new main form.
	 * 
	 * @param app the app
	 */
	public MainForm(network app) {
		super("Mobile Network Accelerator");
		this.app = app;
		backCommand = new Command(app.backLabel, Command.BACK, 1);
		aboutCommand = new Command(app.aboutLabel, Command.SCREEN, 2);
		exitCommand = new Command(app.exitLabel, Command.EXIT, 3);
		this.addCommand(backCommand);
		this.addCommand(aboutCommand);
		this.addCommand(exitCommand);
		this.setCommandListener(this);
	}

	/**
	 * Command action.
	 * 
	 * @param c the command
	 * @param s the displayable
	 */
	public void commandAction(Command c, Displayable s) {
		// Back leads to the register form, not to the previous screen; startApp removes this
		// command on a registered copy.
		if (c == backCommand) {
			app.display.setCurrent(app.registerForm);
		} else if (c == aboutCommand) {
			// Each press builds a new AboutForm instead of reusing one held by the app.
			app.display.setCurrent(new AboutForm(app));
		} else if (c == exitCommand) {
			// If destroyApp throws, notifyDestroyed is skipped, only the system error text is
			// printed, and the MIDlet stays running.
			try {
				app.destroyApp(false);
				app.notifyDestroyed();
			} catch (Exception e) {
				System.out.println(app.systemErrorText);
			}
		}
	}
}
