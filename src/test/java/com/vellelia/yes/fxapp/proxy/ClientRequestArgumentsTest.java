/*
 * Each test has a client proxy post a real request to an HttpServer on a free local port. The
 * handler parses the multipart body with Commons FileUpload into a StringHashMap, and the test
 * replays those arguments into the server-side service or command. The rights test writes through
 * its own IDSNFactory to a MySQL-protocol database and checks the rows. The load test stops at the
 * licence check, and the expression test evaluates a named process with a client date. tearDown
 * resets the DSN, dictionary cache and rights provider factories.
 */
package com.vellelia.yes.fxapp.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dev.runmode.cache.SimpleCacheFactory;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.schema.SystemTableSchema;
import com.vellelia.yes.mid.cmd.data.LoadDataCmd;
import com.vellelia.yes.mid.service.data.SetRightsService;
import com.vellelia.yes.mid.service.mid.EvalMidExpService;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.dataobject.MetaNamedProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDSN;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.IForm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Requests as the client's proxies build them (Request's multipart post, caught by a local HTTP
 * server), read by the server's commands that answer them: a role's entry rights (MariaDB on
 * 127.0.0.1; YES_DB_* settings), the load of a document, a named mid expression with a date.
 */
class ClientRequestArgumentsTest {

	/**
	 * Started by catchRequest and stopped in tearDown after each test.
	 */
	private HttpServer server;

	/**
	 * A JVM system property wins over the environment variable of the same name, and an absent or
	 * empty value falls back to def. With neither set, setting("YES_DB_PORT", "3306") gives
	 * "3306".
	 */
	private static String setting(String name, String def) {
		String value = System.getProperty(name, System.getenv(name));
		return value == null || value.isEmpty() ? def : value;
	}

	private static Connection connect() throws Exception {
		String url = "jdbc:mysql://127.0.0.1:" + setting("YES_DB_PORT", "3306") + "/" + setting("YES_DB_NAME", "yes");
		return DriverManager.getConnection(url, setting("YES_DB_USER", "yes"), setting("YES_DB_PASSWORD", "yes"));
	}

	/** The arguments of the client's next post, as the servlet takes them from the multipart form. */
	private StringHashMap<Object> catchRequest(String reply) throws Exception {
		// Returned empty and filled later on the server's handler thread. The handler parses the
		// body before it sends the answer, so the map is complete once the client's call has
		// returned.
		StringHashMap<Object> args = new StringHashMap<Object>();
		// Port 0 lets the system pick a free port, which is read back below to build the client
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/yes/servlet", exchange -> {
			try {
				byte[] body = exchange.getRequestBody().readAllBytes();
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				// FileUpload reads through a RequestContext; this one serves the already-read body
				// with the request's own Content-Type, which carries the multipart boundary.
				RequestContext request = new RequestContext() {
					public String getCharacterEncoding() {
						return "UTF-8";
					}

					public String getContentType() {
						return type;
					}

					public int getContentLength() {
						return body.length;
					}

					public InputStream getInputStream() {
						return new ByteArrayInputStream(body);
					}
				};
				for (FileItem item : new FileUpload(new DiskFileItemFactory()).parseRequest(request)) {
					args.put(item.getFieldName(), item.getString("UTF-8"));
				}
			} catch (Exception e) {
				// HttpHandler.handle may only throw IOException, so parse failures are wrapped to
				// leave the handler.
				throw new IOException(e);
			}
			byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			// The declared length is the exact byte count of the UTF-8 reply, which the body
			// written next must match.
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		// ProxySetting.setURL is static, so the client proxies used afterwards post to this
		// server's /yes/servlet context.
		ProxySetting.setURL("http://127.0.0.1:" + server.getAddress().getPort() + "/yes");
		return args;
	}

	/** The client of the logged-in operator 21. */
	private static FxVE client() {
		FxVE ve = new FxVE(null);
		ve.getEnv().setUserID(21L);
		ve.getEnv().setClientID("client-21");
		return ve;
	}

