/*
 * A service command named ImportExcelWithStamp that imports one or more uploaded Excel files and
 * reports the totals. dealArguments fills the fields from the call arguments, and doCmd then picks
 * an import service and runs each file through importData. The service is either an extension
 * service, found by name in the meta enhance settings and created by reflection, or by default an
 * ImportExcelWithStampService given the resolved document. importData chooses by interface: an
 * IImportService gets a temporary file that is deleted afterwards, and any other object is treated
 * as an IImportService2, set up through setters and given the raw bytes. Per-file results are
 * summed into counts and error text and returned as JSON.
 */
package com.vellelia.yes.excel.cmd.stamp;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dts.util.FileUtil;
import com.vellelia.yes.excel.cmd.stamp.input.ImportExcelWithStampService;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.util.CmdUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IImportService;
import com.vellelia.yigo.excel.IImportService2;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtImportService;
import com.vellelia.yigo.meta.enhance.MetaImportService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportExcelWithStampCmd extends DefaultServiceCmd {
	
	private String formKey = null;
	private List<FileData> fileDatas = null;
	/**
	 * Defaults to true, but dealArguments always overwrites it from the argument map.
	 */
	private boolean clearOriginalData = true;
	private String importServiceName = null;
	private String postImportServiceName = null;
	/**
	 * Changed only when the arguments contain this key; otherwise it stays false.
	 */
	private boolean isDocTypeDict = false;
	private Document document = null;

	public ImportExcelWithStampCmd() {
	}

	/**
	 * Must run before doCmd, because doCmd reads only the fields set here or through the setters.
	 */
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.fileDatas = (List<FileData>) args.get("fileDatas");
		this.clearOriginalData = TypeConvertor.toBoolean(args.get("clearOriginalData")).booleanValue();
		this.postImportServiceName = TypeConvertor.toString(args.get("postImportServiceName"));
		this.importServiceName = TypeConvertor.toString(args.get("importServiceName"));
		// Resolved from a string argument and may be null; if present it is passed to the default
		// service and returned in the result.
		this.document = CmdUtil.resolveDocument(defaultContext, TypeConvertor.toString(args.get("document")));
		if (args.containsKey("isDocTypeDict")) {
			this.isDocTypeDict = TypeConvertor.toBoolean(args.get("isDocTypeDict")).booleanValue();
		}
	}

	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		// With no files, the command returns null and does not set the form key.
		if (this.fileDatas != null && !this.fileDatas.isEmpty()) {
			defaultContext.setFormKey(formKey);
			Object importSvr = null;
			if (this.importServiceName != null && !this.importServiceName.isEmpty()) {
				// Each step of the lookup can come up empty (no enhance, no extension service, no
				// entry for the name), and any of these falls back to the default service below.
				MetaEnhance enhance = defaultContext.getVE().getMetaFactory().getEnhance(null);
				if (enhance != null) {
					MetaImportService metaData = null;
					MetaExtImportService extImportSvr = enhance.getExtImportService();
					if (extImportSvr != null) {
						metaData = extImportSvr.get(this.importServiceName);
					}
					if (metaData != null) {
						String className = metaData.getImpl();
						importSvr = ReflectHelper.newInstance(defaultContext.getVE(), className);
					}
				}
			}
			if (importSvr == null) {
				importSvr = new ImportExcelWithStampService(document);
			}
			int failCount = 0;
			int successCount = 0;
			JSONArray successArray = null;
			JSONArray failArray = null;

			StringBuilder errorStringBuffer = new StringBuilder("");
			// One service instance is used for every file; for an IImportService2, importData sets
			// its properties again before each file.
			for (FileData fileData : this.fileDatas) {
				JSONObject resultJson = this.importData(defaultContext, importSvr, fileData, clearOriginalData,
						postImportServiceName);
				// A file that fails its checks adds its name and error to the error text and
				// counts as neither success nor failure.
				if (resultJson.has("CheckError")) {
					errorStringBuffer.append("import check failed:").append(fileData.getFileName()).append("\r\n");
					errorStringBuffer.append(resultJson.get("CheckError"));
					logCheckError(fileData.getFileName(), resultJson);
					continue;
				} else {
					failArray = (JSONArray) resultJson.get("Fail");
					successArray = (JSONArray) resultJson.get("Success");

					failCount += failArray.length();
					successCount += successArray.length();

					log(fileData.getFileName(), failArray, successArray);
				}
			}
			StringBuilder resultStringBuffer = new StringBuilder("");
			// For example, if one file fails its checks and another yields 3 successes and 1
			// failure, the result is "import excel failed, successed:3 failed:1" and an error
			// entry; if every file fails its checks, both counts are 0 and the text says
			// succeeded.
			if (failCount == 0) {
				resultStringBuffer.append("import excel successed,");
			} else {
				resultStringBuffer.append("import excel failed,");
			}
			resultStringBuffer.append(" successed:").append(successCount).append(" failed:").append(failCount);
			JSONObject resultJson = new JSONObject();
			// The document is serialized after all files have been processed, so it reflects any
			// changes made during the import.
			if (this.document != null) {
				resultJson.put("document", document.toJSON());
			}
			if (errorStringBuffer.length() > 0) {
				resultJson.put("error", errorStringBuffer.toString());
			}
			resultJson.put("result", resultStringBuffer.toString());
			return resultJson;
		} else {
			return null;
		}
	}

	private JSONObject importData(DefaultContext defaultContext, Object importSvr, FileData fileData,
			boolean clearOriginalData, String postImportServiceName) throws Throwable {
		JSONObject result = null;
		if (importSvr instanceof IImportService) {
			// The temporary file is deleted in finally, even when the import throws; an error
			// while deleting is printed and not rethrown.
			File tempFile = FileUtil.createTempFile(fileData, "Import");

			try {
				result = (JSONObject) ((IImportService) importSvr).importData(defaultContext, tempFile,
						clearOriginalData, postImportServiceName);
			} finally {
				try {
					if (tempFile != null) {
						tempFile.delete();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
		} else {
			((IImportService2) importSvr).setFormKey(this.formKey);
			((IImportService2) importSvr).setClearOriginalData(clearOriginalData);
			((IImportService2) importSvr).setPostServiceName(postImportServiceName);
			// The file bytes are passed directly, so no temporary file is created on this path.
			result = (JSONObject) ((IImportService2) importSvr).importData(defaultContext, fileData.getData());
		}
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ImportExcelWithStampCmd();
	}

	@Override
	public String getCmd() {
		return "ImportExcelWithStamp";
	}

	public void setClearOriginalData(boolean clearOriginalData) {
		this.clearOriginalData = clearOriginalData;
	}

	public void setImportServiceName(String importServiceName) {
		this.importServiceName = importServiceName;
	}

	public void setFileDatas(List<FileData> fileDatas) {
		this.fileDatas = fileDatas;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

	/**
	 * Each non-empty array produces two info lines: one with the file name and one with the array
	 * contents.
	 */
	private void log(String fileName, JSONArray failArray, JSONArray successArray) {
		if (failArray.length() > 0) {
			LogSvr.getInstance().info("import excel failed: ".concat(String.valueOf(fileName)));
			LogSvr.getInstance().info("import excel failed: ".concat(String.valueOf(failArray)));
		}
		if (successArray != null && successArray.length() > 0) {
			LogSvr.getInstance().info("import excel successed: ".concat(String.valueOf(fileName)));
			LogSvr.getInstance().info("import excel successed: ".concat(String.valueOf(successArray)));
		}
	}

	private void logCheckError(String fileName, Object checkError) {
		LogSvr.getInstance().info("import excel check error: ".concat(String.valueOf(fileName)));
		LogSvr.getInstance().info("import excel check error: ".concat(String.valueOf(checkError)));
	}

	/**
	 * Appends each element of source to the end of target in order; target is not cleared first.
	 */
	private void copyJSONArray(JSONArray target, JSONArray source) {
		for (int i = 0; i < source.length(); i++) {
			target.put(source.get(i));
		}
	}

}
