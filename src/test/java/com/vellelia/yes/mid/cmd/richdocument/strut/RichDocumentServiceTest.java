/*
 * Before each test, builds a MidVE over the sample solution and a MySQL data source, then drives
 * RichDocumentService with argument maps like those a client sends: creating a Customer, exporting
 * it to Excel, failing on a bad table-filter formula, and keeping row state after a clear. setUp
 * publishes the meta factory and dictionary cache factory and saves the solution path; tearDown
 * resets the first two and restores the path. Each service call gets its own RichDocumentContext,
 * whose DB manager is closed in a finally block.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ERP rich-document service ("RichDocument") on the sample solution's Customer form, its new
 * OIDs taken from the Sys_IDSeed table of the MariaDB of scripts/db-start (settings YES_DB_HOST,
 * YES_DB_PORT, YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD).
 */
class RichDocumentServiceTest {

	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * The query options are MySQL Connector/J settings; the same URL and credentials serve the raw
	 * JDBC connection in setUp and the data source given to the MidVE, so both reach one database.
	 */
	private final String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306")
			+ "/" + setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	private final String user = setting("YES_DB_USER", "yes");
	private final String password = setting("YES_DB_PASSWORD", "yes");
	private MidVE ve;
	private String solutionPath;

	@BeforeEach
	void setUp() throws Throwable {
		// Creates the OID seed table before any document is made; IF NOT EXISTS keeps rows from
		// earlier runs instead of dropping them.
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS Sys_IDSeed (IDType INT, IDName VARCHAR(50), SeedID BIGINT)");
		}
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		// Loads the solution once before the factory is published as the global instance.
		factory.getSolution();
		MetaFactory.setGlobalInstance(factory);
		// A minimal environment in which only the meta factory is real; the plugin class loader
		// and both function maps are null, and the version is empty.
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
		dsn.setUser(user);
		dsn.setPassword(password);
		DSNFactory.setInstance(new DefaultDSNFactory());
		// Every context gets null as its dictionary cache.
		DictCacheProxyFactory.setInstance(ctx -> null);
		ve = new MidVE(globalEnv, "", dsn);
		// Saved because the export test points the solution path at a temporary directory;
		// tearDown puts it back.
		solutionPath = CoreSetting.getInstance().getSolutionPath();
	}

	@AfterEach
	void tearDown() {
		// Clears the global state so that later tests in the same JVM do not see this solution or
		// this cache factory.
		MetaFactory.setGlobalInstance(null);
		DictCacheProxyFactory.setInstance(null);
		CoreSetting.getInstance().setSolutionPath(solutionPath);
	}

	/**
	 * Runs "NewRichDocument" for the Customer form; the DB manager is closed even if process
	 * throws, and the returned document is still used after that close.
	 */
	private RichDocument newCustomer() throws Throwable {
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("metaFormKey", "Customer");
		RichDocumentContext context = new RichDocumentContext(ve);
		try {
			return (RichDocument) new RichDocumentService().process(context, "NewRichDocument", args);
		} finally {
			context.getDBManager().close();
		}
	}

	@Test
	void newCustomerGetsAnOidAndItsNewHeadRow() throws Throwable {
		RichDocument doc = newCustomer();
		// A new document gets a positive OID; its head table has one row whose OID and SOID both
		// equal that OID, and the contact table stays empty.
		assertTrue(doc.isNew());
		assertTrue(doc.getOID() > 0);
		DataTable head = doc.get("Customer");
		assertEquals(1, head.size());
		assertEquals(doc.getOID(), head.getObject(0, "OID"));
		assertEquals(doc.getOID(), head.getObject(0, "SOID"));
		assertEquals(0, doc.get("CustomerContact").size());
	}

	@Test
	void customerExportedToExcelWithTheColumnsTheClientShows(@TempDir Path dir) throws Throwable {
		RichDocument doc = newCustomer();
		doc.get("Customer").setObject(0, "Name", "Delta");
		// Pointed at the temporary directory so that the stored export lands under dir/Data, where
		// the assertion below looks for it.
		CoreSetting.getInstance().setSolutionPath(dir.toString());
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("metaFormKey", "Customer");
		args.put("document", doc.toJSON().toString());
		args.put("onlyCurrentPage", true);
		args.put("needDownload", true);
		// the client shows the grid's Name column only
		args.put("componentInfo", "{\"table\":{\"Names\":[{\"key\":\"CellName\",\"caption\":\"Name\",\"visible\":true}]}}");
		// The column structure names the same single grid column as componentInfo.
		args.put("gridColumnStructInfo",
				"{\"table\":{\"Names\":[{\"key\":\"CellName\",\"caption\":\"Name\",\"formulaCaption\":\"\"}]}}");
		RichDocumentContext context = new RichDocumentContext(ve);
		FileData file;
		try {
			file = (FileData) new RichDocumentService().process(context, "ERPExportExcel", args);
		} finally {
			context.getDBManager().close();
		}

		assertEquals("Customer.xlsx", file.getFileName());
		// the file is also stored among the solution's attachments, under the path it answers
		assertTrue(Files.isRegularFile(dir.resolve("Data").resolve(file.getPath())), file.getPath());
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file.getData()))) {
			assertEquals(1, workbook.getNumberOfSheets());
			// The sheet takes the table's name; row 0 holds the caption and row 1 the value, and a
			// last cell number of 1 means row 1 has cells only up to index 0.
			Sheet sheet = workbook.getSheet("Customer");
			assertEquals("Name", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Delta", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals(1, sheet.getRow(1).getLastCellNum());
		}
	}

	@Test
	void aTableFilterFormulaThatFailsStopsTheLoadInsteadOfLoadingUnfiltered() throws Throwable {
		// A type-1 filter whose formula calls a function that does not exist; getFilter must throw
		// rather than return no filter.
		MetaTableFilter filter = new MetaTableFilter();
		filter.setType(1);
		filter.setFilter("NoSuchFunction()");
		LoadDataFilterImpl builder = new LoadDataFilterImpl();
		builder.setContext(new DefaultContext(ve));
		builder.setMetaTableFilter(filter);
		builder.setTableKey("Customer");
		assertThrows(RuntimeException.class, builder::getFilter);
	}

	@Test
	void aClearedDocumentsRowManagerKeepsNoCurrentRowOfTheEmptiedTables() throws Throwable {
		RichDocument doc = newCustomer();
		DataTable contacts = doc.get("CustomerContact");
		DocumentRowManager rows = DocumentRowManager.newInstance(doc);
		// Appends a contact row and makes its bookmark current; after doc.clear() both a fresh
		// manager and the one made before the clear must report -1 for that table.
		rows.setCurrentBookMark("CustomerContact", contacts.getBookmark(contacts.append()));
		doc.clear();
		assertEquals(-1, DocumentRowManager.newInstance(doc).getCurrentBookMark("CustomerContact"));
		assertEquals(-1, rows.getCurrentBookMark("CustomerContact"));
	}
}
