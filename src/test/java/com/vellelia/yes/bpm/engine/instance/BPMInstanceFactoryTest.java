package com.vellelia.yes.bpm.engine.instance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.bpm.BPMMidFunction.BPMMidFunctionProvider;
import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.extend.service.BPMExtendService;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.schema.DefaultBPMSchemaProxyFactory;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.bpm.service.cmd.BPMService;
import com.vellelia.yes.bpm.service.util.CommitWorkitemUtil;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.schema.SystemTableSchema;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.total.BPMDataObjectCreater;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDSN;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentFactory;

import java.io.File;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sample's CustomerApproval process run by the engine on the MariaDB of scripts/db-start
 * (settings YES_DB_HOST, YES_DB_PORT, YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD), behind the
 * licence checks of the BPM commands: the instance started for a Customer document, its work item
 * created for the participator, committed, the decision taking the transition its condition picks
 * (the end, or back to the task), a committed work item revoked, a work item transferred to
 * another operator through the BPMExtend service, and the next node's participators asked of the
 * BPM service as the client asks. The engine's SQL names its
 * tables in mixed case (WF_Workitem, WF_workitem), so the database must run with
 * lower_case_table_names=1.
 */
class BPMInstanceFactoryTest {
	/**
	 * The user ID of every context newContext makes. The participator formula of task Apply gives
	 * this operator.
	 */
	private static final long OPERATOR = 21L;
	/**
	 * Static, because load sets them once and AddParticipatorsTest reuses them through load and
	 * the static helpers.
	 */
	private static String url, user, password;
	private static DefaultMetaFactory factory;
	private static IMidGlobalEnv globalEnv;

	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	@BeforeAll
	static void setUp() throws Throwable {
		load(new File(BPMInstanceFactoryTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent());
	}

	/** The engine on the database, with the solution of the given folder (the sample or a copy of it). */
	static void load(String sample) throws Throwable {
		url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/"
				+ setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
		user = setting("YES_DB_USER", "yes");
		password = setting("YES_DB_PASSWORD", "yes");
		factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		// The engine reads the solution through the global meta factory, so it must point at the
		// folder just loaded.
		MetaFactory.setGlobalInstance(factory);
		globalEnv = new IMidGlobalEnv() {
			public DefaultMetaFactory getMetaFactory() {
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
		// Every DSN request gets a fresh connection with auto-commit off, so nothing a context
		// writes is stored until its commit. The DSN item and key are not used.
		DSNFactory.setInstance(new IDSNFactory() {
			public void init() {
			}

			public IDSN createDSN(DSNItem item, String key) throws Throwable {
				return createDSN(null, item, key);
			}

			public IDSN createDSN(IServiceContext ctx, DSNItem item, String key) throws Throwable {
				Connection conn = DriverManager.getConnection(url, user, password);
				conn.setAutoCommit(false);
				return new MySqlDBManager(null, conn);
			}
		});
		// no dictionaries are read here
		DictCacheProxyFactory.setInstance(ctx -> null);
		// The mid functions and the BPM ones are registered so the process's formulas can be
		// evaluated.
		MidFunctionImplMap.getMidInstance().regFunctionProvider(new MidFunctionProvider());
		MidFunctionImplMap.getMidInstance().regFunctionProvider(new BPMMidFunctionProvider());

		// the system tables as the start's schema step makes them; the tables of the engine and of the
		// sample's Customer, made afresh
		List<MetaSchemaTable> tables = new ArrayList<MetaSchemaTable>();
		tables.addAll(BPMDataObjectCreater.getBPMDataObject(factory).getSchemeTableList());
		tables.addAll(BPMDataObjectCreater.getWorkitemDataObject().getSchemeTableList());
		tables.addAll(factory.getDataObject("Customer").getSchemeTableList());
		tables.add(factory.getDataObject("Customer").getFormRightsTable());
		DefaultContext context = newContext();
		MySqlDBManager dbm = (MySqlDBManager) context.getDBManager();
		// The system tables are kept up to date and committed before the other tables are rebuilt.
		SystemTableSchema.maintain(dbm);
		context.commit();
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			for (MetaSchemaTable table : tables) {
				// The engine and Customer tables are dropped and made afresh once per load. Rows
				// of one test stay visible to the next.
				st.execute("DROP TABLE IF EXISTS " + table.getKey());
				StringBuilder ddl = new StringBuilder("CREATE TABLE ").append(table.getKey()).append(" (");
				List<String> keys = new ArrayList<String>();
				for (MetaSchemaColumn column : table.getColumnCollection()) {
					// The column definitions come from the MySQL manager, so the types match what
					// the server would create.
					ddl.append(dbm.getColumnDef(column)).append(", ");
					if (column.isPK()) {
						keys.add(column.getKey());
					}
				}
				// Every column definition ends in ", ", and this tail closes the list. Columns A
				// and B with key A give "CREATE TABLE T (A ..., B ..., PRIMARY KEY (A))". A table
				// with no key gets an extra OID bigint column instead.
				ddl.append(keys.isEmpty() ? "OID bigint" : "PRIMARY KEY (" + String.join(",", keys) + ")").append(")");
				st.execute(ddl.toString());
			}
		}
		context.close();
	}

	@AfterAll
	static void tearDown() {
		// The DSN factory and dictionary stub are process-wide, so they are cleared after the
		// class.
		DSNFactory.setInstance(null);
		DictCacheProxyFactory.setInstance(null);
	}

	static DefaultContext newContext() throws Throwable {
		// The DSN factory above ignores the item, so only the database type is given.
		DefaultContext context = new DefaultContext(new MidVE(globalEnv, "", new DSNItem() {
			public int getDBType() {
				return 4;
			}
		}));
		context.getVE().getEnv().setUserID(OPERATOR);
		return context;
	}

	/**
	 * The head row is appended to an empty document, with OID and SOID both the document's OID. An
	 * empty code makes the decision return to the task.
	 */
	static Document customer(long oid, String code) throws Throwable {
		MetaDataObject dataObject = factory.getDataObject("Customer");
		Document doc = new DocumentFactory().newEmptyDocument(dataObject);
		doc.setOID(oid);
		DataTable head = doc.get("Customer");
		head.append();
		head.setLong("OID", oid);
		head.setLong("SOID", oid);
		head.setString("Code", code);
		return doc;
	}

	/**
	 * The query runs on a connection of its own, so it sees only what the contexts have committed.
	 * Arguments bind to the placeholders in order.
	 */
	static List<Object[]> rows(String sql, Object... args) throws Throwable {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Connection c = DriverManager.getConnection(url, user, password); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** Starts the process for a new Customer document and returns the instance ID. */
	static long start(long oid, String code) throws Throwable {
		DefaultContext context = newContext();
		Document doc = customer(oid, code);
		BPMContext bpm = new BPMContext(context);
		bpm.setFormKey("Customer");
		bpm.setDocument(doc);
		BPMInstance instance = BPMInstanceFactory.startInstance(bpm, doc, "CustomerApproval", true, "Customer");
		bpm.getInstanceDataContainer().save();
		context.commit();
		context.close();
		return instance.getInstanceID();
	}

	private static void commit(long workitemID, Document doc) throws Throwable {
		DefaultContext context = newContext();
		BPMContext bpm = new BPMContext(context);
		bpm.setFormKey("Customer");
		bpm.setDocument(doc);
		WorkitemInfo info = new WorkitemInfo();
		info.setWorkitemID(workitemID);
		// Audit result 1, with "ok" as the operator's remark.
		info.setAuditResult(1);
		info.setUserInfo("ok");
		CommitWorkitemUtil.commitWorkitem(bpm, info);
		bpm.getInstanceDataContainer().save();
		context.commit();
		context.close();
	}

	/**
	 * One row per open work item (state 1) and participator, oldest work item first.
	 */
	private static List<Object[]> pending(long oid) throws Throwable {
		return rows("select w.WorkitemID, w.NodeID, p.OperatorID from WF_Workitem w join WF_Participator p on p.WorkitemID=w.WorkitemID"
				+ " where w.OID=? and w.WorkitemState=1 order by w.WorkitemID", oid);
	}

	private static int state(long instanceID) throws Throwable {
		// Throws if the instance has no row.
		return ((Number) rows("select InstanceState from BPM_Instance where InstanceID=?", instanceID).get(0)[0]).intValue();
	}

	static long id(Object value) {
		return ((Number) value).longValue();
	}

	/** The engine's part of a revoke (RevokeWorkitemCmd, behind RollbackToWorkitemCmd's licence check). */
	private static void revoke(long workitemID, long operator, Document doc) throws Throwable {
		DefaultContext context = newContext();
		// The revoke runs as the given operator, so a different one can be refused.
		context.getVE().getEnv().setUserID(operator);
		try {
			BPMContext bpm = new BPMContext(context);
			bpm.setFormKey("Customer");
			bpm.setDocument(doc);
			Workitem workitem = WorkitemUtil.loadWorkitem(bpm, workitemID);
			BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpm, workitem.getInstanceID());
			instance.getInstanceData().rollbackToWorkitem(bpm, workitemID, true);
			bpm.getInstanceDataContainer().save();
			context.commit();
		} finally {
			context.close();
		}
	}

	@Test
	void startCommitAndDecideToTheEnd() throws Throwable {
		// Every test uses its own document OIDs, because the tables are not rebuilt between tests
		// and pending filters by OID.
		long instanceID = start(1001L, "C-1");
		// State 1 while the instance runs; state 2 once it has reached the end.
		assertEquals(1, state(instanceID));

		// the work item of the task Apply, for the participator its formula gives (the operator)
		List<Object[]> items = pending(1001L);
		assertEquals(1, items.size());
		assertEquals(2, id(items.get(0)[1]));
		assertEquals(OPERATOR, id(items.get(0)[2]));

		// the code is given, so the decision takes Accept to the end
		commit(id(items.get(0)[0]), customer(1001L, "C-1"));
		assertEquals(2, state(instanceID));
		assertTrue(pending(1001L).isEmpty());
	}

	@Test
	void transferTaskHandsTheWorkitemToAnotherOperator() throws Throwable {
		start(1003L, "C-3");
		long first = id(pending(1003L).get(0)[0]);
		DefaultContext context = newContext();
		try {
			StringHashMap<Object> args = new StringHashMap<Object>();
			// The BPMExtend service takes its arguments as numbers and booleans, not the strings
			// the BPM service takes.
			args.put("WorkitemID", first);
			args.put("OperatorID", OPERATOR + 1);
			args.put("CreateRecord", true);
			args.put("AuditResult", 1);
			BPMContext bpm = new BPMContext(context);
			bpm.setFormKey("Customer");
			bpm.setDocument(customer(1003L, "C-3"));
			new BPMExtendService().process(bpm, "TransferTask", args);
			context.commit();
		} finally {
			context.close();
		}
		// the first work item is closed, a new one on the same task waits for the other operator
		List<Object[]> items = pending(1003L);
		assertEquals(1, items.size());
		assertNotEquals(first, id(items.get(0)[0]));
		assertEquals(2, id(items.get(0)[1]));
		assertEquals(OPERATOR + 1, id(items.get(0)[2]));
	}

	@Test
	void bpmServiceAnswersTheNextNodesParticipatorsAsTheClientAsks() throws Throwable {
		start(1004L, "C-4");
		long first = id(pending(1004L).get(0)[0]);
		DefaultContext context = newContext();
		try {
			// the arguments as the desktop client's request carries them
			StringHashMap<Object> args = new StringHashMap<Object>();
			args.put("workitemID", Long.toString(first));
			args.put("processKey", "CustomerApproval");
			BPMContext bpm = new BPMContext(context);
			bpm.setFormKey("Customer");
			bpm.setDocument(customer(1004L, "C-4"));
			// the code is given: the decision goes on to the end, where nobody takes part
			DataTable next = (DataTable) new BPMService().process(bpm, "GetNextNodeParticipator", args);
			assertEquals(0, next.size());
		} finally {
			context.close();
		}
	}

	@Test
	void batchDistributionGoesOnPastAWorkitemThatIsGone() throws Throwable {
		// the work item that a commit made is gone again after the commit is revoked
		start(1005L, "");
		long first = id(pending(1005L).get(0)[0]);
		commit(first, customer(1005L, ""));
		// The work item the commit created on Apply, which the revoke then removes.
		long gone = id(pending(1005L).get(0)[0]);
		revoke(first, OPERATOR, customer(1005L, ""));
		// An open work item of another document, listed after the removed one in the batch.
		start(1006L, "C-6");
		long open = id(pending(1006L).get(0)[0]);
		DefaultContext context = newContext();
		try {
			StringHashMap<Object> args = new StringHashMap<Object>();
			args.put("operatorID", Long.toString(OPERATOR + 1));
			// The IDs as a JSON array, for example "[12,15]", with the removed one first.
			args.put("WIDListStr", "[" + gone + "," + open + "]");
			BPMContext bpm = new BPMContext(context);
			Object result = new BPMService().process(bpm, "BatchDistributeWorkitem", args);
			context.commit();
			assertEquals("{\"result\":true}", result.toString());
		} finally {
			context.close();
		}
		// the open work item is shown to the chosen operator only
		assertEquals(0, id(rows("select visible from WF_Participator where WorkitemID=? and OperatorID=?", open, OPERATOR).get(0)[0]));
	}

	/** The form rights of the operator on the document, added as the start and a work item's commit add them. */
	private static void addPerm(long oid, PermInfo permInfo) throws Throwable {
		DefaultContext context = newContext();
		try {
			// The rights row is stored for this OID under the context's operator.
			context.setOID(oid);
			new DefaultBPMSchemaProxyFactory().newProxy().addPerm(context, "Customer", permInfo);
			context.commit();
		} finally {
			context.close();
		}
	}

	@Test
	void editRightsGivenLaterAreSavedForARowStoredWithoutThem() throws Throwable {
		// the start stores the operator's row with a field not editable and no edit rights; a later
		// work item gives edit rights
		PermInfo atStart = new PermInfo();
		// At the start, only Code is enabled; no edit rights are given.
		atStart.addEnable("Code");
		addPerm(1007L, atStart);
		PermInfo given = new PermInfo();
		given.addOpt("Customer");
		addPerm(1007L, given);
		// The later edit rights reach the row the start stored.
		assertEquals("Customer", rows("select OptRights from Customer_FR where SOID=? and OperatorID=?", 1007L, OPERATOR).get(0)[0]);
	}

	@Test
	void decisionReturnsToTheTaskAndTheCommitIsRevoked() throws Throwable {
		long instanceID = start(1002L, "");
		long first = id(pending(1002L).get(0)[0]);

		// no code: the decision takes Return back to Apply, which gets a new work item
		commit(first, customer(1002L, ""));
		List<Object[]> items = pending(1002L);
		assertEquals(1, items.size());
		assertEquals(2, id(items.get(0)[1]));
		assertNotEquals(first, id(items.get(0)[0]));
		assertEquals(1, state(instanceID));

		// only the operator who committed may take the work item back
		assertThrows(BPMError.class, () -> revoke(first, OPERATOR + 1, customer(1002L, "")));
		revoke(first, OPERATOR, customer(1002L, ""));
		items = pending(1002L);
		assertEquals(1, items.size());
		// The revoke reopens the committed work item itself rather than making a new one.
		assertEquals(first, id(items.get(0)[0]));
	}

	@Test
	void registerAttachmentStoresTheGivenAttachmentOID() throws Throwable {
		long instanceID = start(1008L, "C-8");
		DefaultContext context = newContext();
		try {
			StringHashMap<Object> args = new StringHashMap<Object>();
			args.put("OID", 1008L);
			args.put("Key", "Contract");
			// The attachment's OID is given by the caller and must be stored unchanged.
			args.put("AttachmentOID", 7008L);
			args.put("AttachmentInfo", "contract.pdf");
			args.put("AttachmentPara", "");
			BPMContext bpm = new BPMContext(context);
			bpm.setFormKey("Customer");
			bpm.setDocument(customer(1008L, "C-8"));
			new BPMService().process(bpm, "RegisterAttachment", args);
			context.commit();
		} finally {
			context.close();
		}
		List<Object[]> stored = rows("select OID from BPM_AttachmentInfo where InstanceID=? and AttachmentKey=?", instanceID, "Contract");
		assertEquals(1, stored.size());
		assertEquals(7008L, id(stored.get(0)[0]));
	}
}
