/*
 * Static helpers for Excel export: finding export and post-export implementations by service key
 * in the solution's enhance metadata, building output file paths under the data folder, collecting
 * OIDs from a document's main table, and checking whether a form has paged list views or grids.
 * The two service lookups follow one pattern. A null or empty key, absent enhance metadata, an
 * absent service collection or an unknown key all yield null. Otherwise the configured
 * implementation class is instantiated through ReflectHelper.
 */
package com.vellelia.yigo.util;

import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.excel.cmd.stamp.dependency.provider.IExpFieldItemProvider;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExportService;
import com.vellelia.yigo.meta.enhance.MetaExtExportService;
import com.vellelia.yigo.meta.enhance.MetaExtPostExportService;
import com.vellelia.yigo.meta.enhance.MetaPostExportService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ExcelUtils {

	private static final boolean CALC_ON = false;

	/**
	 * 获取导出服务
	 * 
	 * @param context
	 * @param servicekey
	 * @throws Throwable
	 */
	public static IExportService getExpService(DefaultContext context, String servicekey) throws Throwable {
		IExportService service = null;
		MetaExportService exportService = null;
		MetaEnhance metaEnh = null;
		if (servicekey != null && !servicekey.isEmpty()) {
			metaEnh = context.getVE().getMetaFactory().getEnhance(null);
			if (metaEnh != null) {
				MetaExtExportService extExportServices = metaEnh.getExtExportService();
				if (extExportServices != null) {
					exportService = extExportServices.get(servicekey);
				}
			}
		}

		if (exportService != null) {
			// A configured class that does not implement IExportService makes this cast throw
			// ClassCastException instead of returning null.
			service = (IExportService) ReflectHelper.newInstance(context.getVE(), exportService.getImpl());
		}
		return service;
	}

	public static IExportPostProcess getPostExtProcess(DefaultContext context, String servicekey) throws Throwable {
		IExportPostProcess service = null;
		MetaPostExportService exportService = null;
		MetaEnhance metaEnh = null;
		if (servicekey != null && !servicekey.isEmpty()) {
			metaEnh = context.getVE().getMetaFactory().getEnhance(null);
			if (metaEnh != null) {
				MetaExtPostExportService extExportServices = metaEnh.getPostExportService();
				if (extExportServices != null) {
					exportService = extExportServices.get(servicekey);
				}
			}
		}

		if (exportService != null) {
			service = (IExportPostProcess) ReflectHelper.newInstance(context.getVE(), exportService.getImpl());
		}
		return service;
	}

	public static String getExportFilePath(IMetaFactory metaFactory, String templateKey) throws Throwable {
		String folder = metaFactory.getSolution().getDataPath();
		// A null or empty data path falls back to the server work directory, so exports still get
		// a base folder.
		if (folder == null || folder.isEmpty()) {
			folder = SvrInfo.getWorkDir();
		}

		folder = FileUtil.removeSlant(folder);
		
		// Example: with templateKey Order and a clock of 1700000000000 ms, the path ends in
		// Excel/Order/Order1700000000000.xlsx; two calls in the same millisecond give the same
		// path.
		String file = folder + File.separator + "Excel" + File.separator + templateKey + File.separator + templateKey + System.currentTimeMillis() + ".xlsx";
		return file;
	}

	public static String getExportFilePathByUUID(IMetaFactory metaFactory, String templateKey) throws Throwable {
		String folder = metaFactory.getSolution().getDataPath();
		if (folder == null || folder.isEmpty()) {
			folder = SvrInfo.getWorkDir();
		}

		folder = FileUtil.removeSlant(folder);

		// A random UUID replaces the timestamp, so concurrent exports of one template get distinct
		// file names.
		String file = folder + File.separator + "Excel" + File.separator + templateKey + File.separator + templateKey + UUID.randomUUID() + ".xlsx";

		return file;
	}

	/**
	 * Reads the OID column of the main table for every row, finding both through the document's
	 * data object metadata.
	 */
	public static List<Long> getOIDsFromDocument(Document doc) {
		String tableKey = doc.getMetaDataObject().getMainTableKey();
		MetaTable table = doc.getMetaDataObject().getMetaTable(tableKey);
		DataTable dt = doc.get(tableKey);
		String oid = table.getOIDColumn().getKey();
		return getOIDs(dt, oid);
	}

	public static List<Long> getOIDs(DataTable dataTable, String key) {
		List<Long> idsList = new ArrayList<Long>();
		// The cursor is reset first, so all rows are read whatever position earlier code left it
		// at; the list follows table order and keeps duplicates.
		dataTable.beforeFirst();
		while (dataTable.next(true)) {
			idsList.add(dataTable.getLong(key));
		}
		return idsList;
	}

	public static void calcDefaultFormula(Document doc, ExcelTemplate template, DefaultContext context) throws Throwable {
	}

	public static void calcDefaultFormula(Document doc, HashMap<String, List<String>> allowedColsMap, DefaultContext context) throws Throwable {
	}

	private static void calcDefaultFormula(IExpFieldItemProvider itemProvider, DefaultContext context) throws Throwable {
	}

	/**
	 * Returns true as soon as one table in mode 1 is bound to a component of control type 216
	 * (handled as MetaListView) or 217 (handled as MetaGrid) whose page load type is 2. Tables in
	 * other modes, tables with no bound component, other control types and an empty list all lead
	 * to false.
	 */
	public static boolean isNeedLoadData(MetaForm metaForm, List<MetaTable> tableList) {
		for (MetaTable metaTable : tableList) {
			switch (metaTable.getTableMode()) {
			case 1:
				MetaComponent component = metaForm.findComponentByTable(metaTable.getKey());
				if (component != null) {
					switch (component.getControlType()) {
					case 216:
						MetaListView listView = (MetaListView) component;
						if (listView.getPageLoadType() == 2) // 分页
						{
							return true;
						}
						break;
					case 217:
						MetaGrid metaGrid = (MetaGrid) component;
						if (metaGrid.getPageLoadType() == 2) // 分页
						{
							return true;
						}
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
	
}
