/*
 * Checks the trial and code rules across restarts. Record stores stay in files between starts
 * within a test and are wiped before each test. It covers the user id being kept, expiry after ten
 * starts surviving Exit, and the refusal of a wrong or empty code with an alert.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class TrialTest {

	@Before
	public void reset() {
		Phone.reset();
	}

	private static String userId(Form form) {
		return ((TextField) form.get(0)).getString();
	}

	/** Types the code on the form, presses Register and expects the invalid-code alert, then the form again. */
	private static void submitInvalid(network app, Form form, String code) throws Exception {
		((TextField) form.get(1)).setString(code);
		Phone.press(app, app.registerLabel);
		assertEquals(app.invalidCodeText, ((Alert) Phone.waitFor(app, Alert.class)).getString());
		// After the alert the same form object must come back, not a new one.
		assertSame(form, Phone.waitFor(app, form.getClass()));
	}

	@Test
	public void firstStartMakesTheUserIdThatEveryStartShows() throws Exception {
		network app = Phone.start();
		String id = userId((Form) Phone.waitFor(app, RegisterForm.class));
		// The id is nine digits, a hyphen and four digits, and the expired form built on the same
		// start shows the same id.
		assertTrue(id, id.matches("\\d{9}-\\d{4}"));
		assertEquals(id, userId(app.expiredForm));
		app = Phone.start();
		assertEquals(id, userId((Form) Phone.waitFor(app, RegisterForm.class)));
	}

	@Test
	public void tenStartsThenTheExpiredFormRefusesAWrongCodeAndExits() throws Exception {
		for (int i = 0; i < 10; i++)
			Phone.waitFor(Phone.start(), RegisterForm.class);
		network app = Phone.start();
		Form expired = (Form) Phone.waitFor(app, ExpiredForm.class);
		submitInvalid(app, expired, "00000000000000");
		Phone.pressExit(app);
		// The stored count stays 0, so the next start shows the expired form again.
		Phone.waitFor(Phone.start(), ExpiredForm.class);
	}

	@Test
	public void registerFormRefusesAWrongCodeAndAnEmptyOne() throws Exception {
		network app = Phone.start();
		Form register = (Form) Phone.waitFor(app, RegisterForm.class);
		submitInvalid(app, register, "00000000000000");
		submitInvalid(app, register, "");
	}
}