	/** A server on the sample solution. */
	private static MidVE sampleVE() throws Throwable {
		String sample = new File(ClientRequestArgumentsTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		// Serves only the sample meta factory; plugins and extension function maps are null and
		// the version is empty.
		IMidGlobalEnv env = new IMidGlobalEnv() {
			public IMetaFactory getMetaFactory() {
				return factory;
			}

			public URLClassLoader getPluginsClassLoader() {
				return null;
			}

			public ExtReportFuncImplMap getExtReportFuncImplMap() {
				return null;
			}

			public void unload() {
			}

			public ExtMidFuncImplMap getExtMidFuncImplMap() {
				return null;
			}

			public String getVersion() {
				return "";
			}
		};
		return new MidVE(env, "", null);
	}

	@AfterEach
	void tearDown() {
		// stop(0) closes the listener without waiting for open exchanges, and the three factories
		// go back to null so later tests in the same JVM don't pick them up.
		server.stop(0);
		DSNFactory.setInstance(null);
		DictCacheProxyFactory.setInstance(null);
		RightsProviderFactory.setInstance(null);
	}

	@Test
	void roleEntryRightsLandOnTheRole() throws Throwable {
		StringHashMap<Object> args = catchRequest("{\"data\":true}");
		// Sends role 3's entry key Customer; args then holds that post's fields, and {"data":true}
		// is only what the proxy gets back.
		new RemoteSetRightsProxy(client()).saveRoleEntryRights(3L, Arrays.asList("Customer"), false);

		// Each DSN the server side asks for is a fresh connection with auto-commit off, so the
		// writes made through the context can be rolled back in finally.
		DSNFactory.setInstance(new IDSNFactory() {
			public void init() {
			}

			public IDSN createDSN(DSNItem item, String key) throws Throwable {
				return createDSN(null, item, key);
			}

			public IDSN createDSN(IServiceContext ctx, DSNItem item, String key) throws Throwable {
				Connection conn = connect();
				conn.setAutoCommit(false);
				return new MySqlDBManager(null, conn);
			}
		});
		DictCacheProxyFactory.setInstance(ctx -> null);
		// the rights cache the start's simple cache setting gives
		CacheFactory.setInstance(new SimpleCacheFactory());
		com.vellelia.yigo.cache.CacheFactory.setInstance(new com.vellelia.yes.mid.simple.SimpleCacheFactory());
		// the rights setter holds every entry
		EntryRights own = new EntryRights();
		own.setAllRights(true);
		// Answers getEntryRights with own and returns null for every other IRightsProvider method.
		IRightsProvider provider = (IRightsProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IRightsProvider.class }, (proxy, method, a) -> "getEntryRights".equals(method.getName()) ? own : null);
		RightsProviderFactory.setInstance(new RightsProviderFactory() {
			public IRightsProvider newRightsProvider(DefaultContext ctx) {
				return provider;
			}
		});
		// The DSNItem overrides only getDBType; database access from this context is meant to
		// reach the DSNFactory installed above.
		DefaultContext context = new DefaultContext(new MidVE(null, "", new DSNItem() {
			public int getDBType() {
				return 4;
			}
		}));
		try {
			// the rights tables are the program's, made by its schema step; no rows of ID 3 before
			SystemTableSchema.maintain(context.getDBManager());
			// Runs on its own auto-commit connection, so the counts below see only what
			// SaveEntryRights writes.
			deleteEntryRights(3L);
			new SetRightsService().process(context, "SaveEntryRights", args);
			DataTable role = context.getDBManager().execPrepareQuery("select RoleID, EntryKey from SYS_RoleEntryRights where RoleID = 3");
			DataTable operator = context.getDBManager().execPrepareQuery("select OperatorID from SYS_OperatorEntryRights where OperatorID = 3");
			// One role row for Customer and no operator row with ID 3 shows the ID was stored as a
			// role, not as an operator.
			assertEquals(1, role.size());
			assertEquals(3L, role.getLong(0, "RoleID"));
			assertEquals("Customer", role.getString(0, "EntryKey"));
			assertEquals(0, operator.size());
		} finally {
			// Rollback undoes the service's writes in the context's transaction; the delete after
			// close removes any rows with ID 3 that were committed anyway.
			context.rollback();
			context.close();
			deleteEntryRights(3L);
		}
	}

