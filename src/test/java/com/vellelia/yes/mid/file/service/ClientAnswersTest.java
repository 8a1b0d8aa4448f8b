/*
 * Prepares a DefaultContext over the sample solution and a MySQL data source, a dictionary proxy
 * that returns null from every method, and a per-test temporary directory used as both work
 * directory and solution path. Tests call the services directly with argument maps: a
 * Customer-to-Country data map, an Excel export fetched back through the download service, image
 * and attachment round trips, a session check for a request without a form, and a download of one
 * section. Several tests share the helper customer(), which builds an unsaved Customer document
 * with OID 1001.
 */
package com.vellelia.yes.mid.file.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.datamap.document.src.PrimarySrcRow;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.service.datamap.MapDataService;
import com.vellelia.yes.mid.web.proxy.MidFileServiceProxy;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.struct.attachment.Attachment;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.model.IForm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javafx.scene.image.Image;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Services that the desktop client calls after its log-in, run behind the log-in's licence check
 * with the arguments its proxies send, on the sample solution: their answers read back as the
 * client reads them.
 */
class ClientAnswersTest {

	/**
	 * Created in setUp; its DB manager is closed in tearDown.
	 */
	private DefaultContext context;
	private IMetaFactory factory;

	@BeforeEach
	void setUp(@TempDir Path dir) throws Throwable {
		// a dictionary without items: the Customer names no country
		IDictCacheProxy noItems = (IDictCacheProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDictCacheProxy.class }, (proxy, method, args) -> null);
		// A JDK dynamic proxy whose handler returns null for any method, handed out for every
		// context.
		DictCacheProxyFactory.setInstance(ctx -> noItems);
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		// Kept so that customer() and the data-map test can look up data objects and data maps.
		this.factory = factory;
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
		// Built from the same settings as in the other database tests; setting is defined below
		// this method.
		dsn.setURL("jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/"
				+ setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false");
		dsn.setUser(setting("YES_DB_USER", "yes"));
		dsn.setPassword(setting("YES_DB_PASSWORD", "yes"));
		DSNFactory.setInstance(new DefaultDSNFactory());
		context = new DefaultContext(new MidVE(globalEnv, "", dsn));
		// The work directory is given with a trailing file separator.
		SvrInfo.setWorkDir(dir.toString() + File.separator);
		// Exports and uploads land inside the temporary directory; tearDown does not restore this
		// path.
		CoreSetting.getInstance().setSolutionPath(dir.toString());
	}

