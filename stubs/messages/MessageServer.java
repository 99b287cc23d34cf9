/*
 * Stand-in for the launcher message server, which can't be had here; it serves
 * https://messages.example/batterybooster/full/launcher_vc.txt and <lang>launchermessage.xml from
 * the files in a folder (stubs/messages/) over HTTPS on 127.0.0.1:443, and 404 for anything else.
 * The self-signed certificate is made with keytool into target/messages/keystore.p12; clients
 * trust it through target/messages/truststore.p12 (password "changeit") and find the host
 * through stubs/messages/hosts:
 *   -Djdk.net.hosts.file=stubs/messages/hosts
 *   -Djavax.net.ssl.trustStore=target/messages/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * Both stores are kept while under a day old (the certificate is valid for two), so a JVM that
 * has already loaded the trust store can stop and start the server again.
 * By hand, from the project root: java -cp target/classes messages.MessageServer [folder]
 */
package messages;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class MessageServer {
	public static final String PASSWORD = "changeit";
	public static final File KEYS = new File("target/messages");
	static final String PREFIX = "/batterybooster/full/";

	HttpsServer server;

	public static MessageServer start(final File dir) throws Exception {
		File ks = new File(KEYS, "keystore.p12");
		File ts = new File(KEYS, "truststore.p12");
		if (!ks.isFile() || !ts.isFile() || ks.lastModified() < System.currentTimeMillis() - 86400000L) {
			KEYS.mkdirs();
			File cer = new File(KEYS, "messages.cer");
			ks.delete();
			ts.delete();
			cer.delete();
			keytool("-genkeypair", "-keyalg", "RSA", "-alias", "messages", "-dname", "CN=messages.example",
					"-ext", "SAN=dns:messages.example", "-validity", "2", "-storetype", "PKCS12",
					"-keystore", ks.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
			keytool("-exportcert", "-alias", "messages", "-keystore", ks.getPath(), "-storepass", PASSWORD,
					"-file", cer.getPath());
			keytool("-importcert", "-noprompt", "-alias", "messages", "-file", cer.getPath(), "-storetype",
					"PKCS12", "-keystore", ts.getPath(), "-storepass", PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(ks, PASSWORD.toCharArray()), PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		MessageServer s = new MessageServer();
		s.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		s.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			File f = new File(dir, name);
			boolean ok = ex.getRequestMethod().equals("GET") && path.equals(PREFIX + name) && f.isFile()
					&& (name.equals("launcher_vc.txt") || name.endsWith("launchermessage.xml"));
			byte[] body = ok ? Files.readAllBytes(f.toPath()) : "not found".getBytes();
			ex.sendResponseHeaders(ok ? 200 : 404, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	static void keytool(String... args) throws IOException, InterruptedException {
		String[] cmd = new String[args.length + 1];
		cmd[0] = System.getProperty("java.home") + "/bin/keytool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + args[0]);
		}
	}

	// Runs until killed; the server's threads keep the JVM alive.
	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "stubs/messages"));
		System.out.println("serving https://messages.example" + PREFIX + " on 127.0.0.1:443");
	}
}
