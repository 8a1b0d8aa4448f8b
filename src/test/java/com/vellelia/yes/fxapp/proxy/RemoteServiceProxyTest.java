/*
 * Runs RemoteServiceProxy against two servers. In the first, a JDK HttpServer answers /yes/servlet
 * with fixed JSON holding two form entries, and the proxy must return their path fields in order.
 * The second builds a temporary work directory with core, quartz and yes properties, a copy of the
 * sample solution and the web.xml. It runs them in embedded Jetty through a class loader that
 * looks in the work directory first, then asks for the supported languages and the session
 * parameter items. Database connection values come from system properties or environment
 * variables, with defaults.
 */
package com.vellelia.yes.fxapp.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.mid.session.ClusterSessionParaItemProvider;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's service proxy against a server that answers GetPreLoadForm as the server's
 * command does (one object a form: path, close, target): the client gets the entry paths. Against
 * the server in Jetty as the README starts it (the shipped web.xml, a copy of the sample solution
 * given two languages, the MariaDB of scripts/db-start), what the log-in pane asks before any
 * log-in, the supported languages and a session parameter's items, reads back as lists.
 */
class RemoteServiceProxyTest {

	@Test
	void preLoadEntryPathsAreReadFromTheServersItems() throws Throwable {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/yes/servlet", exchange -> {
			// Each entry has path, close and target, and the two entries differ in all three, but
			// only the paths are checked.
			byte[] reply = "{\"data\":[{\"path\":\"basic/Customer\",\"close\":false,\"target\":0},{\"path\":\"basic/Country\",\"close\":true,\"target\":1}]}"
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			// The reply uses status 200 with a JSON content type, and its length matches the bytes
			// written.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		try {
			ProxySetting.setURL("http://127.0.0.1:" + server.getAddress().getPort() + "/yes");
			RemoteServiceProxy proxy = new RemoteServiceProxy(new FxVE(null));
			// The expected list follows the order of the data array: basic/Customer first, then
			// basic/Country.
			assertEquals(Arrays.asList("basic/Customer", "basic/Country"), proxy.getPreLoadEntryPaths());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * A system property wins over an environment variable of the same name, and an unset or empty
	 * value from both falls back to dflt. For example, with YES_DB_PORT set nowhere the result is
	 * "3306".
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	@Test
	void logInPaneListsReadBackFromTheServer(@TempDir Path dir) throws Throwable {
		File work = dir.resolve("work").toFile();
		File solution = dir.resolve("sample").toFile();
		File webapp = dir.resolve("webapp").toFile();
		// Copies the whole directory that holds Solution.xml, so the edit below changes only the
		// temporary copy. The resource must be a file on disk for toURI to give a File.
		FileUtils.copyDirectory(new File(getClass().getResource("/solutions/sample/Solution.xml").toURI()).getParentFile(), solution);
		File solutionXml = new File(solution, "Solution.xml");
		// LangConfig is inserted just before the closing tag, with zh-CN before en-US; the final
		// assertion compares items in that order.
		FileUtils.writeStringToFile(solutionXml, FileUtils.readFileToString(solutionXml, StandardCharsets.UTF_8).replace("</Solution>",
				"<LangConfig><Lang Key=\"zh-CN\" Description=\"中文\"/><Lang Key=\"en-US\" Description=\"English\"/></LangConfig></Solution>"),
				StandardCharsets.UTF_8);
		// Backslashes become forward slashes because a backslash is an escape character in a
		// properties value, so a Windows path would otherwise be corrupted.
		FileUtils.writeStringToFile(new File(work, "core.properties"), "SolutionPath=" + solution.getAbsolutePath().replace('\\', '/')
				+ "\nDSN=yes\nDEFAULT=yes\nLOGSVR=log4j\nCache=simple\n", StandardCharsets.UTF_8);
		FileUtils.copyURLToFile(getClass().getResource("/quartz.properties"), new File(work, "quartz.properties"));
		// Builds the MySQL JDBC URL as host:port/name from the settings, with UTC as the server
		// time zone, public key retrieval allowed and SSL off. User and password come from the
		// settings too.
		FileUtils.writeStringToFile(new File(work, "yes.properties"), "Name=yes\nConnectionType=jdbc\nDBType=MySql\n"
				+ "Driver=com.mysql.cj.jdbc.Driver\nURL=jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":"
				+ setting("YES_DB_PORT", "3306") + "/" + setting("YES_DB_NAME", "yes")
				+ "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false\nUser=" + setting("YES_DB_USER", "yes")
				+ "\nPassword=" + setting("YES_DB_PASSWORD", "yes") + "\n", StandardCharsets.UTF_8);
		// The relative source path resolves against the working directory, so the test must run
		// from the project root.
		FileUtils.copyFile(new File("src/main/webapp/WEB-INF/web.xml"), new File(webapp, "WEB-INF/web.xml"));
		// the listener finds core.properties through the application's class loader
		URLClassLoader loader = new URLClassLoader(new URL[] { work.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			public URL getResource(String name) {
				URL own = findResource(name);
				return own != null ? own : super.getResource(name);
			}
		};
		// Jetty also binds port 0, and the real port is read from the first connector once the
		// server has started.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext application = new WebAppContext(webapp.getAbsolutePath(), "/yes");
		application.setClassLoader(loader);
		server.setHandler(application);
		PairItemList langs;
		PairItemList paraItems;
		try {
			server.start();
			// getLocalPort reports the bound port only after start.
			ProxySetting.setURL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/yes");
			RemoteServiceProxy proxy = new RemoteServiceProxy(new FxVE(null));
			langs = proxy.getSupportLangs();
			// the operator Admin, whom the server's start writes, belongs to no data cluster
			paraItems = proxy.loadSessionParaItems(ClusterSessionParaItemProvider.class.getName(), "admin", null);
		} finally {
			// The results are kept in locals and asserted after the server stops.
			server.stop();
		}
		// Joins value=caption; for the first two items, so order, values and captions are all
		// checked in one comparison.
		assertEquals("zh-CN=中文;en-US=English;", langs.get(0).getValue() + "=" + langs.get(0).getCaption() + ";"
				+ langs.get(1).getValue() + "=" + langs.get(1).getCaption() + ";");
		// Zero items are expected for the admin user.
		assertEquals(0, paraItems.size());
	}
}
