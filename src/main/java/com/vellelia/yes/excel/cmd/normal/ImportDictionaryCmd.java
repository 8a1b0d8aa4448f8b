/*
 * Imports dictionary data from Excel workbooks uploaded in a multipart request. dealArguments
 * sorts the uploaded parts into form fields and files and reads the clear flag from the fields.
 * doCmd then opens each file as a workbook, runs a dictionary import on it and collects the String
 * keys those imports return into a JSON object of the form {"items": [...]}.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImportDictionaryCmd extends DefaultServiceCmd {
	
	List<FileItem> fileList = new ArrayList<FileItem>();
	boolean clearOriginalData = true;
	
	HashMap<String, String> paras = new HashMap<String, String>(); 
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		List<FileItem> items = (List<FileItem>) arguments.get("FileItems");	
		
		for (Iterator<FileItem> it = items.iterator(); it.hasNext();) {
			FileItem item = it.next();
			if (item.isFormField()) {
				String formFieldName = item.getFieldName();  
                // Form values are decoded as UTF-8, and a field name sent twice keeps only its
                // last value because put overwrites the earlier one.
                String value = item.getString("UTF-8"); 
                paras.put(formFieldName, value);
			} else {
				fileList.add(item);
			}
		}
		
		this.clearOriginalData = TypeConvertor.toBoolean(paras.get("clearOriginalData"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject res = new JSONObject();
		JSONArray items = new JSONArray();
		

		for (FileItem item : fileList ) {
			// WorkbookFactory detects the workbook format from the stream contents, so both xls
			// and xlsx uploads are accepted.
			Workbook workbook = WorkbookFactory.create(item.getInputStream());
			ImportDictionary importDict = new ImportDictionary(context,workbook,clearOriginalData,null);
			Object itemKey = importDict.importData();
			// Results that are not Strings, null included, are left out of the items array.
			if(itemKey instanceof String){
				items.put(itemKey);
			}
		}
		res.put("items", items);
		return res;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ImportDictionaryCmd();
	}

	@Override
	public String getCmd() {
		return null;
	}
	
}
