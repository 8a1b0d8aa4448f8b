/*
 * Imports an Excel file for a form through the DTS service proxy. The form's document is replaced
 * with the one returned, and the returned ignore keys are stored on the form. The constructor only
 * captures the arguments, and importData does all the work.
 */
package com.vellelia.yes.excel.util;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.DTSServiceProxyFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleImportExcel {
	private IForm form = null;
	private File file = null;
	private String postServiceName = null;
	private String importServiceName = null;
	private boolean clearOriginalData = false;
	public SingleImportExcel(IForm form,File file,String postServiceName,String importServiceName,boolean clearOriginalData) {
		this.form = form;
		this.file = file;
		this.postServiceName = postServiceName;
		this.importServiceName = importServiceName;
		this.clearOriginalData = clearOriginalData;
	}
	public void importData() throws Throwable {
		JSONObject result = DTSServiceProxyFactory.getInstance().newProxy(form.getVE())
				.singleImportExcel(form, postServiceName, importServiceName, clearOriginalData, file);
		JSONObject documentObj = result.optJSONObject("document");
		//设置立即回写处理后的单据对象到前台。
		Document document = new Document(form.getDocument().getMetaDataObject(),-1L);
		if (documentObj != null){
			document.fromJSON(documentObj);
		}
		form.setDocument(document);
		List<String> ignoreKeys = new ArrayList<String>();
		JSONArray array = result.optJSONArray("IgnoreKeys");
		if (array != null){
			for(int i=0,size=array.length();i<size;i++){
				ignoreKeys.add(array.getString(i));
			}
		}
		// Stored as an empty list when the result has no IgnoreKeys array.
		form.setSysExpandValue("IgnoreKeys", ignoreKeys);
	}
}
