/*
 * Fills the formula tables before each test with three rows: a group node Approvers, an enabled
 * Participator formula Managers under it with two parameter rows, and a formula Old whose Enable
 * is -1. A context is then built on the sample server environment, with a DSN on that database.
 * The test reads Managers through DictFormulaManager and checks its type, group, operators and
 * first parameter, then expects reading Old to throw.
 */
package com.vellelia.erp.webdesigner.service.dictformula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The web designer's dictionary formulas read from the MariaDB of scripts/db-start (settings
 * YES_DB_HOST, YES_DB_PORT, YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD): an enabled participator
 * formula with its group and its parameters in order; a disabled one is not found.
 */
class DictFormulaManagerTest {

	/**
	 * System property first, then the environment variable, then dflt; an empty value counts as
	 * missing.
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * Built once per test instance, so the setup connection and the DSN use the same URL.
	 */
	private final String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306")
			+ "/" + setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	private DefaultContext context;

	@BeforeEach
	void setUp() throws Throwable {
		String user = setting("YES_DB_USER", "yes"), password = setting("YES_DB_PASSWORD", "yes");
		// Dropping and recreating both tables gives every test exactly the rows inserted below.
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			st.execute("DROP TABLE IF EXISTS ERP_FormulaDefine");
			st.execute("DROP TABLE IF EXISTS ERP_FormulaParaDtl");
			st.execute("CREATE TABLE ERP_FormulaDefine (OID BIGINT PRIMARY KEY, Code VARCHAR(50), Name VARCHAR(100),"
					+ " Define VARCHAR(500), FormulaType VARCHAR(20), FormulaSourceType INT, ParentID BIGINT, NodeType INT, Enable INT)");
			st.execute("CREATE TABLE ERP_FormulaParaDtl (OID BIGINT PRIMARY KEY, SOID BIGINT, IsFormulaPara INT, ParaKey VARCHAR(100))");
			// Managers has ParentID 1, which makes row 1 (Approvers) its group; its Define '21;22'
			// is what is read back as the operators, and Old has Enable -1.
			st.execute("INSERT INTO ERP_FormulaDefine VALUES (1,'Approvers','Approvers','',NULL,0,0,1,1),"
					+ " (2,'Managers','Managers','21;22','Participator',4,1,0,1), (3,'Old','Old','','Value',0,0,0,-1)");
			// Both parameter rows belong to SOID 2, and OID 6 is inserted before OID 5; the test
			// expects OID 5 (IsFormulaPara 1, GetOperator()) to come out first, with Type Formula.
			st.execute("INSERT INTO ERP_FormulaParaDtl VALUES (6,2,0,'Dept'), (5,2,1,'GetOperator()')");
		}
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName("yes");
		dsn.setConnectionType(0);
		dsn.setDBType(DBType.parse("MySql"));
		dsn.setDriver("com.mysql.cj.jdbc.Driver");
		dsn.setURL(url);
		dsn.setUser(user);
		dsn.setPassword(password);
		DSNFactory.setInstance(new DefaultDSNFactory());
		DictCacheProxyFactory.setInstance(ctx -> null);
		// The sample's global environment combined with this DSN sends the manager's queries to
		// the tables just built.
		context = new DefaultContext(new MidVE(UIJSONHandlerMapTest.sampleVE().getGlobalEnv(), "", dsn));
	}

	@AfterEach
	void tearDown() throws Throwable {
		// Closing the manager releases the database connection, and clearing the cache factory
		// keeps the stub out of other tests.
		context.getDBManager().close();
		DictCacheProxyFactory.setInstance(null);
	}

	@Test
	void readsAnEnabledFormulaWithItsGroupAndParameters() throws Throwable {
		DictFormula formula = DictFormulaManager.getDictFormula("Managers", context);
		assertEquals(EDictFormulaType.PARTICIPATOR, formula.getFormulaType());
		assertEquals("Approvers", formula.getGroup());
		// The Define '21;22' becomes the Long list [21, 22], split at the semicolon.
		assertEquals(Arrays.asList(21L, 22L), formula.getOperators());
		// getParas yields each parameter as a map holding Type and ParasDefine.
		HashMap<?, ?> first = (HashMap<?, ?>) formula.getParas().next();
		assertEquals("Formula", first.get("Type"));
		assertEquals("GetOperator()", first.get("ParasDefine"));
		// Old is stored with Enable -1, so the lookup throws a RuntimeException instead of
		// returning it.
		assertThrows(RuntimeException.class, () -> DictFormulaManager.getDictFormula("Old", context));
	}
}
