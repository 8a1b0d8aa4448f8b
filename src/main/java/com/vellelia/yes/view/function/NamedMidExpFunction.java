/*
 * Evaluates a named expression through the service proxy. Argument 0 says whether to send the
 * form's document, argument 1 is the expression name, and the remaining arguments are read as
 * name/value pairs passed along with it.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class NamedMidExpFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	NamedMidExpFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());

		boolean bUseDataTable = TypeConvertor.toBoolean(args[0]);
		String mid = TypeConvertor.toString(args[1]);

		Document doc = null;
		// The document is sent only when the flag is true; otherwise doc stays null.
		if (bUseDataTable) {
			doc = form.getDocument();
		}
		// Each pair takes two slots after the first two arguments. For example, 7 arguments give
		// (7-2)/2 = 2 pairs, read from args[2..3] and args[4..5], and the seventh argument is
		// ignored. Here i << 1 equals 2*i.
		int count = (args.length - 2) / 2;
		if (count < 0)
			count = 0;
		String[] names = new String[count];
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			names[i] = (String) args[2 + (i << 1)];
			values[i] = args[3 + (i << 1)];
		}
		return proxy.evalNamedMidExp(form, mid, doc, names, values);
	}
}
