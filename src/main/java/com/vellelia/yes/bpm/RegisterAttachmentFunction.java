/*
 * Script function RegisterAttachment: converts three required and two optional script arguments
 * and forwards them to the BPM service proxy's registerAttachment call for the current form. It
 * returns TRUE after the call, with no change to form state.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class RegisterAttachmentFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RegisterAttachmentFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final String getFunctionName() {
		return "RegisterAttachment";
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Fewer than three arguments raises ViewException code 117 with the function name. args[0]
		// and args[2] become Long IDs and args[1] a String key.
		if (args.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			Long firstID = TypeConvertor.toLong(args[0]);
			String key = TypeConvertor.toString(args[1]);
			Long secondID = TypeConvertor.toLong(args[2]);
			// Omitted optional arguments default to empty strings. For example, a call with
			// exactly four arguments sends "" in the proxy's fourth position and args[3] in its
			// fifth.
			String fourthArg = "";
			if (args.length > 3) {
				fourthArg = TypeConvertor.toString(args[3]);
			}

			String fifthArg = "";
			if (args.length > 4) {
				fifthArg = TypeConvertor.toString(args[4]);
			}

			// the fourth and fifth arguments are passed in swapped order
			BPMServiceProxyFactory.getInstance().newServiceProxy(form).registerAttachment(firstID, key, secondID, fifthArg,
					fourthArg);
			return Boolean.TRUE;
		}
	}
}