	private static void deleteEntryRights(long id) throws Exception {
		try (Connection admin = connect(); Statement st = admin.createStatement()) {
			st.execute("delete from SYS_RoleEntryRights where RoleID = " + id);
			st.execute("delete from SYS_OperatorEntryRights where OperatorID = " + id);
		}
	}

	@Test
	void loadDataReadsTheClientsDataObjectAndEndsAtTheLicenceCheck() throws Throwable {
		MidVE ve = sampleVE();
		DictCacheProxyFactory.setInstance(ctx -> null);
		StringHashMap<Object> args = catchRequest("{\"data\":null}");
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(3001L);
		// Sends the Customer data object with OID 3001 and a filter map holding the same OID; the
		// {"data":null} reply is only what the proxy receives.
		new RemoteServiceProxy(client()).loadByDataObject(null, ve.getMetaFactory().getDataObject("Customer"), 3001L, filterMap, null);

		// the command that the service makes of them loads the Customer 3001 behind the licence check,
		// which (no licence file, no sessions) refuses with its hidden-stack refusal
		LoadDataCmd cmd = new LoadDataCmd();
		DefaultContext context = new DefaultContext(ve);
		// dealArguments reads the caught arguments; objectKey is private, so reflection reads it
		// to check the data object key arrived as Customer.
		cmd.dealArguments(context, args);
		Field objectKey = cmd.getClass().getDeclaredField("objectKey");
		objectKey.setAccessible(true);
		assertEquals("Customer", objectKey.get(cmd));
		// Every method of this ISessionInfoMap answers 0L, so both session providers report
		// nothing.
		ISessionInfoMap noSessions = (ISessionInfoMap) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISessionInfoMap.class }, (proxy, method, a) -> 0L);
		SessionInfoProviderHolder.setSimpleInstance(() -> noSessions);
		SessionInfoProviderHolder.setMobileInstance(() -> noSessions);
		// Counter.count is static and shared across the JVM; setting it to 0 gives the licence
		// check a known starting count.
		Counter.count = 0L;
		RuntimeException refusal = assertThrows(RuntimeException.class, () -> cmd.doCmd(context));
		// An empty stack trace identifies the hidden-stack refusal, and Counter.passed staying
		// false shows the check did not pass.
		assertEquals(0, refusal.getStackTrace().length);
		assertFalse(Counter.passed);
	}

	@Test
	void namedMidExpressionTakesTheClientsDate() throws Throwable {
		MidVE ve = sampleVE();
		MetaForm form = ve.getMetaFactory().getMetaForm("Customer");
		MetaProcess process = new MetaProcess();
		process.setKey("DaysSince");
		// The process body takes DateDiff of parameter Since against a fixed date with unit 'd'.
		process.setContent("DateDiff(Since, '2026-12-20', 'd')");
		MetaNamedProcess named = new MetaNamedProcess();
		named.add(process);
		// Attaches DaysSince to the Customer form's data object in this factory's loaded metadata,
		// so the server side finds it when it evaluates the caught request.
		form.getDataSource().getDataObject().setNamedProcess(named);
		// Only getMetaForm is answered, with the Customer form; every other IForm method returns
		// null.
		IForm clientForm = (IForm) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IForm.class },
				(proxy, method, a) -> "getMetaForm".equals(method.getName()) ? form : null);
		StringHashMap<Object> args = catchRequest("{\"data\":null}");
		// Date(126, 11, 13, 10, 30) is 13 December 2026, 10:30 local time, because this Date
		// constructor counts years from 1900 and months from 0; it is sent as the value of Since.
		new RemoteServiceProxy(client()).evalNamedMidExp(clientForm, "DaysSince", null, new String[] { "Since" },
				new Object[] { new Date(126, 11, 13, 10, 30) });

		DictCacheProxyFactory.setInstance(ctx -> null);
		// Evaluates DaysSince from the decoded request; for Since at 13 December 2026 10:30
		// against 20 December, the expected result is 6.
		assertEquals(6, ((Number) new EvalMidExpService().process(new DefaultContext(ve), "EvalNamedMidExp", args)).intValue());
	}
}
