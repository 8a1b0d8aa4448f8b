/*
 * Converts the status of the form's current document through the service proxy, stores the
 * returned document on the form, optionally redisplays it, and returns it.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class DocumentStatusConvertFunction extends BaseViewFunctionImpl {

	private ViewDocumentFunction documentFunction;

	DocumentStatusConvertFunction(ViewDocumentFunction documentFunction) {
		super();
		this.documentFunction = documentFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// A status argument is required; without one, ViewException 117 is raised naming the
		// function.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { funcKey }));
		}
		Object status = args[0];
		// Redisplay defaults to on; a second argument that converts to false skips showDocument,
		// but the form still holds the converted document.
		boolean refresh = true;
		if (args.length > 1) {
			refresh = TypeConvertor.toBoolean(args[1]);
		}
		MetaDataObject metaDataObject = form.getMetaForm().getDataSource().getDataObject();
		IServiceProxy serviceProxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		Document document = form.getDocument();
		document = serviceProxy.convertStatus(metaDataObject.getKey(), document, status);
		// The proxy returns a document that replaces the form's current one, so it is set on the
		// form before showDocument runs.
		form.setDocument(document);
		if (refresh) {
			form.showDocument();
		}
		return document;
	}
}
