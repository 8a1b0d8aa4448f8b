/*
 * Forwards a form's service calls to a RemoteServiceProxy built from the form's VE on each call,
 * passing the name, document and parameters through unchanged and returning the remote result.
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
	
	public Object invokeService(String serviceName, Document document, ArrayList<Object> paras) throws Throwable {
		RemoteServiceProxy proxy = new RemoteServiceProxy(this.form.getVE());
		return proxy.invokeService(serviceName, document, paras);
	}

	public Object invokeUnsafeService(String serviceName, Document document, ArrayList<Object> paras) throws Throwable {
		RemoteServiceProxy proxy = new RemoteServiceProxy(this.form.getVE());
		return proxy.invokeUnsafeService(serviceName, document, paras);
	}
}
