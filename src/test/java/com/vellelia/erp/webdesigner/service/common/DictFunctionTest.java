/*
 * Builds the two formula tables in the server database, holding one enabled Value formula,
 * CustomerTable, whose definition calls GetMainTableName('Customer'). It then registers the ERP
 * function cluster and evaluates RunDictFormula by its full class name in a context over the
 * sample meta factory. The result Customer shows that the stored definition was read from the
 * database and evaluated against the sample form's metadata. The DSN and dictionary cache
 * factories are set before the context is made, and tearDown closes the context's database manager
 * and clears the cache factory.
 */
package com.vellelia.erp.webdesigner.service.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.erp.function.ERPMidFunctionCluster;
import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.mid.parser.util.MidFunctionUtil;

import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The web designer's dictionary-formula service (DictFunction, handed over by
 * DesignFunctionRegister) run in a server formula on the sample solution: a value formula of
 * ERP_FormulaDefine giving the main table of the sample's Customer form, on the MariaDB of
 * scripts/db-start.
 */
class DictFunctionTest {

	/**
	 * Looks in the system property first and then in the environment variable of the same name; an
	 * empty or missing value gives dflt, so with no YES_DB_PORT set the port is 3306.
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * Kept in a field so tearDown can close this context's database manager after the test.
	 */
	private RichDocumentContext context;

	@AfterEach
	void tearDown() throws Throwable {
		context.getDBManager().close();
		DictCacheProxyFactory.setInstance(null);
	}

	@Test
	void runsAValueFormulaOnTheSampleCustomerForm() throws Throwable {
		// allowPublicKeyRetrieval and useSSL=false let the MySQL driver log in with a password
		// over a plain local connection.
		String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/"
				+ setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
		String user = setting("YES_DB_USER", "yes"), password = setting("YES_DB_PASSWORD", "yes");
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			// Both tables are dropped and recreated, so each run starts from the single row
			// inserted below whatever an earlier run left; the parameter table stays empty, so the
			// formula has no parameters.
			st.execute("DROP TABLE IF EXISTS ERP_FormulaDefine");
			st.execute("DROP TABLE IF EXISTS ERP_FormulaParaDtl");
			st.execute("CREATE TABLE ERP_FormulaDefine (OID BIGINT PRIMARY KEY, Code VARCHAR(50), Name VARCHAR(100),"
					+ " Define VARCHAR(500), FormulaType VARCHAR(20), FormulaSourceType INT, ParentID BIGINT, NodeType INT, Enable INT)");
			st.execute("CREATE TABLE ERP_FormulaParaDtl (OID BIGINT PRIMARY KEY, SOID BIGINT, IsFormulaPara INT, ParaKey VARCHAR(100))");
			// The doubled quotes are SQL escapes, so the stored Define reads
			// GetMainTableName('Customer'); the last column, Enable, is 1.
			st.execute("INSERT INTO ERP_FormulaDefine VALUES (7,'CustomerTable','CustomerTable',"
					+ "'GetMainTableName(''Customer'')','Value',0,0,0,1)");
		}
		// The DSN names the same database and credentials as the JDBC setup above, so the formula
		// run reads the row just written.
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName("yes");
		dsn.setConnectionType(0);
		dsn.setDBType(DBType.parse("MySql"));
		dsn.setDriver("com.mysql.cj.jdbc.Driver");
		dsn.setURL(url);
		dsn.setUser(user);
		dsn.setPassword(password);
		// These global factories must be in place before the context is created; the dictionary
		// cache stub returns null for every context.
		DSNFactory.setInstance(new DefaultDSNFactory());
		DictCacheProxyFactory.setInstance(ctx -> null);
		new MidFunctionUtil().regFunctionProvider(new ERPMidFunctionCluster());
		// The sample solution's meta factory lets GetMainTableName find the Customer form, and the
		// server environment below returns only this factory.
		IMetaFactory sample = UIJSONHandlerMapTest.sampleVE().getMetaFactory();
		IMidGlobalEnv server = new IMidGlobalEnv() {
			public IMetaFactory getMetaFactory() {
				return sample;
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
		context = new RichDocumentContext(new MidVE(server, "", dsn));

		// RunDictFormula takes the key CustomerTable, evaluates the stored definition in this
		// context and returns its value, the main table key Customer.
		assertEquals("Customer", context.evalFormula(DictFunction.class.getName() + ".RunDictFormula('CustomerTable')", ""));
	}
}
