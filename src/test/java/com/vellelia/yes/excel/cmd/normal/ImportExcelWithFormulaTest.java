/*
 * Three tests share a context built in setUp from the sample solution's meta factory, a global
 * environment that supplies only that factory, a DBDSNItem built from the settings, and global DSN
 * and dictionary cache factories. exportedCustomer fills an in-memory Customer with two contacts,
 * loads the TEMPLATE workbook meta and exports the document to xlsx bytes. The first test reads
 * those bytes back with ImportExcelWithFormula; the third passes them to DTSService ImportData and
 * saves the result with DocProxy. The second hands DTSService a workbook written cell by cell.
 * tearDown closes the DB manager and clears the dictionary cache factory.
 */
package com.vellelia.yes.excel.cmd.normal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.excel.cmd.stamp.exportor.DocumentExportor4XmlTemplate;
import com.vellelia.yes.excel.service.DTSService;
import com.vellelia.yes.meta.persist.dom.excel.MetaExcelTemplateLoad;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.json.JSONObject;

/**
 * The sample Customer document is exported through an Excel template laid out as an import sheet
 * (DocumentExportor4XmlTemplate) and imported back (ImportExcelWithFormula); a workbook uploaded to
 * the DTS service's SingleImportExcel, as the attachment servlet passes it, fills a Customer
 * document; a workbook so exported, imported by the DTS service's ImportData, is saved to the
 * database through the document IO. The context runs on the MariaDB of scripts/db-start (settings
 * YES_DB_HOST, YES_DB_PORT, YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD).
 */
class ImportExcelWithFormulaTest {