	@AfterEach
	void tearDown() throws Throwable {
		context.getDBManager().close();
		DictCacheProxyFactory.setInstance(null);
	}

	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		// A system property wins over the environment variable; an unset or empty value falls back
		// to dflt.
		return v == null || v.isEmpty() ? dflt : v;
	}

	private Document customer() throws Throwable {
		Document doc = DocumentUtil.newDocument(factory.getDataObject("Customer"));
		doc.setOID(1001L);
		DataTable head = doc.get("Customer");
		// Moves to the head row that newDocument created before writing its fields; OID and SOID
		// repeat the document OID 1001.
		head.first();
		head.setObject("OID", 1001L);
		head.setObject("SOID", 1001L);
		head.setObject("Code", "C001");
		head.setObject("Name", "Acme");
		return doc;
	}

	@Test
	void dataMapOfACustomerReadsBackAsTargetDocument() throws Throwable {
		Document customer = customer();
		SrcDocument src = new SrcDocument(customer);
		DataTable head = customer.get("Customer");
		// One primary source row for the head's bookmark, built from the parameters of the
		// CustomerToCountry map.
		src.add(new PrimarySrcRow(factory.getDataMap("CustomerToCountry").getDataMapParas(factory), head.getBookmark(), customer));
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("mapKey", "CustomerToCountry");
		args.put("sourceDocument", src.toJSON().toString());
		args.put("targetDocument", "");
		Object answer = new MapDataService().process(context, "MidMap", args);

		// Reads the answer the way the client does, by serialising it to JSON and loading that
		// into a TgtDocument; the expected result is the customer's code and name with the
		// customer OID 1001 as ParentID.
		TgtDocument tgt = new TgtDocument(null);
		tgt.fromJSON(((JSONSerializable) answer).toJSON());
		DataTable country = tgt.getDoc().get("Country");
		country.first();
		assertEquals("C001/Acme/1001", country.getString("Code") + "/" + country.getString("Name") + "/" + country.getLong("ParentID"));
	}

	@Test
	void excelExportIsFetchedByItsAnsweredPathAndMD5() throws Throwable {
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		args.put("document", customer().toJSON().toString());
		args.put("exportTables", "");
		args.put("onlyCurrentPage", false);
		args.put("exportServiceName", "");
		args.put("exportFileName", "");
		args.put("postExportServiceName", "");
		args.put("filterMap", new FilterMap().toJSON().toString());
		args.put("condition", "");
		// Optional arguments are sent as empty strings and the filter as an empty FilterMap; the
		// answer carries filePath and fileMD5.
		JSONObject answer = (JSONObject) new ExportFileService().process(context, "ExportExcel", args);

		// what the client's DownLoadFile posts to the attachment address
		StringHashMap<Object> fetch = new StringHashMap<Object>();
		fetch.put("filePath", answer.getString("filePath"));
		// Range 0 fetches from the first byte, and preProcess runs before process as in the
		// section test below; matching MD5s show that the whole file came back.
		fetch.put("range", 0L);
		DownloadConfigFileService download = new DownloadConfigFileService();
		download.preProcess(context, "", fetch);
		FileData file = (FileData) download.process(context, "", fetch);
		assertEquals(answer.getString("fileMD5"), DigestUtils.md5Hex(file.getData()));
	}

	@Test
	void uploadedImageIsDownloadedByteForByte() throws Throwable {
		// A PNG taken from the client theme resources on the classpath.
		byte[] png = getClass().getResourceAsStream("/com/vellelia/yes/fxapp/form/theme/default/control/grid/expand.png").readAllBytes();
		FileData image = new FileData();
		image.setFileName("expand.png");
		image.setData(png);
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		args.put("oid", 1001L);
		args.put("isFixName", true);
		args.put("compressWidth", -1);
		args.put("compressHeight", -1);
		args.put("fileDatas", List.of(image));
		// The answered path is the only key used for the download below.
		String path = (String) new UploadImageService().process(context, "UploadImage", args);

		args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		args.put("path", path);
		FileData downloaded = (FileData) new DownloadImageService().process(context, "DownloadImage", args);
		assertArrayEquals(png, downloaded.getData());
		// the designer's run mode reads it through the in-process proxy
		Image shown = new MidFileServiceProxy(context.getVE()).downloadImage("Customer", path);
		// Image has no byte equality, so the proxy's decoded image is compared with a direct
		// decode by width.
		assertEquals(new Image(new ByteArrayInputStream(png)).getWidth(), shown.getWidth());
	}

	@Test
	void runModeAttachmentIsDownloadedByteForByte(@TempDir Path dir) throws Throwable {
		Document doc = customer();
		// getKey answers "Customer", and any other method answers the customer document.
		IForm form = (IForm) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IForm.class },
				(proxy, method, args) -> "getKey".equals(method.getName()) ? "Customer" : doc);
		File file = dir.resolve("contract.txt").toFile();
		Files.write(file.toPath(), "contract".getBytes());
		MidFileServiceProxy proxy = new MidFileServiceProxy(context.getVE());
		// The attachment's "Path" field from this answer is what the download asks for.
		Attachment attachment = proxy.uploadAttachment(form, file, new FileInfo(1001L, "", "", "", "", false));

		File saved = dir.resolve("saved/contract.txt").toFile();
		// The target sits in a subdirectory "saved" that the test does not create.
		proxy.downloadAttachment(form, "", (String) attachment.get("Path"), saved.getPath(), "");
		assertArrayEquals("contract".getBytes(), Files.readAllBytes(saved.toPath()));
	}

	@Test
	void imageWithoutFormKeyIsCheckedAgainstTheSession() throws Throwable {
		// no log-in in this context: a request naming no form goes through the session check
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("path", "expand.png");
		// checkSecurity is called alone, without process, so only the check itself is exercised.
		assertThrows(SessionException.class, () -> new DownloadImageService().checkSecurity(context, "DownloadImage", args));
	}

	@Test
	void subsectionDownloadAnswersOneSection(@TempDir Path dir) throws Throwable {
		byte[] content = new byte[3000];
		for (int i = 0; i < content.length; i++) {
			// Values wrap through the byte cast, so each index i holds i modulo 256 as a signed
			// byte; index 1024 holds 0 and 1279 holds -1, so a section read from the wrong offset
			// would not match.
			content[i] = (byte) i;
		}
		File file = dir.resolve("big.bin").toFile();
		Files.write(file.toPath(), content);
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("FilePath", file.getPath());
		// With range 1024 and unit size 1024, the expected section is bytes 1024 to 2047, the
		// second full section of the 3000-byte file; the key here is "FilePath", unlike the export
		// fetch's "filePath".
		args.put("range", 1024L);
		args.put("unitSize", 1024L);
		SubsectionDowloadService download = new SubsectionDowloadService();
		// preProcess runs first, as in the export fetch, before process answers the section.
		download.preProcess(context, "", args);
		FileData section = (FileData) download.process(context, "", args);
		assertArrayEquals(Arrays.copyOfRange(content, 1024, 2048), section.getData());
	}
}
