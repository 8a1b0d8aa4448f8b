/*
 * Forwards service calls from a form to a RemoteServiceProxy built on the form's VE, passing the
 * key, document and parameters through unchanged and returning its result.
 */
package com.vellelia.yigo.fxapp.proxy;

import com.vellelia.yes.fxapp.proxy.RemoteServiceProxy;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;

public class InvokeServiceProxy {
	private IForm form = null;

	public InvokeServiceProxy(IForm form) {
		this.form = form;
	}

	/**
	 * A new remote proxy is made on every call, so nothing is kept between calls.
	 */
	public Object invokeService(String key, Document document, ArrayList<Object> paras) throws Throwable {
		RemoteServiceProxy proxy = new RemoteServiceProxy(this.form.getVE());
		return proxy.invokeService(key, document, paras);
	}

	public Object invokeUnsafeService(String key, Document document, ArrayList<Object> paras) throws Throwable {
		RemoteServiceProxy proxy = new RemoteServiceProxy(this.form.getVE());
		return proxy.invokeUnsafeService(key, document, paras);
	}
}