	private static String setting(String name, String dflt) {
		// A system property takes precedence over an environment variable of the same name; an
		// empty value falls back to the default.
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	// Sheet Customer: keys (row 1, after the label column), captions, the head fields; sheet
	// CustomerContact: keys, captions, one row per contact.
	private static final String TEMPLATE = "<Workbook Key=\"CustomerExcel\" FormKey=\"Customer\" NeedLoadData=\"false\">"
			+ "<Sheet Name=\"Customer\"><Rows>"
			+ "<Row RowIndex=\"1\" Type=\"Fix\">" + c(1, "Const", "Customer", "") + c(2, "Const", "Code", "") + c(3, "Const", "Name", "") + "</Row>"
			+ "<Row RowIndex=\"2\" Type=\"Fix\">" + c(2, "Const", "Code", "") + c(3, "Const", "Name", "") + "</Row>"
			+ "<Row RowIndex=\"3\" Type=\"Fix\">" + c(2, "Field", "Code", "Customer") + c(3, "Field", "Name", "Customer") + "</Row>"
			+ "</Rows></Sheet>"
			+ "<Sheet Name=\"CustomerContact\"><Rows>"
			+ "<Row RowIndex=\"1\" Type=\"DetailHead\">" + c(1, "Const", "ContactName", "") + c(2, "Const", "Phone", "") + "</Row>"
			+ "<Row RowIndex=\"2\" Type=\"Fix\">" + c(1, "Const", "Contact", "") + c(2, "Const", "Phone", "") + "</Row>"
			+ "<Row RowIndex=\"3\" Type=\"Detail\" TableKey=\"CustomerContact\">" + c(1, "Field", "ContactName", "CustomerContact")
			+ c(2, "Field", "Phone", "CustomerContact") + "</Row>"
			+ "</Rows></Sheet></Workbook>";

	/**
	 * Builds one Cell element from its index, source type, definition and table key; the template
	 * passes an empty table key for Const cells and the owning table for Field cells.
	 */
	private static String c(int index, String sourceType, String definition, String tableKey) {
		return "<Cell CellIndex=\"" + index + "\" SourceType=\"" + sourceType + "\" Definition=\"" + definition
				+ "\" TableKey=\"" + tableKey + "\"/>";
	}

	/**
	 * The DSN in setUp and the direct JDBC connection in the database test read the same settings,
	 * so both reach the same database.
	 */
	private final String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/"
			+ setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	private DefaultMetaFactory factory;
	private DefaultContext context;

	@BeforeEach
	void setUp() throws Throwable {
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		IMidGlobalEnv globalEnv = new IMidGlobalEnv() {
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
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName("yes");
		dsn.setConnectionType(0);
		dsn.setDBType(DBType.parse("MySql"));
		dsn.setDriver("com.mysql.cj.jdbc.Driver");
		dsn.setURL(url);
		dsn.setUser(setting("YES_DB_USER", "yes"));
		dsn.setPassword(setting("YES_DB_PASSWORD", "yes"));
		// DSNFactory is a static instance; tearDown leaves it set and resets only the dictionary
		// cache factory.
		DSNFactory.setInstance(new DefaultDSNFactory());
		// no dictionary field is imported: the context gets no dictionary cache
		DictCacheProxyFactory.setInstance(ctx -> null);
		context = new DefaultContext(new MidVE(globalEnv, "", dsn));
	}

	@AfterEach
	void tearDown() throws Throwable {
		// Closing the DB manager releases the context's connections; the null reset undoes the
		// global factory set in setUp.
		context.getDBManager().close();
		DictCacheProxyFactory.setInstance(null);
	}

	/** The sample Customer (two contacts) exported through the template as an import workbook. */
	private byte[] exportedCustomer() throws Throwable {
		// The document is never saved, only exported, so it gets no OIDs; Code and Name go on the
		// head's first row, and each contact gets a new row from append, which the setObject calls
		// then fill.
		Document doc = DocumentUtil.newDocument(factory.getDataObject("Customer"));
		DataTable head = doc.get("Customer");
		head.first();
		head.setObject("Code", "C001");
		head.setObject("Name", "Acme");
		DataTable contacts = doc.get("CustomerContact");
		for (int i = 1; i <= 2; i++) {
			contacts.append();
			contacts.setObject("ContactName", "Contact " + i);
			// Phones come out as 555-0001 and 555-0002, the values the import assertions expect in
			// that order.
			contacts.setObject("Phone", "555-000" + i);
		}
		MetaExcelTemplateLoad load = new MetaExcelTemplateLoad(1);
		// The template is loaded from the string above, not from the solution, so the sheet layout
		// is fixed by this class.
		load.load(new ByteArrayInputStream(TEMPLATE.getBytes(StandardCharsets.UTF_8)));
		DocumentExportor4XmlTemplate exporter = new DocumentExportor4XmlTemplate((MetaExcelWorkbook) load.getRootMetaObject(), context);
		exporter.export(doc, "");
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		// Writes the POI workbook filled by export into memory, giving the bytes that both import
		// paths read.
		exporter.getWorkbook().write(xlsx);
		return xlsx.toByteArray();
	}

	@Test
	void documentExportedWithTemplateIsImportedBackToTheSameValues() throws Throwable {
		MetaDataObject customer = factory.getDataObject("Customer");
		Document imported = DocumentUtil.newDocument(customer);
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(exportedCustomer()))) {
			// The workbook is closed by try-with-resources only after importData has copied its
			// cells into the imported document.
			new ImportExcelWithFormula("Customer", context, customer, workbook, imported, false, null).importData();
		}
		DataTable h = imported.get("Customer");
		h.first();
		assertEquals("C001/Acme", h.getString("Code") + "/" + h.getString("Name"));
		DataTable c = imported.get("CustomerContact");
		StringBuilder rows = new StringBuilder();
		// beforeFirst followed by next walks every contact row; the expected string fixes both the
		// values and their order.
		for (c.beforeFirst(); c.next();) {
			rows.append(c.getString("ContactName")).append('=').append(c.getString("Phone")).append(';');
		}
		assertEquals("Contact 1=555-0001;Contact 2=555-0002;", rows.toString());
	}

	@Test
	void singleImportUploadedToTheDTSServiceFillsTheFormDocument(@TempDir Path solution) throws Throwable {
		CoreSetting.getInstance().setSolutionPath(solution.toString());
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		try (Workbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("Customer");
			// In 0-based POI terms the keys sit in row 0 at columns 1 and 2 and the values in row
			// 2, leaving row 1 for captions and column 0 for the label, as the template's rows 1
			// to 3 and cells 1 to 3 lay them out.
			sheet.createRow(0).createCell(1).setCellValue("Code");
			sheet.getRow(0).createCell(2).setCellValue("Name");
			sheet.createRow(2).createCell(1).setCellValue("C002");
			sheet.getRow(2).createCell(2).setCellValue("Beta");
			workbook.write(xlsx);
		}
		// FileData carries the upload's name and bytes; fileDatas is a list, here holding a single
		// file.
		FileData file = new FileData();
		file.setFileName("Customer.xlsx");
		file.setData(xlsx.toByteArray());
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		args.put("fileDatas", List.of(file));
		// process returns Object; for these commands the result is cast to JSONObject, with the
		// document under "document" and the imported field keys per table under "importFields".
		JSONObject result = (JSONObject) new DTSService().process(context, "SingleImportExcel", args);

		Document imported = DocumentUtil.newDocument(factory.getDataObject("Customer"));
		imported.fromJSON(result.getJSONObject("document"));
		DataTable h = imported.get("Customer");
		h.first();
		assertEquals("C002/Beta", h.getString("Code") + "/" + h.getString("Name"));
		// The Customer field list holds Code and Name in the order of their columns.
		assertEquals("[\"Code\",\"Name\"]", result.getJSONObject("importFields").getJSONArray("Customer").toString());
	}

