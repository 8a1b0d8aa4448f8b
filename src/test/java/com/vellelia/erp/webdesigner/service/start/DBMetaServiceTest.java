/*
 * Reads the sample CustomerApproval definition from the classpath, raises its Version attribute
 * from 1 to 2, stores it in bpmn_workflow as OID 31 and binds it to the Customer form in
 * bpmn_workflowbind. It then runs DBMetaService once on a context over the sample environment.
 * Afterwards the shared meta factory must report version 2, the profile CustomerApproval_V2 with
 * form key Customer, and the start caption Approve from the binding. The database must hold the
 * Customer form's rights table, and DBWorkflowUtil must give 31 as the deployed OID. The cache,
 * schema create and schema check factories are set before the context is made.
 */
package com.vellelia.erp.webdesigner.service.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.erp.webdesigner.service.workflow.util.DBWorkflowUtil;
import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.schemamgr.MidSchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.MidSchemaCreateFactory;
import com.vellelia.yes.mid.schemamgr.SchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.SchemaCreateFactory;
import com.vellelia.yes.mid.simple.SimpleCacheFactory;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The server's start listener for workflows kept in the database (MariaDB of scripts/db-start): a
 * second version of the sample's CustomerApproval in bpmn_workflow and its binding to the Customer
 * form in bpmn_workflowbind replace the solution's file versions in the meta factory, and the
 * bound form's BPM relation (form rights) table is built.
 */
class DBMetaServiceTest {

	/**
	 * System property first, then the environment variable, then dflt; an empty value counts as
	 * missing.
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * Kept in a field so tearDown can close this context's database manager.
	 */
	private DefaultContext context;

	@AfterEach
	void tearDown() throws Throwable {
		context.getDBManager().close();
		DictCacheProxyFactory.setInstance(null);
	}

	@Test
	void loadsTheDatabaseWorkflowAndItsBinding() throws Throwable {
		String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/"
				+ setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
		String user = setting("YES_DB_USER", "yes"), password = setting("YES_DB_PASSWORD", "yes");
		String xml;
		// Replacing Version="1" with "2" makes the database copy a later version than the
		// solution's file; this works only if that exact attribute text is in the file.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("solutions/sample/basic/BPM/CustomerApproval.xml")) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("Version=\"1\"", "Version=\"2\"");
		}
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			st.execute("DROP TABLE IF EXISTS bpmn_workflow");
			st.execute("DROP TABLE IF EXISTS bpmn_workflowbind");
			// Customer_FR is dropped as well, so a run does not start with the rights table an
			// earlier run created.
			st.execute("DROP TABLE IF EXISTS Customer_FR");
			st.execute("CREATE TABLE bpmn_workflow (OID BIGINT PRIMARY KEY, Code VARCHAR(50), Name VARCHAR(100),"
					+ " WorkflowKey VARCHAR(50), Version INT, content TEXT, NodeType INT, Enable INT)");
			st.execute("CREATE TABLE bpmn_workflowbind (OID BIGINT PRIMARY KEY, BindType VARCHAR(20), BillKey VARCHAR(50),"
					+ " DynamicBinding INT, StartCaption VARCHAR(50), StartAction VARCHAR(200), WorkflowKey VARCHAR(50),"
					+ " WorkflowKeyFormula VARCHAR(200), Perm TEXT, WorkflowDict BIGINT, NodeType INT, Enable INT)");
			// The XML goes in as a bound parameter because its quotes would need escaping in a
			// literal; the row has OID 31, Code CustomerApproval_V2, WorkflowKey CustomerApproval,
			// Version 2 and Enable 1.
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO bpmn_workflow VALUES (31,'CustomerApproval_V2',"
					+ "'Customer approval','CustomerApproval',2,?,0,1)")) {
				ps.setString(1, xml);
				ps.execute();
			}
			// WorkflowDict 31 points at the workflow row above; BillKey Customer and StartCaption
			// Approve are the values the assertions read back.
			st.execute("INSERT INTO bpmn_workflowbind VALUES (41,'Form','Customer',0,'Approve','','CustomerApproval','','',31,0,1)");
		}
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName("yes");
		dsn.setConnectionType(0);
		dsn.setDBType(DBType.parse("MySql"));
		dsn.setDriver("com.mysql.cj.jdbc.Driver");
		dsn.setURL(url);
		dsn.setUser(user);
		dsn.setPassword(password);
		// All of these global factories are set before the context is created and the service
		// runs.
		DSNFactory.setInstance(new DefaultDSNFactory());
		DictCacheProxyFactory.setInstance(ctx -> null);
		CacheFactory.setInstance(new SimpleCacheFactory());
		SchemaCreateFactory.setInstance(new MidSchemaCreateFactory());
		SchemaCheckFactory.setInstance(new MidSchemaCheckFactory());
		context = new DefaultContext(new MidVE(UIJSONHandlerMapTest.sampleVE().getGlobalEnv(), "", dsn));

		// The service runs once, as at server start; every assertion below reads the shared meta
		// factory or the database afterwards.
		new DBMetaService().invoke(context);

		MetaBPM bpm = context.getVE().getMetaFactory().getMetaBPM();
		// Version 2 shows that the database row, not the solution's version 1 file, is now in the
		// deploy info.
		assertEquals(2, bpm.getMetaBPMDeployInfoCollection().get("CustomerApproval").getVersion());
		// The profile is keyed by the row's Code, CustomerApproval_V2, and its definition carries
		// the bound form key.
		assertEquals("Customer", bpm.getProfileMap().get("CustomerApproval_V2").getDefination().getFormKey());
		assertEquals("Approve", bpm.getMetaProcessMapCollection().getFormMapInfo("Customer").getStartCaption());
		String rightsTable = context.getVE().getMetaFactory().getDataObject("Customer").getFormRightsTable().getKey();
		// Checked through the context's own manager, which uses the same database as the setup.
		assertTrue(context.getDBManager().checkTableExist(rightsTable));
		// 31 is the OID of the bpmn_workflow row inserted above.
		assertEquals(31, DBWorkflowUtil.getDeployedWorkflowOID("CustomerApproval", context));
	}
}
