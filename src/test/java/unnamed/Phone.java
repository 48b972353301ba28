package unnamed;

import java.io.File;
import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless host, as the phone
 * starts it, and presses its soft keys. Record stores are kept in files under
 * target/phone, so that they last from one start to the next.
 */
final class Phone {

	/** Removes the record stores of earlier starts. */
	static void reset() {
		// user.home is pointed at target/phone before any start so the file record stores land
		// there and can be deleted.
		System.setProperty("user.home", new File("target/phone").getAbsolutePath());
		delete(new File("target/phone"));
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		// listFiles gives null for a plain or missing file, which ends the recursion.
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		file.delete();
	}

	/** Starts the MIDlet and waits for its first screen. */
	static network start() throws InterruptedException {
		// With file record stores, the use count and user ID survive from one call to the next.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "unnamed.network" });
		network app = (network) MIDletBridge.getCurrentMIDlet();
		// Returns only once some screen is current.
		waitFor(app, Displayable.class);
		return app;
	}

	static DisplayAccess display(network app) {
		return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
	}

	/** Waits until a screen of the type is on the phone, and returns it. */
	static Displayable waitFor(network app, Class type) throws InterruptedException {
		// Polls every 50 ms, 300 times, about 15 s in all.
		for (int i = 0; i < 300; i++) {
			Displayable current = display(app).getCurrent();
			if (type.isInstance(current))
				return current;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " on screen but " + display(app).getCurrent());
	}

	/** The command with the label on the screen, or null. */
	static Command command(network app, String label) {
		Enumeration e = display(app).getCurrentUI().getCommandsUI().elements();
		while (e.hasMoreElements()) {
			Command c = ((CommandUI) e.nextElement()).getCommand();
			// Labels are matched exactly, and the first match is returned.
			if (c.getLabel().equals(label))
				return c;
		}
		return null;
	}

	/** Waits for the command with the label on the current screen and presses its soft key. */
	static void press(network app, String label) throws InterruptedException {
		// A command can be added after its screen appears, so this polls for up to about 15 s.
		for (int i = 0; i < 300 && command(app, label) == null; i++)
			Thread.sleep(50);
		Command c = command(app, label);
		if (c == null)
			throw new AssertionError("no command " + label + " on " + display(app).getCurrent());
		// Calls the listener through the display, as a soft key press would.
		display(app).commandAction(c, display(app).getCurrent());
	}

	/** Presses Exit and checks that the host destroyed the MIDlet. */
	static void pressExit(network app) throws InterruptedException {
		press(app, app.exitLabel);
		// The host drops the MIDlet's context once it is destroyed; waits up to 5 s for that.
		for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(app) != null; i++)
			Thread.sleep(50);
		if (MIDletBridge.getMIDletContext(app) != null)
			throw new AssertionError("the MIDlet still runs after Exit");
	}
}
