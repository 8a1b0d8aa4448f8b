/*
 * Implements a view-expression function that sends the OIDs selected in a list view to the
 * data-map service for a batch mid-map under a given key. The arguments are the mid-map key, the
 * list view key and the OID column name. The OIDs come from BatchUtil, and the function returns
 * true once the proxy call completes.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.view.util.BatchUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.List;

final class BatchMidMapFunction extends BaseViewFunctionImpl
{
	private ViewBatchProcessFunction batchFunction;

	BatchMidMapFunction(ViewBatchProcessFunction batchFunction)
	{
		this.batchFunction = batchFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();

		// All three arguments must be present; with fewer, ViewException 117 is raised with the
		// function name.
		if (paras.length < 3)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}

		String midMapKey = TypeConvertor.toString(paras[0]);
		String lvKey = TypeConvertor.toString(paras[1]);
		String oidField = "OID";
		if (paras.length > 2)
		{
			oidField = TypeConvertor.toString(paras[2]);
		}

		List<Long> selectOIDs = BatchUtil.getSelectOIDs(formContext, lvKey, oidField, true);

		DataMapServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE())
				.batchMidMap(midMapKey, selectOIDs);

		return Boolean.TRUE;
	}
}
