/*
 * Sends the file to a DTS service proxy made for the form's VE and applies the JSON result to the
 * form. The form's document is replaced by one built from the result. The returned ignore keys are
 * stored as a system expand value. The constructor only stores its arguments, and importData does
 * all the work.
 */
package com.vellelia.yes.excel.util;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.DTSServiceProxyFactory;
import com.vellelia.yigo.view.proxy.IDTSServiceProxy;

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
	
	public SingleImportExcel(IForm form, File file, String postServiceName, String importServiceName, boolean clearOriginalData) {
		this.form = form;
		this.file = file;
		this.postServiceName = postServiceName;
		this.importServiceName = importServiceName;
		this.clearOriginalData = clearOriginalData;
	}
	
	public void importData() throws Throwable {
		IDTSServiceProxy proxy = DTSServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		JSONObject result = proxy.singleImportExcel(this.form, this.postServiceName, this.importServiceName, this.clearOriginalData, this.file);

		JSONObject json = result.optJSONObject("document");
		// The new document reuses the current document's metadata and replaces the old one even
		// when the result has no "document" object.
		Document doc = new Document(this.form.getDocument().getMetaDataObject(), -1L);
		if(json!=null) {
			doc.fromJSON(json);
		}
		this.form.setDocument(doc);

		// Without an "IgnoreKeys" array, an empty list is stored, so keys from an earlier import
		// never remain.
		List<String> ignoreKeys = new ArrayList<>();
		JSONArray array = result.optJSONArray("IgnoreKeys");
		if(array!=null) {
			int size = array.length();
			for(int i=0;i<size;i++) {
				ignoreKeys.add(array.getString(i));
			}
		}

		this.form.setSysExpandValue("IgnoreKeys", ignoreKeys);
	}
}
