/*
 * Imports an uploaded Excel file. dealArguments takes the bytes of the last uploaded file and the
 * import options. doCmd writes those bytes to a server file through UploadUtil, runs
 * ImportExcelCmd on that path and deletes the file before returning the import result.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.cmd.normal.ImportExcelCmd;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.UploadUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

class ImportExcelImpl extends DefaultServiceCmd {
	private InputStream fileInputStream = null;
	
	private boolean clearOriginalData = true; //是否清空原始数据
	
	private String fileName = "";
	
	private String importServiceName = "";
	
	private String formKey = ""; 
	
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> tempMap) throws Throwable {
		// The attachment servlet passes the form fields as arguments and the files as "fileDatas".
		List<FileData> fileDatas = (List<FileData>) tempMap.get("fileDatas");
		// Only the last entry of fileDatas is read; an empty list makes get(-1) throw.
		fileInputStream = new ByteArrayInputStream(fileDatas.get(fileDatas.size() - 1).getData());
        
        clearOriginalData = TypeConvertor.toBoolean(tempMap.get("clearOriginalData"));
        importServiceName = TypeConvertor.toString(tempMap.get("importServiceName"));
        formKey = TypeConvertor.toString(tempMap.get("formKey"));
        // The client's file name is cut to its last path segment, so "C:\docs\a.xlsx" and
        // "x/a.xlsx" both become "a.xlsx" before the upload uses it.
        fileName = baseName(TypeConvertor.toString(tempMap.get("fileName")));
	}

	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		// Taking the larger index covers whichever separator comes last; with neither present the
		// index is -1 and substring(0) keeps the whole name.
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String result = name.substring(index + 1);
		if (".".equals(result) || "..".equals(result)) {
			return "";
		}
		return result;
	}
	
	public Object doCmd(DefaultContext c) throws Throwable {
		UploadUtil up = new UploadUtil();
		//上传excel，并获取路径
		File file = up.upload(fileInputStream, fileName, "Import");
		String path = file.getPath();
		//执行导入
		ImportExcelCmd cmd = new ImportExcelCmd();
		cmd.setClearOriginalData(clearOriginalData);
		cmd.setFilePath(path);
		cmd.setImportServiceName(importServiceName);
		cmd.setFormKey(formKey);
		
		Object result = cmd.doCmd(c);
		
		//删除服务器上的导入excel
		file.delete();
		return result;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ImportExcelImpl();
	}

	public String getCmd() {
		return "ImportExcel";
	}
}
