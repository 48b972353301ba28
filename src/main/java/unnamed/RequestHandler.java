package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The Class RequestHandler.
 * Command listener for the register and expired forms. When started it creates
 * an ActivationThread worker, which sends the registration information to the
 * web server given by the URL.
 * The action chosen by the invoker decides which form the back command returns to:
 * 1 the main form, 2 the expired form, 3 the register form.
 */
public final class RequestHandler implements CommandListener {

	
	/** The back command, added to the activation form by the worker. */
	protected Command backCommand;

	/** The exit command. */
	private Command exitCommand;

	/** The url. */
	private String url = null;

	/** The action, selects the form shown by the back command. */
	private int action;
	
	/** The app, the main MIDlet class Object Controller. */
	private network app;

	/** The worker, this activationThread should execute 
	 * the main logic of this object. */
	private ActivationThread worker;
	
	/**
	 * Instantiates a new request handler.
	 * 
	 * @param app the app
	 * @param url the url
	 * @param action the action
	 */
	public RequestHandler(network app,String url,int action) {
		this.app = app;
		this.url = url;
		// The worker adds this command to the activation form once a result is shown;
		// commandAction treats it as back.
		this.backCommand = new Command("Back", Command.BACK, 1);
		this.exitCommand = new Command("Exit", Command.EXIT, 1);
		this.action = action;
	}
	
	/**
	 * Starts the activation worker.
	 */
	public final void startActivation()
	{
		// The worker's constructor makes its form current on this thread, then the network request
		// runs on the new thread.
		worker = new ActivationThread(this,app,this.url,this);
		worker.start();
	}
	
	
	/**
	 * Exits the application or shows the form selected by the action.
	 * 
	 * @param c the command
	 * @param s the displayable
	 */
	public final void commandAction(Command c, Displayable s) {
		if(c == exitCommand)
		{
			try {
				app.destroyApp(false);
				app.notifyDestroyed();
			}
			catch (Exception e) {
				System.out.println(app.systemErrorText);
			}
		}
		else
		{
			// Any command other than exit acts as back; an action outside 1 to 3 leaves the screen
			// unchanged.
			if(action==1)
			{
				app.display.setCurrent(app.mainForm);
			}
			else if(action == 2)
			{
				app.display.setCurrent(app.expiredForm);	
			}
			else if(action == 3)
			{
				app.display.setCurrent(app.registerForm);
			}
		}
	}

	/**
	 * Makes the back command of the handler return to the main form;
	 * the action argument is not used.
	 * 
	 * @param handler the handler
	 * @param action the action
	 */
	static void setAction(RequestHandler handler, int action) {
		// Always sets 1, so back returns to the main form.
		handler.action = 1;
	}
}
