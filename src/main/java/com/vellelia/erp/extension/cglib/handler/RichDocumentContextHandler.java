/*
 * Wraps the RichDocument returned by getRichDocument, getDocumentRecordDirty or getDocument in a
 * proxy that consults RichDocumentMethodAccessControl for every call. The controls map, keyed by
 * table key, is handed to each RichDocumentHandler the proxy creates, so the field and table
 * checks further down use it.
 */
package com.vellelia.erp.extension.cglib.handler;

import com.vellelia.erp.extension.IExtensionHandler;
import com.vellelia.erp.extension.cglib.DataTableAccessControl;
import com.vellelia.erp.extension.cglib.RichDocumentMethodAccessControl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.meta.form.MetaForm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.InvocationHandler;

public class RichDocumentContextHandler implements IExtensionHandler {

	private Map<String, DataTableAccessControl> controls = new HashMap<>();

	public RichDocumentContextHandler(Map<String, DataTableAccessControl> controls) {
		this.controls = controls;
	}

	@Override
	public Object after(Object target, Method method, Object[] args, Object result) throws Throwable {
		String methodName = method.getName();
		if (methodName.equals("getRichDocument") || methodName.equals("getDocumentRecordDirty")
				|| methodName.equals("getDocument")) {
			return wrapDocument((RichDocument) result);
		}
		return result;
	}

	private RichDocument wrapDocument(final RichDocument document) {
		Enhancer enhancer = new Enhancer();
		enhancer.setCallback(new InvocationHandler() {
			@Override
			public Object invoke(Object target, Method method, Object[] args) throws Throwable {
				Object handler = RichDocumentMethodAccessControl.findMethodExtensionHandler(method);

				IExtensionHandler h = null;
				if (handler != null && handler instanceof IExtensionHandler) {
					h = (IExtensionHandler) handler;
				} else if (handler == RichDocumentHandler.class) {
					h = RichDocumentHandler.class.getConstructor(Map.class).newInstance(controls);
				}

				// When the lookup gives no handler, for example for a method missing from the map,
				// the call goes straight to the wrapped document.
				if (h != null) {
					h.before(target, method, args);
				}
				Object result;
				try {
					result = method.invoke(document, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				// after runs only for RichDocumentHandler, which wraps tables returned by get and
				// getDataTable; other results come back as they are.
				if (handler == RichDocumentHandler.class) {
					return h.after(target, method, args, result);
				}
				return result;
			}
		});
		enhancer.setSuperclass(RichDocument.class);
		// The proxy subclasses RichDocument through its MetaForm constructor, fed the original's
		// meta form; intercepted calls act on the wrapped document, not on the proxy's own state.
		return (RichDocument) enhancer.create(new Class<?>[] { MetaForm.class },
				new Object[] { document.getMetaForm() });
	}
}
