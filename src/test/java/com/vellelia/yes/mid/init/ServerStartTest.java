package com.vellelia.yes.mid.init;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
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

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server's start (the ServerStart listener: settings, MidSystemInit, the schema step) on a
 * copy of the sample solution and the MariaDB of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT,
 * YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD) creates the tables of the sample's data objects.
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

		// The listener finds core.properties through the context class loader, as in a container.
		ClassLoader before = Thread.currentThread().getContextClassLoader();
		URLClassLoader loader = new URLClassLoader(new URL[] { work.toURI().toURL() }, before) {
			@Override
			public URL getResource(String name) {
				URL own = findResource(name);
				return own != null ? own : super.getResource(name);
			}
		};
		ServletContext context = (ServletContext) Proxy.newProxyInstance(before, new Class<?>[] { ServletContext.class },
				(proxy, method, args) -> method.getName().equals("getRealPath") ? new File(webapp, (String) args[0]).getAbsolutePath() + File.separator : null);
		ServerStart start = new ServerStart();
		Thread.currentThread().setContextClassLoader(loader);
		try {
			start.contextInitialized(new ServletContextEvent(context));
		} finally {
			start.contextDestroyed(new ServletContextEvent(context));
			Thread.currentThread().setContextClassLoader(before);
		}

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
