/*
 * Service command "ImportExcel". filePath may list several files separated by ";", and each
 * non-empty path is imported in turn. The import service named in the enhance metadata is resolved
 * once and reused for every file. Without it, a new ImportUtil per file picks the importer. Only
 * String results are collected, in path order, under "items". The setters let a caller configure
 * the command directly instead of through dealArguments.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IImportService2;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtImportService;
import com.vellelia.yigo.meta.enhance.MetaImportService;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导入Excel文件: each file (the paths split by ";") goes to the import service named by
 * importServiceName in the enhance metadata, else to the importer its data object calls for
 * (ImportUtil). The keys of the dictionaries imported are returned under "items".
 */
public class ImportExcelCmd extends DefaultServiceCmd {

	private String filePath = null;
	private boolean clearOriginalData = false;
	private String importServiceName = null;
	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		filePath = TypeConvertor.toString(args.get("filePath"));
		clearOriginalData = TypeConvertor.toBoolean(args.get("clearOriginalData"));
		importServiceName = TypeConvertor.toString(args.get("importServiceName"));
		formKey = TypeConvertor.toString(args.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject result = new JSONObject();
		JSONArray items = new JSONArray();
		// The service is resolved before the loop, so one instance imports every file, and its
		// form key and clear flag are set again for each file.
		IImportService2 importService = this.getImportService(context);
		// For example, "a.xlsx;;b.xlsx" splits into "a.xlsx", "" and "b.xlsx"; the empty segment
		// is skipped, giving two imports. String.split drops trailing empty segments, so "a.xlsx;"
		// yields only "a.xlsx".
		for (String path : filePath.split(";")) {
			if (path.isEmpty()) {
				continue;
			}
			// The whole file is read into memory before it is imported.
			byte[] bytes = FileUtil.File2byte(path);
			Object ret;
			if (importService != null) {
				importService.setFormKey(formKey);
				importService.setClearOriginalData(clearOriginalData);
				ret = importService.importData(context, bytes);
			} else {
				ImportUtil util = new ImportUtil(context, bytes);
				util.setFormKey(formKey);
				util.setClearOriginalData(clearOriginalData);
				// initImport returns an Object that is cast to IImport. A null importer gives a
				// null result, so nothing is added to items for that file.
				IImport importObj = (IImport) util.initImport();
				ret = importObj == null ? null : importObj.importData();
			}
			// Results that are null or not Strings are dropped, so items can hold fewer entries
			// than there were files.
			if (ret instanceof String) {
				items.put(ret);
			}
		}
		result.put("items", items);
		return result;
	}

	private IImportService2 getImportService(DefaultContext context) throws Throwable {
		// With no service name, null is returned and every file goes through ImportUtil.
		if (importServiceName == null || importServiceName.isEmpty()) {
			return null;
		}
		// Each step of the lookup may be null: the enhance metadata, its external import services,
		// or the named entry. Any of these falls back to ImportUtil. Otherwise the entry's
		// implementation is created by reflection and must be an IImportService2.
		MetaEnhance enhance = context.getVE().getMetaFactory().getEnhance(null);
		MetaExtImportService extService = enhance == null ? null : enhance.getExtImportService();
		MetaImportService service = extService == null ? null : extService.get(importServiceName);
		return service == null ? null : (IImportService2) ReflectHelper.newInstance(context.getVE(), service.getImpl());
	}

	/**
	 * The setters replace what dealArguments read; a later dealArguments call overwrites them
	 * again.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setClearOriginalData(boolean clearOriginalData) {
		this.clearOriginalData = clearOriginalData;
	}

	public void setImportServiceName(String importServiceName) {
		this.importServiceName = importServiceName;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ImportExcelCmd();
	}

	@Override
	public String getCmd() {
		return "ImportExcel";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
