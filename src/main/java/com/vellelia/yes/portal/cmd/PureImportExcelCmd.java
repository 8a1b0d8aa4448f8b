/*
 * Imports an uploaded Excel file by buffering the last uploaded file in memory during
 * dealArguments, then writing it to disk in doCmd so ImportExcelCmd can read it by path. The
 * import options (clear flag, service name, form key) are copied from the request arguments onto
 * the delegate command. The temporary file is removed after the import returns, and the import's
 * result is returned as is. dealArguments must run before doCmd, because doCmd reads the stream
 * and names it fills.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.cmd.normal.ImportExcelCmd;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.portal.util.UploadUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class PureImportExcelCmd extends DefaultServiceCmd {

	/**
	 * Holds the bytes of one uploaded file between dealArguments and doCmd; it is only read once,
	 * by UploadUtil.upload.
	 */
	private InputStream fileInputStream = null;
	private boolean clearOriginalData = true;
	private String fileName = "";
	private String importServiceName = "";
	private String formKey = "";

	@SuppressWarnings("unchecked")
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// The attachment servlet passes the form fields as plain arguments and the files as
		// "fileDatas"; with several uploaded files only the last one is imported.
		List<FileData> fileDatas = (List<FileData>) arguments.get("fileDatas");
		// An empty list makes this index -1, so get throws and no field is set.
		FileData fileData = fileDatas.get(fileDatas.size() - 1);
		this.fileInputStream = new ByteArrayInputStream(fileData.getData());
		this.fileName = fileData.getFileName();
		// The default of true is always replaced here by the converted argument, with no
		// containsKey check.
		this.clearOriginalData = TypeConvertor.toBoolean(arguments.get("clearOriginalData"));
		this.importServiceName = TypeConvertor.toString(arguments.get("importServiceName"));
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		UploadUtil up = new UploadUtil();
		// ImportExcelCmd takes a file path rather than a stream, so the in-memory bytes are first
		// written to a file under the "Import" category.
		File file = up.upload(this.fileInputStream, this.fileName, "Import");
		String path = file.getPath();
		ImportExcelCmd cmd = new ImportExcelCmd();
		cmd.setClearOriginalData(this.clearOriginalData);// 设置清除原始数据
		cmd.setFilePath(path);
		cmd.setImportServiceName(this.importServiceName);
		cmd.setFormKey(this.formKey);
		Object obj = cmd.doCmd(context);
		// Runs only when the import returns normally; an exception from cmd.doCmd skips it and
		// leaves the file on disk.
		file.delete();
		return obj;
	}

	/**
	 * A fresh instance is needed per call because dealArguments stores request state in fields.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureImportExcelCmd();
	}

	public String getCmd() {
		return "PureImportExcel";
	}
}
