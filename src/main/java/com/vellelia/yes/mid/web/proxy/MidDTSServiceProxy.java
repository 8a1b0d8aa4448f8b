/*
 * Runs dictionary and Excel imports and CSV, Excel and dictionary exports for a form view. Every
 * public operation builds its own DefaultContext from ve.clone(), does its work inside try,
 * commits on success, rolls back and rethrows on any Throwable, and closes the context in finally.
 * Exports yield a FileData; when needDownload is true, saveFile writes its bytes to savePath.
 * Imports that change dictionaries evict the affected keys from the dictionary cache of the stored
 * VE itself, not the clone. batchExportExcel asks isNeedLoadData whether the form's document must
 * be reloaded before export.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.csv.cmd.normal.ExportCSV;
import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.excel.cmd.normal.BatchExportExcel;
import com.vellelia.yes.excel.cmd.normal.BatchExportExcelWithTemplate;
import com.vellelia.yes.excel.cmd.normal.DefaultExportExcelService;
import com.vellelia.yes.excel.cmd.normal.ExportDict;
import com.vellelia.yes.excel.cmd.normal.IExport;
import com.vellelia.yes.excel.cmd.normal.ImportDictionary;
import com.vellelia.yes.excel.cmd.normal.ImportExcelCmd;
import com.vellelia.yes.excel.cmd.normal.LoadMultiPageDocument;
import com.vellelia.yes.excel.cmd.normal.SingleImportExcelService;
import com.vellelia.yes.excel.utils.ExportExcelFactory;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.excel.IImportService;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtImportService;
import com.vellelia.yigo.meta.enhance.MetaImportService;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.util.ExcelUtils;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IDTSServiceProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class MidDTSServiceProxy implements IDTSServiceProxy {
	/**
	 * Kept for the proxy's lifetime; each operation works on a clone of it, and only dictionary
	 * cache eviction uses it directly.
	 */
	private VE ve = null;

	public MidDTSServiceProxy(VE ve) {
		this.ve = ve;
	}

	@Override
	public void importDictionary(boolean clearOriginalData, List<File> list) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		try {
			FileInputStream stream = null;
			for (File item : list) {
				stream = new FileInputStream(item);
				// POI's WorkbookFactory reads both .xls and .xlsx from the stream, so the list may
				// mix the two formats.
				Workbook workbook = WorkbookFactory.create(stream);
				ImportDictionary importDict = new ImportDictionary(newContext, workbook, clearOriginalData, null);
				Object itemKey = importDict.importData();
				// Only a String result is treated as the imported dictionary's key; any other
				// result leaves the cache alone.
				if (itemKey instanceof String) {
					ve.getDictCache().removeDictCache((String) itemKey);
				}
			}
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null)
				newContext.close();
		}
	}

	@Override
	public void importExcel(String importServiceName, String formKey, boolean clearOriginalData, List<File> list) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		try {
			// Paths are joined with a leading separator, e.g. files a.xlsx and b.xlsx give
			// ";/in/a.xlsx;/in/b.xlsx"; an empty list gives "".
			String filePaths = "";
			for (File f : list) {
				filePaths = filePaths + ";" + f.getAbsolutePath();
			}
			ImportExcelCmd cmd = new ImportExcelCmd();
			cmd.setFilePath(filePaths);
			cmd.setClearOriginalData(clearOriginalData);
			cmd.setImportServiceName(importServiceName);
			// The command's result is cast to JSONObject; an optional "items" array lists the
			// dictionary keys whose cache must be dropped.
			JSONObject jsonObject = (JSONObject) (cmd.doCmd(newContext));
			// 清除字典缓存
			if (jsonObject.has("items")) {
				JSONArray items = (JSONArray) jsonObject.get("items");
				int len = items.length();
				for (int i = 0; i < len; i++) {
					ve.getDictCache().removeDictCache(items.getString(i));
				}
			}
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null)
				newContext.close();
		}
	}

	@Override
	public void exportCSV(IForm form, String savePath, String exportTables, boolean needDownload, boolean onlyCurrentPage, String postExportServiceName, String exportFileName) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		try {
			Document document = form.getDocument();
			FilterMap filterMap = form.getFilterMap();
			// The type is set on the form's FilterMap before the export reads it; the same call
			// appears in every form-based export here.
			filterMap.setType(1);
			ConditionParas condParameters = form.getCondParas();
			// Metadata comes from the cloned VE's meta factory, looked up by the form's key.
			IMetaFactory metaFactory = newContext.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(form.getKey());
			ExportCSV export = new ExportCSV(newContext, document, filterMap, condParameters, metaForm, exportTables, onlyCurrentPage, postExportServiceName, exportFileName, needDownload);
			FileData result = export.export();
			// With needDownload the result holds the exported file's content.
			if (needDownload) {
				// The boolean from saveFile is ignored; a FileData without content leaves savePath
				// untouched and the export still commits.
				saveFile(result, savePath);
			}
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null)
				newContext.close();
		}
	}

	@Override
	public void exportExcel(IForm form, String savePath, String exportTables, boolean needDownload, boolean onlyCurrentPage, String postExportServiceName, String exportServiceName, String exportFileName) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		try {
			Document document = form.getDocument();
			FilterMap filterMap = form.getFilterMap();
			filterMap.setType(1);
			ConditionParas condParameters = form.getCondParas();
			// A null document returns from inside try: finally still closes the context, but it is
			// neither committed nor rolled back, and nothing is written to savePath.
			if (document == null) {
				return;
			}
			// Set before the service lookup and the export, both of which receive newContext.
			newContext.setFormKey(form.getKey());
			// When the lookup yields null, DefaultExportExcelService is used instead.
			Object expService = ExcelUtils.getExpService(newContext, exportServiceName);
			if (expService == null) {
				expService = new DefaultExportExcelService();
			}
			FileData data = ((IExportService) expService).exportData(newContext, document, filterMap, condParameters, exportTables, postExportServiceName, onlyCurrentPage, exportFileName, needDownload);
			// The post-export service named by postExportServiceName is resolved separately and,
			// when found, runs on the exported data before it is saved.
			IExportPostProcess process = ExcelUtils.getPostExtProcess(newContext, postExportServiceName);
			if (process != null) {
				process.process(newContext, data);
			}
			if (needDownload) {
				saveFile(data, savePath);
			}
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null)
				newContext.close();
		}
	}

	@Override
	public void exportExcelWithTemplate(IForm form, String templateKey, String savePath, boolean needDownload, String postExportServiceName, String exportFileName) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		try {
			Document document = form.getDocument();
			FilterMap filterMap = form.getFilterMap();
			filterMap.setType(1);
			ConditionParas condParameters = form.getCondParas();

			IMetaFactory metaFactory = newContext.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(form.getKey());
			// The template is looked up within the form's own project, so templateKey must exist
			// in that project.
			String projectKey = metaForm.getProject().getKey();
			MetaExcelWorkbook metaWorkbook = metaFactory.getExcelTemplate(projectKey, templateKey);
			// ExportExcelFactory picks the exporter from the workbook template; the form's
			// document, filter and conditions are handed to it unchanged.
			IExport export = ExportExcelFactory.create(newContext, metaWorkbook, document, filterMap, condParameters, postExportServiceName, exportFileName, needDownload);
			FileData result = export.exportData();
			if (needDownload) {
				saveFile(result, savePath);
			}
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null)
				newContext.close();
		}
	}

	@Override
	public void batchExportExcel(IForm form, String templateKey, String exportFormKey, String tableKey, String OIDFieldKey, String savePath, boolean needDownload,
			String postExportServiceName, String exportFileName) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		try {
			Document document = form.getDocument();
			FilterMap filterMap = form.getFilterMap();
			filterMap.setType(1);
			ConditionParas condParameters = form.getCondParas();
			Object exporter = null;
			IMetaFactory metaFactory = newContext.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(form.getKey());

			MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();

			// When isNeedLoadData reports true, the document is rebuilt by LoadMultiPageDocument
			// from the filter and conditions, in a child context made from newContext, and it
			// replaces the form's in-memory document.
			if (isNeedLoadData(metaForm, metaDataObject)) {
				LoadMultiPageDocument loadMultiPageDocument = new LoadMultiPageDocument(new DefaultContext(newContext), filterMap, condParameters);
				document = loadMultiPageDocument.reloadDocument(metaForm);
			} else {
				MetaTable metaTable = null;
				Iterator<MetaTable> it = metaDataObject.getTableCollection().iterator();
				while (it.hasNext()) {
					metaTable = it.next();
					// Otherwise each table of the data object has its cursor moved before the
					// first row, so the exporter reads every row from the start instead of from
					// wherever the form left it.
					document.get(metaTable.getKey()).beforeFirst();
				}
			}
			DataTable dataTable = document.get(tableKey);
			IExport export = null;
			// An empty templateKey selects the plain batch exporter; any other key loads that
			// workbook template from the form's project.
			if (templateKey.isEmpty()) {
				exporter = new BatchExportExcel(newContext, dataTable, OIDFieldKey, exportFormKey, postExportServiceName, exportFileName, needDownload);
			} else {
				String projectKey = metaForm.getProject().getKey();
				MetaExcelWorkbook metaWorkbook = metaFactory.getExcelTemplate(projectKey, templateKey);
				exporter = new BatchExportExcelWithTemplate(newContext, metaWorkbook, dataTable, OIDFieldKey, exportFormKey, postExportServiceName, exportFileName, needDownload);
			}
			FileData result = ((IExport) exporter).exportData();

			if (needDownload) {
				saveFile(result, savePath);
			}
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null)
				newContext.close();
		}
	}

	@Override
	public JSONObject singleImportExcel(IForm form, String postServiceImportName, String importServiceName, boolean clearOriginalData, File file) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		JSONObject ret = new JSONObject();
		try {
			MetaImportService service = null;
			// The named service is sought only in the global MetaFactory's enhance metadata, not
			// in the VE's meta factory; a null or empty name skips the lookup.
			if (importServiceName != null && importServiceName.isEmpty() == false) {
				MetaEnhance enhance = MetaFactory.getGlobalInstance().getEnhance(null);
				if (enhance != null) {
					MetaExtImportService extService = enhance.getExtImportService();
					if (extService != null) {
						service = extService.get(importServiceName);
					}
				}
			}
			IImportService importService = null;
			if (service == null) {
				// SingleImportExcelService is the fallback when no name was given or no matching
				// entry was found.
				importService = new SingleImportExcelService();
			} else {
				String impl = service.getImpl();
				// The entry's impl class is loaded by name and built with its no-argument
				// constructor; a bad name fails with ClassNotFoundException and takes the rollback
				// path.
				Class<?> svrClass = Class.forName(impl);
				importService = (IImportService) svrClass.newInstance();
			}
			// The import service fills a new document of the form named in the context.
			newContext.setFormKey(form.getKey());
			// ret is replaced only on success; on failure the exception is rethrown, so the
			// initial empty JSONObject is never returned.
			ret = (JSONObject) importService.importData(newContext, file, false, postServiceImportName);
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null)
				newContext.close();
		}
		return ret;
	}

	@Override
	public void exportDict(String templateKey, String exportFormKey, String savePath, boolean needDownload, String postExportServiceName, String exportFileName) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		try {
			ExportDict dict = null;
			if (templateKey.isEmpty()) {
				// Only an empty templateKey builds a dictionary export for exportFormKey.
				dict = new ExportDict(newContext, exportFormKey, postExportServiceName, exportFileName, needDownload);
			}
			FileData result = ((IExport) dict).exportData();
			if (needDownload) {
				saveFile(result, savePath);
			}
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null)
				newContext.close();
		}
	}

	/**
	 * Writes the exported file's content to savePath, creating or overwriting it; returns false
	 * without touching savePath when the export gave no content.
	 */
	private boolean saveFile(FileData data, String savePath) throws Exception {
		if (data == null || data.getData() == null) {
			return false;
		}
		// try-with-resources closes the stream even when write fails; the IOException reaches the
		// calling operation, which rolls back its context.
		try (FileOutputStream outputStream = new FileOutputStream(savePath)) {
			outputStream.write(data.getData());
		}
		return true;
	}

	// metaForm是否需要重新加载所有数据
	public boolean isNeedLoadData(MetaForm metaForm, MetaDataObject metaDataObject) {
		MetaTable metaTable = null;
		Iterator<MetaTable> itTables = metaDataObject.getTableCollection().iterator();
		while (itTables.hasNext()) {
			metaTable = itTables.next();
			// Only tables whose mode is 1 are checked further; all other modes fall through the
			// switch to the next table.
			int tableModel = metaTable.getTableMode();
			switch (tableModel) {
			case 1: // 明细表
				MetaComponent metaComponent = metaForm.findComponentByTable(metaTable.getKey());
				// A detail table with no bound component has nothing to check and is skipped.
				if (metaComponent == null) {
					continue;
				}
				switch (metaComponent.getControlType()) {
				case 216: // ListView
					MetaListView metaListView = (MetaListView) metaComponent;
					// The first ListView or Grid whose page load type is 2 ends the scan with
					// true; other control types end this table's check with no result.
					if (metaListView.getPageLoadType() == 2) {
						return true;
					}
					break;
				case 217: // Grid
					MetaGrid metaGrid = (MetaGrid) metaComponent;
					if (metaGrid.getPageLoadType() == 2) {
						return true;
					}
					break;
				}
				break;
			}
		}
		// Reached when no table qualifies, including a data object with no tables. For example, a
		// head table of mode 0 and a detail Grid with page load type 1 give false, while the same
		// Grid with type 2 returns true at the Grid check.
		return false;
	}
}
