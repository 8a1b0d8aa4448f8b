/*
 * Expression function that calls a named service through a proxy built from the form's VE and
 * returns the service's result. The arguments are the service name, whether to send the form's
 * document, and whether to show a returned Document, followed by the parameters. Exactly four
 * arguments make the fourth a string of named expressions evaluated on the form; otherwise the
 * arguments from index 3 onward are sent by position. When showing is requested and the result is
 * a Document, that Document replaces the form's document and is displayed.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class InvokeService extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	private InvokeService(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		IServiceProxy serviceProxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		
		String serviceName = TypeConvertor.toString(args[0]);
		
		boolean needDocument = false;
		if( args.length > 1 ){
			needDocument = TypeConvertor.toBoolean(args[1]);
		}
		boolean showResult = false;
		if( args.length > 2 ){
			showResult = TypeConvertor.toBoolean(args[2]);
		}
		
		HashMap<String, String> paramMap = null;
		// Example: (svc, true, false, paramText) takes the named route. (svc, true, false, a, b)
		// sends the list [a, b], and three or fewer arguments send an empty list.
		if( args.length == 4 ){
			String paramStr = "";
			if (args.length > 3) {
				paramStr = TypeConvertor.toString(args[3]);
			}
			paramMap = ModalCallbackUtil.split(paramStr);
		}
		
		
		Object retValue = null;
		if( paramMap != null ){
			Map<String, Object> invokeParams = new HashMap<String, Object>();
			for (String key : paramMap.keySet()) {
				String tmp = paramMap.get(key);
				// Each value is evaluated as an expression in the current context, so the
				// parameters reflect the form's state at call time.
				Object uiValue = form.eval(0, tmp, ctx, null);
				invokeParams.put(key, uiValue);
			}
			
			retValue = serviceProxy.invokeService(serviceName, needDocument?form.getDocument():null, invokeParams);
		}else{
			ArrayList<Object> invokeParams = new ArrayList<Object>();
			
			for( int i = 3, n = args.length; i < n; i++ ){
				invokeParams.add(args[i]);
			}
			retValue = serviceProxy.invokeService(serviceName, needDocument?form.getDocument():null, invokeParams);
		}
		
		if( showResult ){
			if( retValue instanceof Document ){
				Document document = (Document)retValue;
				// The data source's data object is attached before setDocument and showDocument so
				// the shown document carries its metadata. With no data source, the document is
				// shown as returned.
				MetaDataSource dataSource = form.getMetaForm().getDataSource();
				if( dataSource != null ){
					document.setMetaDataObject(dataSource.getDataObject());
				}
				form.setDocument(document);
				form.showDocument();
			}
		}
		return retValue;
	}

	// Package-visible entry to the private constructor
	InvokeService(ViewBasisFunction function, byte unused)
	{
		// Delegates so that instances are still created with only the function reference stored.
		this(function);
	}

}
