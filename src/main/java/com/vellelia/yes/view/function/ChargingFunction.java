/*
 * Script function that reads the charging object key and group key from its first two arguments.
 * It creates a data processing proxy for the form's VE from the registered factory and passes it
 * the form, its meta form, filter map and condition parameters. The proxy's result is returned as
 * the function's value.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.biz.DataProcessProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * Charging(chargingObjectKey, groupKey): runs the charging rule group over the charging object for
 * the data the form's filters and conditions select; gives whether it succeeded.
 */
final class ChargingFunction extends BaseViewFunctionImpl {
	private ViewDataProcessFunction owner;

	ChargingFunction(ViewDataProcessFunction owner) {
		this.owner = owner;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Fewer than two arguments raise ViewException 117 with the function name; arguments
		// beyond the second are ignored.
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		String chargingObjectKey = TypeConvertor.toString(args[0]);
		String groupKey = TypeConvertor.toString(args[1]);
		// A new proxy is made on each call; a factory must have been set through
		// DataProcessProxyFactory.setInstance first, since getInstance otherwise returns null.
		return DataProcessProxyFactory.getInstance().newProxy(form.getVE()).doCharging(form, form.getMetaForm(),
				chargingObjectKey, groupKey, form.getFilterMap(), form.getCondParas());
	}
}
