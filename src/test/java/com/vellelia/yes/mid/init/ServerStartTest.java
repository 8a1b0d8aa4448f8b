package com.vellelia.yes.mid.init;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.vellelia.yes.launcher.Request;

/**
 * The server's start (the ServerStart listener: settings, MidSystemInit, the schema step) on a
 * copy of the sample solution and the MariaDB of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT,
 * YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD) creates the tables of the sample's data objects, and the
 * service servlet then answers the launcher's TestConnection request.
 */
class ServerStartTest {

	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	@Test
	void startCreatesTheSampleTables(@TempDir Path dir) throws Throwable {
		String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/"
				+ setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
		String user = setting("YES_DB_USER", "yes");
		String password = setting("YES_DB_PASSWORD", "yes");
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			st.execute("DROP TABLE IF EXISTS Customer");
			st.execute("DROP TABLE IF EXISTS Country");
		}

		// The server's folders: the settings (core.properties and the data source), a copy of the
		// sample solution and the web application's folder.
		File work = dir.resolve("work").toFile();
		File solution = dir.resolve("sample").toFile();
		File webapp = dir.resolve("webapp").toFile();
		webapp.mkdirs();
		FileUtils.copyDirectory(new File(getClass().getResource("/solutions/sample/Solution.xml").toURI()).getParentFile(), solution);
		write(new File(work, "core.properties"), "SolutionPath=" + solution.getAbsolutePath().replace('\\', '/')
				+ "\nDSN=yes\nDEFAULT=yes\nLOGSVR=log4j\nCache=simple\n");
		FileUtils.copyURLToFile(getClass().getResource("/quartz.properties"), new File(work, "quartz.properties"));
		write(new File(work, "yes.properties"), "Name=yes\nConnectionType=jdbc\nDBType=MySql\n"
				+ "Driver=com.mysql.cj.jdbc.Driver\nURL=" + url + "\nUser=" + user + "\nPassword=" + password + "\n");

		// The web application (the shipped web.xml: the listener, the service servlet) in Jetty; the
		// listener finds core.properties through the application's class loader, as in a container.
		FileUtils.copyFile(new File("080_mid/src/main/webapp/WEB-INF/web.xml"), new File(webapp, "WEB-INF/web.xml"));
		URLClassLoader loader = new URLClassLoader(new URL[] { work.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			public URL getResource(String name) {
				URL own = findResource(name);
				return own != null ? own : super.getResource(name);
			}
		};
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext application = new WebAppContext(webapp.getAbsolutePath(), "/yes");
		application.setClassLoader(loader);
		server.setHandler(application);
		Object answer;
		try {
			server.start();
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			// The launcher's request on its URL pane.
			answer = new Request("http://127.0.0.1:" + port + "/yes/servlet").doRequest(new Object[][] { { "service", "TestConnection" } });
		} finally {
			server.stop();
		}
		assertEquals(Boolean.TRUE, answer);

		List<String> tables = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(url, user, password);
				PreparedStatement ps = c.prepareStatement("SELECT LOWER(table_name) FROM information_schema.tables "
						+ "WHERE table_schema = DATABASE() AND LOWER(table_name) IN ('customer', 'country') ORDER BY 1")) {
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					tables.add(rs.getString(1));
				}
			}
		}
		assertEquals(List.of("country", "customer"), tables);
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
