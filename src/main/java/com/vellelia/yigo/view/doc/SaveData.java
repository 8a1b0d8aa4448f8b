/*
 * Saves a document under a data-object key, making a new service proxy from the stored VE on each
 * save call.
 */
package com.vellelia.yigo.view.doc;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

/**
 * 保存数据
 * 
 */
public class SaveData {
	private VE ve = null;
	private String objectKey = "";
	private Document doc = null;

	public SaveData(VE ve, String objectKey, Document doc) {
		this.ve = ve;
		this.objectKey = objectKey;
		this.doc = doc;
	}

	public void save() throws Throwable {
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(ve);
		proxy.saveByDataObject(null, objectKey, doc);
	}
}
