package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The Class network.
 * The MIDlet, the controller of the forms. On each start it reads the use count
 * of the trial and shows the register form, the expired form, or, on a registered
 * copy, the main form.
 */
public class network extends MIDlet {

	/** The display. */
	public Display display;

	/** The main form. */
	public MainForm mainForm;

	/** The error form. */
	public ErrorForm errorForm;

	/** The register form. */
	public RegisterForm registerForm;

	/** The expired form. */
	public ExpiredForm expiredForm;

	/** The record store of the user id. */
	public RecordStore regStore;

	/** The record store of the use count. */
	public RecordStore settingsStore;

	public String aboutLabel = "About";
	public String backLabel = "Back";
	public String exitLabel = "Exit";
	public String registerLabel = "Register";
	public String userIdLabel = "User ID:";
	public String regKeyLabel = "Registration code:";
	public String visitSiteText = "Visit site";
	public String linkErrorText = "The phone can't open the link.";
	public String successTitle = "Registered";
	public String successText = "Thank you for registering.";
	public String failText = "Registration failed";
	public String invalidCodeText = "Invalid registration code.";
	public String systemErrorText = "System error.";

	/** The record store names. */
	public String regUidStoreName = "regUid";
	public String useTimeStoreName = "useTime";

	/** The use count of a registered copy. */
	private static final int REGISTERED = 1000;

	/** The starts of the trial. */
	private static final int TRIAL_STARTS = 10;

	/**
	 * Creates the forms once and shows the screen that the use count says:
	 * the main form on a registered copy, the register form while the trial
	 * lasts, the expired form after it.
	 */
	protected void startApp() {
		// The host calls startApp again on resume; without this check the forms would be rebuilt
		// and another trial start used.
		if (display != null)
			return;
		display = Display.getDisplay(this);
		mainForm = new MainForm(this);
		errorForm = new ErrorForm(this);
		registerForm = new RegisterForm(this);
		expiredForm = new ExpiredForm(this);

		// a count that can't be read leaves no start of the trial
		int count = 0;
		try {
			settingsStore = RecordStore.openRecordStore(useTimeStoreName, true);
			// An empty store counts as a first start with TRIAL_STARTS left; otherwise record 1
			// holds the count as decimal text.
			count = settingsStore.getNumRecords() == 0 ? TRIAL_STARTS
					: Integer.parseInt(new String(settingsStore.getRecord(1)));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		// Counting down from TRIAL_STARTS never reaches REGISTERED; Back is removed so a
		// registered copy can't reach the register form.
		if (count == REGISTERED) {
			mainForm.removeCommand(mainForm.backCommand);
			display.setCurrent(mainForm);
		} else if (count > 0) {
			// Each trial start stores one less: the first start reads 10 and stores 9, and the
			// tenth stores 0, so the eleventh shows the expired form.
			saveUseCount(Integer.toString(count - 1));
			display.setCurrent(registerForm);
		} else {
			display.setCurrent(expiredForm);
		}
	}

	/**
	 * Saves the use count as the one record of the open settings store.
	 * 
	 * @param count the count
	 */
	public void saveUseCount(String count) {
		byte[] record = count.getBytes();
		try {
			// Only one record is kept; in a new store the first added record gets ID 1, which
			// startApp reads. If the store never opened, the NullPointerException is caught and
			// nothing is saved.
			if (settingsStore.getNumRecords() == 0)
				settingsStore.addRecord(record, 0, record.length);
			else
				settingsStore.setRecord(1, record, 0, record.length);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
