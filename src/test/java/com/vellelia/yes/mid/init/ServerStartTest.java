package com.vellelia.yes.mid.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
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
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.launcher.Request;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.hotdeploy.service.DevHotDeployService;
import com.vellelia.yes.mid.rights.MidRightsProviderFactory;
import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.io.OperatorRightsIO;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.service.form.PreferenceService;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.ui.WebFormBuilderFactory;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.query.DBNamedQuery;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormBuilder;

/**
 * The server's start (the ServerStart listener: settings, MidSystemInit, the schema step) on a
 * copy of the sample solution and the MariaDB of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT,
 * YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD) creates the tables of the sample's data objects and the
 * rights tables, and the service servlet then answers the launcher's TestConnection request. The
 * copy's permission setting guards a named query of the Customer form. The rights come from the
 * provider that the start sets, for an operator whose session is in place as the log-in puts it
 * (the log-in itself ends at the licence check).
 */
class ServerStartTest {

	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	private static final String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306")
			+ "/" + setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	private static final String user = setting("YES_DB_USER", "yes");
	private static final String password = setting("YES_DB_PASSWORD", "yes");
	private static Server server;

	@BeforeAll
	static void start(@TempDir Path dir) throws Throwable {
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
		FileUtils.copyDirectory(new File(ServerStartTest.class.getResource("/solutions/sample/Solution.xml").toURI()).getParentFile(), solution);
		File form = new File(solution, "basic/Form/Customer.xml");
		write(form, FileUtils.readFileToString(form, StandardCharsets.UTF_8).replace("<Body>", "<QueryCollection><Query Key=\"CustomerCodes\">"
				+ "<StatementCollection><Statement><![CDATA[SELECT Code FROM Customer]]></Statement></StatementCollection></Query></QueryCollection><Body>"));
		write(new File(solution, "PermissionSetting.xml"), "<PermissionSetting><QueryCollection><Query Name=\"CustomerCodes\"/></QueryCollection></PermissionSetting>");
		write(new File(work, "core.properties"), "SolutionPath=" + solution.getAbsolutePath().replace('\\', '/')
				+ "\nDSN=yes\nDEFAULT=yes\nLOGSVR=log4j\nCache=simple\n");
		FileUtils.copyURLToFile(ServerStartTest.class.getResource("/quartz.properties"), new File(work, "quartz.properties"));
		write(new File(work, "yes.properties"), "Name=yes\nConnectionType=jdbc\nDBType=MySql\n"
				+ "Driver=com.mysql.cj.jdbc.Driver\nURL=" + url + "\nUser=" + user + "\nPassword=" + password + "\n");

		// The web application (the shipped web.xml: the listener, the service servlet) in Jetty; the
		// listener finds core.properties through the application's class loader, as in a container.
		FileUtils.copyFile(new File("src/main/webapp/WEB-INF/web.xml"), new File(webapp, "WEB-INF/web.xml"));
		URLClassLoader loader = new URLClassLoader(new URL[] { work.toURI().toURL() }, ServerStartTest.class.getClassLoader()) {
			@Override
			public URL getResource(String name) {
				URL own = findResource(name);
				return own != null ? own : super.getResource(name);
			}
		};
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext application = new WebAppContext(webapp.getAbsolutePath(), "/yes");
		application.setClassLoader(loader);
		server.setHandler(application);
		server.start();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	@Test
	void startCreatesTheSampleTables() throws Throwable {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// The launcher's request on its URL pane.
		Object answer = new Request("http://127.0.0.1:" + port + "/yes/servlet").doRequest(new Object[][] { { "service", "TestConnection" } });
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

		List<String> rights = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(url, user, password);
				PreparedStatement ps = c.prepareStatement("SELECT LOWER(table_name) FROM information_schema.tables "
						+ "WHERE table_schema = DATABASE() AND LOWER(table_name) LIKE 'sys\\_%rights' ORDER BY 1")) {
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					rights.add(rs.getString(1));
				}
			}
		}
		List<String> expected = new ArrayList<String>();
		for (String owner : new String[] { "operator", "role" }) {
			for (String kind : new String[] { "customopt", "dataobject", "entry", "exservice", "field", "namedsql", "opt", "service" }) {
				expected.add("sys_" + owner + kind + "rights");
			}
		}
		assertEquals(expected, rights);
	}

	/** A service request whose locale is a language alone, with no country, is served. */
	@Test
	void requestWithALanguageOnlyLocaleIsServed() throws Throwable {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		Object answer = new Request("http://127.0.0.1:" + port + "/yes/servlet")
				.doRequest(new Object[][] { { "service", "TestConnection" }, { "locale", "en" } });
		assertEquals(Boolean.TRUE, answer);
	}

	/** A request whose locale cookie is a language alone, with no country, is served. */
	@Test
	void requestWithALanguageOnlyLocaleCookieIsServed() throws Throwable {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/yes/servlet?service=TestConnection").openConnection();
		connection.setRequestProperty("Cookie", "locale=en");
		String text = IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8);
		assertEquals(Boolean.TRUE, new JSONObject(text).opt("data"));
	}

	/**
	 * Services that read the server's files, import data or maintain the schema refuse a request that
	 * holds no log-in: the segmented download, the data import and the schema maintenance.
	 */
	@Test
	void fileImportAndSchemaServicesRefuseARequestWithoutALogIn() throws Throwable {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		Request request = new Request("http://127.0.0.1:" + port + "/yes/servlet");
		for (Object[][] call : new Object[][][] { { { "service", "SubsectionDowload" }, { "FilePath", "Solution.xml" }, { "isAbsConfigPath", "true" } },
				{ { "service", "DEE" }, { "cmd", "Describe" } }, { { "service", "Schema" }, { "cmd", "SchemaMaintance" } } }) {
			String answer = String.valueOf(request.doRequest(call));
			assertTrue(answer.contains(SessionException.class.getName()), answer);
		}
	}

	/** For a logged-in operator, the segmented download reads a file of the solution, and none beside it. */
	@Test
	void segmentedDownloadKeepsToTheSolutionFolder() throws Throwable {
		DefaultContext context = new DefaultContext(loggedIn(21L, "client21"));
		try {
			assertNotNull(download(context, "Solution.xml"));
			assertNull(download(context, "../work/core.properties"));
		} finally {
			context.close();
		}
	}

	@SuppressWarnings("unchecked")
	private static Object download(DefaultContext context, String path) throws Throwable {
		GeneralService<DefaultContext> service = (GeneralService<DefaultContext>) ServiceProviderFactory.createService("SubsectionDowload", null);
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("FilePath", path);
		args.put("isAbsConfigPath", true);
		service.preProcess(context, "", args);
		return service.process(context, "", args);
	}

	/** The services that the client and the designer send, from the first commit's table. */
	@Test
	void clientAndDesignerServicesAreRegistered() throws Throwable {
		assertEquals(PreferenceService.class, ServiceProviderFactory.createService("Preference", null).getClass());
		assertEquals(DevHotDeployService.class, ServiceProviderFactory.createService("HotDeployTest", null).getClass());
	}

	/** The operator's session, put in place as the log-in puts it, and a VE of the server for its client. */
	private static MidVE loggedIn(long operatorID, String clientID) {
		SessionInfo session = new SessionInfo();
		session.setClientID(clientID);
		session.setOperatorID(operatorID);
		session.setMode(1);
		SessionInfoProviderHolder.getProvider(1).getSessionInfoMap().put(clientID, session);
		MidVE ve = new DefaultMidVEFactory().createVE();
		ve.getEnv().setClientID(clientID);
		ve.getEnv().setUserID(operatorID);
		ve.getEnv().setMode(1);
		return ve;
	}

	/**
	 * A named query the permission setting guards, run by an operator who holds no named-SQL rights:
	 * the start's DBNamedQuery filter refuses it; once the operator's right is in its table (and its
	 * cached rights dropped), the query runs.
	 */
	@Test
	void namedQueryRunsOnlyWithItsRight() throws Throwable {
		assertEquals(MidRightsProviderFactory.class, RightsProviderFactory.getInstance().getClass());
		DefaultContext context = new DefaultContext(loggedIn(5L, "client5"));
		try {
			new OperatorRightsIO().saveNamedSqlRights(context, 5L, new NamedSqlRights());
			context.commit();
			Throwable refusal = assertThrows(Throwable.class, () -> new DBNamedQuery(context, "Customer", "CustomerCodes", new ArrayList<Object>()).exec());
			assertEquals(ExceptionHelpers.newNamedSqlException(context, "CustomerCodes").getMessage(), refusal.getMessage());

			NamedSqlRights granted = new NamedSqlRights();
			granted.putRights("CustomerCodes");
			new OperatorRightsIO().saveNamedSqlRights(context, 5L, granted);
			context.commit();
			new MidOperatorRights(context.getVE()).clearNamedSqlRights(5L);
			new DBNamedQuery(context, "Customer", "CustomerCodes", new ArrayList<Object>()).exec();
		} finally {
			new OperatorRightsIO().saveNamedSqlRights(context, 5L, new NamedSqlRights());
			context.commit();
			context.close();
		}
	}

	/** The sample's Customer web form opens for the administrator with every right, through the start's provider. */
	@Test
	void webFormOpensForTheAdministrator() throws Throwable {
		MidVE ve = loggedIn(21L, "client21");
		DefaultContext context = new DefaultContext(ve);
		try {
			MidVEHost veHost = new MidVEHost(context);
			veHost.setVE(ve);
			IFormBuilder builder = new WebFormBuilderFactory().newBuilder();
			builder.setVEHost(veHost);
			builder.setFormSite(new FormSite());
			builder.setMetaForm(ve.getMetaFactory().getMetaForm("Customer"));
			Form form = (Form) builder.build(builder.newEmpty());
			assertTrue(form.hasOptRights("Save"));
			assertTrue(form.hasVisibleRights("Code"));
			assertTrue(form.hasEnableRights("Code"));
		} finally {
			context.close();
		}
	}

	/**
	 * Form rights that the administrator saves in the rights editor (SetRightsService's SaveFormRights with the
	 * arguments the editor sends) reach the start's provider at its next read, with no cache dropped by hand.
	 */
	@Test
	@SuppressWarnings("unchecked")
	void savedFormRightsReachTheProvider() throws Throwable {
		IRightsProvider operator = RightsProviderFactory.getInstance().newRightsProvider(loggedIn(9L, "client9"));
		DefaultContext context = new DefaultContext(loggedIn(21L, "client21"));
		try {
			assertFalse(operator.getFormRights("Customer", null, -1L).hasOptRights("Save"));
			StringHashMap<Object> args = new StringHashMap<Object>();
			args.put("formKey", "Customer");
			args.put("operatorID", 9L);
			args.put("optRights", "[\"Save\"]");
			args.put("allOptRights", false);
			args.put("allVisibleRights", true);
			args.put("allEnableRights", true);
			((IServiceProvider<DefaultContext>) ServiceProviderFactory.createService("SetRightsService", null)).process(context, "SaveFormRights", args);
			context.commit();
			assertTrue(operator.getFormRights("Customer", null, -1L).hasOptRights("Save"));
		} finally {
			context.getDBManager().execPrepareUpdate("delete from SYS_OperatorOptRights where OperatorID=?", 9L);
			context.getDBManager().execPrepareUpdate("delete from SYS_OperatorFieldRights where OperatorID=?", 9L);
			context.commit();
			context.close();
		}
	}

	/**
	 * An operator who holds no custom rights saves (empty) custom rights for another operator through
	 * SetRightsService's SaveCustomRights: the save ends without an error.
	 */
	@Test
	@SuppressWarnings("unchecked")
	void customRightsSaveByAnOperatorWithoutCustomRights() throws Throwable {
		DefaultContext context = new DefaultContext(loggedIn(9L, "client9"));
		try {
			StringHashMap<Object> args = new StringHashMap<Object>();
			args.put("operatorID", 10L);
			args.put("allRights", false);
			args.put("rights", "");
			assertEquals(true, ((IServiceProvider<DefaultContext>) ServiceProviderFactory.createService("SetRightsService", null))
					.process(context, "SaveCustomRights", args));
			context.commit();
		} finally {
			context.close();
		}
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
