/*
 * Checks navigation from the main form. Each test wipes the stores, starts the MIDlet on the
 * register form and presses Back to reach the main form, whose Back command is still present on an
 * unregistered copy.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;
import org.junit.Test;

public class MainFormTest {

	private network app;

	@Before
	public void start() throws Exception {
		Phone.reset();
		app = Phone.start();
		Phone.waitFor(app, RegisterForm.class);
		Phone.press(app, app.backLabel);
		Phone.waitFor(app, MainForm.class);
	}

	@Test
	public void aboutHandsItsLinksToThePhoneAndGoesBack() throws Exception {
		Phone.press(app, app.aboutLabel);
		Phone.waitFor(app, AboutForm.class);
		final Vector logged = new Vector();
		// The emulator logs each URL the MIDlet asks the device to handle; this appender collects
		// those log messages.
		Logger.addAppender(new LoggerAppender() {
			public void append(LoggingEvent event) {
				logged.addElement(event.getMessage());
			}
		});
		Phone.press(app, app.visitSiteText);
		Phone.press(app, "Check for new version");
		// Waits up to about 5 seconds for both link requests to be logged.
		for (int i = 0; i < 100 && logged.size() < 2; i++)
			Thread.sleep(50);
		String asked = "Message: info: MIDlet requests that the device handle the following URL: ";
		assertTrue(logged.toString(), logged.contains(asked + "http://wap.acmeapps.example"));
		assertTrue(logged.toString(), logged.contains(asked + "http://wap.acmeapps.example/update_networkacc.php"));
		Phone.press(app, app.backLabel);
		Phone.waitFor(app, MainForm.class);
	}

	@Test
	public void errorFormShowsItsTextAndGoesBackToTheMainForm() throws Exception {
		// With state 1 the error form's Back shows the main form; with any other value Back does
		// nothing.
		app.errorForm.state = 1;
		app.errorForm.showMessage(app.linkErrorText);
		Phone.waitFor(app, ErrorForm.class);
		assertEquals(app.linkErrorText, ((StringItem) app.errorForm.get(0)).getText());
		Phone.press(app, app.backLabel);
		Phone.waitFor(app, MainForm.class);
	}

	@Test
	public void backLeadsToTheRegisterFormAndExitEndsTheApp() throws Exception {
		Phone.press(app, app.backLabel);
		Phone.waitFor(app, RegisterForm.class);
		Phone.press(app, app.backLabel);
		Phone.waitFor(app, MainForm.class);
		// Passes only if the host drops the MIDlet's context after destroyApp and notifyDestroyed.
		Phone.pressExit(app);
	}
}
