/*
 * Script function AddDelegateData reads positional arguments and normalizes the delegation date
 * range. It then asks the BPM service proxy for the form to add the delegation data, and returns
 * true.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.Date;

final class AddDelegateDataFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;
	
	AddDelegateDataFunction(BPMFunction bpmFunction) {
		super(bpmFunction);
		this.bpmFunction = bpmFunction;
	}

	public final Object evalImpl(String functionName, ViewEvalContext data, Object[] args, IExecutor callback) throws Throwable {
		IForm form = data.getForm();
		// Nine arguments are required, although index 8 (the end date) is read only when the
		// all-works flag at index 7 is false.
		if (args.length < 9) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{functionName}));
		}

		int i = 0;
		Integer state = TypeConvertor.toInteger(args[i]);
		i++;
		Long oid = TypeConvertor.toLong(args[i]);
		i++;
		Long targetOid = TypeConvertor.toLong(args[i]);
		i++;
		Integer overTimeOp = TypeConvertor.toInteger(args[i]);
		i++;
		String handlerKey = TypeConvertor.toString(args[i]);
		i++;
		String handlerName = TypeConvertor.toString(args[i]);
		i++;
		Date startDate = TypeConvertor.toDate(args[i]);
		i++;
		boolean isAllWorks = TypeConvertor.toBoolean(args[i]);
		Date beginDate, endDate;
		// For all works, both dates become the epoch, new Date(0), and the start date at index 6
		// is not passed on.
		if (isAllWorks) {
			beginDate = new Date(0);
			endDate = new Date(0);
		} else {
			// Otherwise the start date at index 6 is the begin date and index 8 is the end date.
			beginDate = startDate;
			i++;
			endDate = TypeConvertor.toDate(args[i]);
		}
		// 默认不为空
		String remark = "";
		// An optional tenth argument replaces the empty remark.
		if (args.length > 9) {
			remark = TypeConvertor.toString(args[9]);
		}

		IBPMServiceProxy serviceProxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form);
		// 添加委托数据
		serviceProxy.addDelegateData(state, oid, targetOid, overTimeOp, handlerKey, handlerName, beginDate,
				isAllWorks, endDate, remark);
		return true;
	}

	@Override
	public final String getFunctionName() {
		return "AddDelegateData";
	}

}
