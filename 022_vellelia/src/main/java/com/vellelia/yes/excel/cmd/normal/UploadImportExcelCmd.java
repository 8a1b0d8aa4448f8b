package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dts.util.FileUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.fileupload.FileItem;

/**
 * Saves the uploaded files to disk, runs one ImportExcelCmd over all of them, then deletes the
 * saved files.
 */
public class UploadImportExcelCmd extends DefaultServiceCmd {

	private List<FileItem> fileList = new ArrayList<FileItem>();
	private boolean clearOriginalData = true;
	private HashMap<String, String> paras = new HashMap<String, String>(); // 存储表单中的paraName和para对应信息
	private String importServiceName = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		List<FileItem> items = (List<FileItem>) arguments.get("FileItems");			
		for (Iterator<FileItem> it = items.iterator(); it.hasNext();) {
			FileItem item = it.next();
			if (item.isFormField()) {
				String formFieldName = item.getFieldName();  
                String value = item.getString("UTF-8"); 
                paras.put(formFieldName, value);
			} else {				
				fileList.add(item);
			}
		}
		// Both values come from form fields; a field the form omits arrives here as null.
		clearOriginalData = TypeConvertor.toBoolean(paras.get("clearOriginalData"));
		importServiceName = TypeConvertor.toString(paras.get("importServiceName"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		List<String> filePathList = FileUtil.updateLoadFiles("Import",fileList);		
		// ImportExcelCmd takes all paths as one string, so they are joined with ";", e.g.
		// "a.xls;b.xls".
		String filePaths = StringUtil.join(filePathList.toArray(), ";");
		ImportExcelCmd cmd = new ImportExcelCmd();
		cmd.setFilePath(filePaths);
		cmd.setClearOriginalData(clearOriginalData);
		cmd.setImportServiceName(importServiceName);
		Object result = cmd.doCmd(context);
		// Deletion runs only when the import returns; if it throws, the saved files stay on disk.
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
