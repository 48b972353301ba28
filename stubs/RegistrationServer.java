/*
 * Stand-in for the registration server (a licence server), which can't be had here.
 * It listens on 127.0.0.1, prints each request line, answers the path
 * /register/acc/register.php with 200 and an rc header that refuses the code, and
 * any other path with 404. It never accepts a code.
 *
 * Run: java stubs/RegistrationServer.java PORT
 * The MIDlet reaches it through the JVM's proxy options: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class RegistrationServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getProtocol());
			boolean register = exchange.getRequestURI().getPath().equals("/register/acc/register.php");
			if (register)
				exchange.getResponseHeaders().set("rc", "F");
			exchange.sendResponseHeaders(register ? 200 : 404, -1);
			exchange.close();
		});
		server.start();
		System.out.println("Registration server stand-in listening on 127.0.0.1:" + port);
	}
}