	@Test
	void exportedWorkbookImportedByTheDTSServiceIsSavedToTheDatabase(@TempDir Path solution) throws Throwable {
		try (Connection c = DriverManager.getConnection(url, setting("YES_DB_USER", "yes"), setting("YES_DB_PASSWORD", "yes"));
				Statement st = c.createStatement()) {
			// Both tables are dropped and recreated, so the selects below see only the rows this
			// test saves.
			st.execute("DROP TABLE IF EXISTS Customer");
			st.execute("DROP TABLE IF EXISTS CustomerContact");
			st.execute("CREATE TABLE Customer (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT, DVERID INT,"
					+ " Code VARCHAR(50), Name VARCHAR(100), CountryID BIGINT, MapCount INT, Slock INT)");
			st.execute("CREATE TABLE CustomerContact (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT,"
					+ " DVERID INT, Sequence INT, ContactName VARCHAR(100), Phone VARCHAR(50), MapCount INT, Slock INT)");
		}
		CoreSetting.getInstance().setSolutionPath(solution.toString());
		FileData file = new FileData();
		file.setFileName("Customer.xlsx");
		file.setData(exportedCustomer());
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		args.put("fileDatas", List.of(file));
		JSONObject result = (JSONObject) new DTSService().process(context, "ImportData", args);

		// the client takes the imported document into its form (whose OIDs it holds) and saves it;
		// that save ends at SaveData's licence check, and the document is written behind it,
		// through the document IO that DBIOFactory serves
		MetaDataObject customer = factory.getDataObject("Customer");
		Document imported = DocumentUtil.newDocument(customer);
		imported.fromJSON(result.getJSONObject("document"));
		// The imported document comes back without usable OIDs, so the head gets 4001 and each
		// contact gets its own OID, with SOID and POID pointing at the head.
		imported.setOID(4001L);
		imported.setNew();
		DataTable h = imported.get("Customer");
		h.first();
		h.setObject("OID", 4001L);
		h.setObject("SOID", 4001L);
		DataTable c = imported.get("CustomerContact");
		for (c.beforeFirst(); c.next();) {
			// OIDs follow the 0-based row position: 4002 for the first contact and 4003 for the
			// second; Sequence runs 1 and 2.
			c.setObject("OID", 4002L + c.getPos());
			c.setObject("SOID", 4001L);
			c.setObject("POID", 4001L);
			c.setObject("Sequence", c.getPos() + 1);
		}
		new DocProxy(imported, customer).save(context, null);
		// The commit ends the transaction the save ran in, so the rows stay in the database.
		context.getDBManager().commit();

		StringBuilder rows = new StringBuilder();
		DataTable saved = context.getDBManager().execPrepareQuery("SELECT Code, Name FROM Customer");
		for (saved.beforeFirst(); saved.next();) {
			rows.append(saved.getString("Code")).append('/').append(saved.getString("Name")).append(';');
		}
		// ORDER BY Sequence fixes the contact order; with Sequence 1 and 2 from the loop, Contact
		// 1 comes first.
		saved = context.getDBManager().execPrepareQuery("SELECT SOID, ContactName, Phone FROM CustomerContact ORDER BY Sequence");
		for (saved.beforeFirst(); saved.next();) {
			rows.append(saved.getLong("SOID")).append(':').append(saved.getString("ContactName")).append('=')
					.append(saved.getString("Phone")).append(';');
		}
		// Each contact row must carry SOID 4001, showing the details were stored under the head
		// saved with them.
		assertEquals("C001/Acme;4001:Contact 1=555-0001;4001:Contact 2=555-0002;", rows.toString());
	}
}
