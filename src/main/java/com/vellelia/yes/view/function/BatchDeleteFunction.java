/*
 * Deletes one record through the service proxy. The expression passes a key and an object ID, the
 * ID is wrapped in a one-element list for the batch delete call, and true is returned once that
 * call returns.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;

/** 批量删除数据 */
final class BatchDeleteFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	BatchDeleteFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// Both the key and the OID are required, so fewer than two arguments raise error 117
		// naming the function.
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}
		String sKey = TypeConvertor.toString(args[0]);
		Long iOID = TypeConvertor.toLong(args[1]);
		// batchDeleteData takes a list, so the single OID becomes a list of size one.
		ArrayList<Long> oids = new ArrayList<Long>();
		oids.add(iOID);
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		proxy.batchDeleteData(sKey, oids);
		return true;
	}
}
