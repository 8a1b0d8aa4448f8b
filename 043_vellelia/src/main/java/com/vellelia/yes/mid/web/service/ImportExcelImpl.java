package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.cmd.normal.ImportExcelCmd;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.UploadUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.fileupload.FileItem;

class ImportExcelImpl extends DefaultServiceCmd {
	private InputStream fileInputStream = null;
	
	private boolean clearOriginalData = true; //是否清空原始数据
	
	private String fileName = "";
	
	private String importServiceName = "";
	
	private String formKey = ""; 
	
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> tempMap) throws Throwable {
		Iterator<FileItem> it = ((List<FileItem>) tempMap.get("FileItems")).iterator();
        while (it.hasNext()) {
            FileItem item = it.next();
            if (item.isFormField()) { 
                String formFieldName = item.getFieldName();
                String value = item.getString("UTF-8");
                tempMap.put(formFieldName, value);
            }
            else{
            	tempMap.put("fileItem", item);
            	fileInputStream = item.getInputStream();
            }
        }
        
        clearOriginalData = TypeConvertor.toBoolean(tempMap.get("clearOriginalData"));
        importServiceName = TypeConvertor.toString(tempMap.get("importServiceName"));
        formKey = TypeConvertor.toString(tempMap.get("formKey"));
        fileName = baseName(TypeConvertor.toString(tempMap.get("fileName")));
	}

	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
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
