/*
 * Runs the activation flow end to end in the emulator: each test reaches the register or expired
 * form, fills in a code and an email, presses Register and checks the Activation screen before
 * Back returns to the form it came from. Before each test the record stores are wiped and the HTTP
 * proxy properties point at a free local port. One test starts the registration server script on
 * that port, so the request is answered and refused; the other leaves the port unserved, so the
 * connection fails.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ActivationTest {

	private Process server;

	@Before
	public void freePort() throws Exception {
		Phone.reset();
		// Binding port 0 lets the system choose a free port; the socket is closed at once so the
		// server process can bind the same number later.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(socket.getLocalPort()));
		socket.close();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.destroy();
	}

	/** Types the code and an email on the form, presses Register and waits for the end of the activation. */
	private static StringItem activate(network app, Form form, String code) throws Exception {
		((TextField) form.get(1)).setString(code);
		((TextField) form.get(2)).setString("user@mail.example");
		Phone.press(app, app.registerLabel);
		// Polls for up to about 5 seconds (100 times 50 ms) until the screen leaves the form.
		for (int i = 0; i < 100 && Phone.display(app).getCurrent() == form; i++)
			Thread.sleep(50);
		Form activation = (Form) Phone.display(app).getCurrent();
		assertEquals("Activation", activation.getTitle());
		// press waits until the Activation screen offers Back, so the gauge and status below are
		// read only after that.
		Phone.press(app, "Back");
		assertEquals(6, ((Gauge) activation.get(0)).getValue());
		return (StringItem) activation.get(1);
	}

	@Test
	public void serverRefusesTheCodeAndBackReturnsToTheRegisterForm() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/RegistrationServer.java", System.getProperty("http.proxyPort"))
				.redirectErrorStream(true).start();
		BufferedReader printed = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// The first printed line shows the server is listening before the MIDlet sends its
		// request.
		assertTrue(printed.readLine().contains("listening"));

		network app = Phone.start();
		Form register = (Form) Phone.waitFor(app, RegisterForm.class);
		StringItem status = activate(app, register, "000000000000000");
		// The next printed line is the request, which must carry the user id from field 0 and the
		// typed code unchanged.
		assertEquals("GET http://acmeapps.example/register/acc/register.php?userid=" + ((TextField) register.get(0)).getString()
				+ "&email=user@mail.example&regcode=000000000000000 HTTP/1.1", printed.readLine());
		assertEquals("Failed.", status.getLabel());
		assertEquals(app.invalidCodeText, status.getText());
		assertSame(register, Phone.waitFor(app, RegisterForm.class));
	}

	@Test
	public void noServerFailsAndBackReturnsToTheExpiredForm() throws Exception {
		// The first start finds no record and stores 9; each later start stores one less, so the
		// tenth stores 0 and the eleventh shows the expired form.
		for (int i = 0; i < 10; i++)
			Phone.start();
		network app = Phone.start();
		Form expired = (Form) Phone.waitFor(app, ExpiredForm.class);
		StringItem status = activate(app, expired, "000000000000000");
		assertEquals("Failed.", status.getLabel());
		assertTrue(status.getText(), status.getText().startsWith("The operation breaks up"));
		assertSame(expired, Phone.waitFor(app, ExpiredForm.class));
	}
}
