package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.cmd.normal.ImportExcelCmd;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.portal.util.UploadUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.fileupload.FileItem;

/**
 * Service command "PureImportExcel": saves the uploaded file under "Import", runs ImportExcelCmd
 * on that copy, then deletes it.
 */
public class PureImportExcelCmd extends DefaultServiceCmd {

	private InputStream fileInputStream = null;
	private boolean clearOriginalData = true;
	private String fileName = "";
	private String importServiceName = "";
	private String formKey = "";

	@SuppressWarnings("unchecked")
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		List<FileItem> items = (List<FileItem>) arguments.get("FileItems");
		// Each non-form part replaces the previous one, so with several uploaded files only the
		// last one is imported; form fields become plain string arguments.
		for (Iterator<FileItem> it = items.iterator(); it.hasNext();) {
			FileItem item = (FileItem) it.next();
			if (!item.isFormField()) {
				arguments.put("fileItem", item);
				this.fileInputStream = item.getInputStream();
				this.fileName = item.getName();
			} else {
				String formFieldName = item.getFieldName();
				String value = item.getString("UTF-8");
				arguments.put(formFieldName, value);
			}
		}
		// Read after the loop because these three values arrive as form fields that the loop just
		// copied into arguments.
		this.clearOriginalData = TypeConvertor.toBoolean(arguments.get("clearOriginalData"));
		this.importServiceName = TypeConvertor.toString(arguments.get("importServiceName"));
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		UploadUtil up = new UploadUtil();
		File file = up.upload(this.fileInputStream, this.fileName, "Import");
		String path = file.getPath();
		ImportExcelCmd cmd = new ImportExcelCmd();
		cmd.setClearOriginalData(this.clearOriginalData);// 设置清除原始数据
		cmd.setFilePath(path);
		cmd.setImportServiceName(this.importServiceName);
		cmd.setFormKey(this.formKey);
		Object obj = cmd.doCmd(context);
		// The temporary copy is removed only after a successful import; if cmd.doCmd throws, this
		// line is never reached and the file stays.
		file.delete();
		return obj;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureImportExcelCmd();
	}

	public String getCmd() {
		return "PureImportExcel";
	}
}
