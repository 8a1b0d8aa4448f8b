/*
 * Accepts uploaded Excel files and hands them to ImportExcelCmd as files on disk. dealArguments
 * stores the file parts and the import options. doCmd writes each file to a temporary file,
 * configures an ImportExcelCmd through its setters and runs it directly in the same context, then
 * removes the temporary files once it returns.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dts.util.FileUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.List;

public class UploadImportExcelCmd extends DefaultServiceCmd {

	private List<FileData> fileList = new ArrayList<FileData>();
	private boolean clearOriginalData = true;
	private String importServiceName = null;
	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// The attachment servlet passes the form fields as arguments and the file parts as
		// "fileDatas"; a field the form omits arrives here as null.
		List<FileData> fileDatas = (List<FileData>) arguments.get("fileDatas");
		if (fileDatas != null) {
			fileList.addAll(fileDatas);
		}
		clearOriginalData = TypeConvertor.toBoolean(arguments.get("clearOriginalData"));
		importServiceName = TypeConvertor.toString(arguments.get("importServiceName"));
		formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		List<String> filePathList = new ArrayList<String>();
		for (FileData fileData : fileList) {
			filePathList.add(FileUtil.createTempFile(fileData, "Import").getPath());
		}
		// ImportExcelCmd takes every path in a single string separated by semicolons, so two
		// uploads become, for example, "path1;path2".
		String filePaths = StringUtil.join(filePathList.toArray(), ";");
		ImportExcelCmd cmd = new ImportExcelCmd();
		cmd.setFilePath(filePaths);
		cmd.setClearOriginalData(clearOriginalData);
		cmd.setImportServiceName(importServiceName);
		cmd.setFormKey(formKey);
		// The command is called directly instead of through dealArguments, so its options come
		// from the setters above rather than from request arguments.
		Object result = cmd.doCmd(context);
		FileUtil.deleteFiles(filePathList);
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UploadImportExcelCmd();
	}

	@Override
	public String getCmd() {
		return null;
	}

}
