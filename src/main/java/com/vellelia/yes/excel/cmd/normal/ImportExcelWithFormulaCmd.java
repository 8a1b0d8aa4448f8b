/*
 * Service command that takes an uploaded file and a form key from the request and hands the import
 * to a service object. doCmd looks up importServiceName in the extension import-service metadata
 * and creates its implementation class by reflection, or falls back to
 * ImportExcelWithFormulaService. importData then dispatches on the interface. An IImportService
 * receives a temporary file that is deleted afterwards. Any other object is cast to
 * IImportService2 and receives the raw bytes plus the form key, clear flag and post service name
 * through setters. The setters let callers configure the command without dealArguments.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dts.util.FileUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IImportService;
import com.vellelia.yigo.excel.IImportService2;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtImportService;
import com.vellelia.yigo.meta.enhance.MetaImportService;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.util.List;

@SuppressWarnings({ "rawtypes" })
public class ImportExcelWithFormulaCmd extends DefaultServiceCmd {
	private String formKey = null;
	private FileData fileData = null;
	private String importServiceName = null;
	private String postServiceName = null;
	boolean clearOriginalData = false;

	public ImportExcelWithFormulaCmd() {
		super();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		formKey = TypeConvertor.toString(paras.get("formKey"));
		List fileDatas = (List) paras.get("fileDatas");
		// Only the first uploaded file is used; a null or empty list leaves fileData null, and
		// doCmd then returns null.
		fileData = (fileDatas != null && fileDatas.size() > 0) ? (FileData) fileDatas.get(0) : null;
		postServiceName = TypeConvertor.toString(paras.get("postImportServiceName"));
		importServiceName = TypeConvertor.toString(paras.get("importServiceName"));
		clearOriginalData = TypeConvertor.toBoolean(paras.get("clearOriginalData"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Returns before touching the context, so a request without a file changes nothing.
		if (null == fileData) {
			return null;
		}
		// Set first so whichever service runs sees this form key in the context.
		context.setFormKey(formKey);
		// 从扩展导入服务中找
		Object importService = null;
		if (importServiceName != null && !importServiceName.isEmpty()) {
			// Each lookup step may yield null; any missing step leaves importService null and
			// leads to the fallback below.
			MetaEnhance enhance = context.getVE().getMetaFactory().getEnhance(null);
			if (enhance != null) {
				MetaImportService service = null;
				MetaExtImportService extService = enhance.getExtImportService();
				if (extService != null) {
					service = extService.get(importServiceName);
				}
				if (service != null) {
					String clazz = service.getImpl();
					importService = ReflectHelper.newInstance(context.getVE(), clazz);
				}
			}
		}

		if (importService == null) {
			importService = new ImportExcelWithFormulaService();
		}
		return importData(context, importService);
	}

	private Object importData(DefaultContext context, Object importService) throws Throwable {
		Object result = null;

		if (importService instanceof IImportService) {
			File file = FileUtil.createTempFile(fileData, "Import");
			try {
				IImportService service = (IImportService) importService;
				result = service.importData(context, file, clearOriginalData, postServiceName);
			} finally {
				try {
					if (file != null)
						file.delete();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		} else {
			// Every object not implementing IImportService is cast here, so a configured class
			// implementing neither interface throws ClassCastException.
			IImportService2 service = (IImportService2) importService;
			service.setFormKey(formKey);
			service.setClearOriginalData(clearOriginalData);
			service.setPostServiceName(postServiceName);
			result = service.importData(context, fileData.getData());
		}
		return result;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ImportExcelWithFormulaCmd();
	}

	public String getCmd() {
		return null;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setImportServiceName(String importServiceName) {
		this.importServiceName = importServiceName;
	}

	public void setPostServiceName(String postServiceName) {
		this.postServiceName = postServiceName;
	}

	public void setFileData(FileData fileData) {
		this.fileData = fileData;
	}

	public void setClearOriginalData(boolean clearOriginalData) {
		this.clearOriginalData = clearOriginalData;
	}

	public boolean getNeedServiceRight() {
		return true;
	}
}
