/*
 * Script function SetCustomKey: stores an operation key on the WorkitemInfo cached on the current
 * form, changing that object in place. It makes no service call and does not reload the view.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetCustomKeyFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	SetCustomKeyFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// The key argument is required; without it ViewException code 117 is raised.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String operationKey = TypeConvertor.toString(args[0]);
			WorkitemInfo workitemInfo = null;
			Object sysExpandValue;
			if ((sysExpandValue = form.getSysExpandValue("WorkitemInfo")) != null) {
				workitemInfo = (WorkitemInfo) sysExpandValue;
			}

			// The key is set on the object returned by getSysExpandValue; nothing is written back
			// to the form afterwards.
			workitemInfo.setOperationKey(operationKey);
			return Boolean.TRUE;
		}
	}

	public final String getFunctionName() {
		return "SetCustomKey";
	}
}
