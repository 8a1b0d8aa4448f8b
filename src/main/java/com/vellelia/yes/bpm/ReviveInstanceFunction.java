/*
 * Script function ReviveInstance: revives a BPM instance via the proxy's reviveInstance call,
 * using the same argument layout as Resume: instance ID, parent-form flag, extra info. With -1,
 * the ID comes from the first row of the "BPM" table on the chosen form's document, and that
 * form's workitem cache is cleared afterwards. Unlike Resume, no view reload follows.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class ReviveInstanceFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	ReviveInstanceFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = (IImplForm) context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			// An ID other than -1 skips the table lookup and leaves form state untouched. args[1]
			// is then never read.
			long instanceID = TypeConvertor.toLong(args[0]).longValue();
			String extraInfo = "";
			if (args.length > 2) {
				extraInfo = TypeConvertor.toString(args[2]);
			}

			// -1 means: take the instance ID from the form's BPM data (optionally the parent form's)
			if (instanceID == -1L) {
				boolean useParentForm = false;
				if (args.length > 1) {
					useParentForm = TypeConvertor.toBoolean(args[1]).booleanValue();
				}

				if (useParentForm) {
					// Switching form redirects the table lookup and cache clearing to the parent,
					// while the proxy is still built from context.getForm().
					form = form.getParentForm();
				}

				DataTable bpmTable;
				// An absent table, or one where first() returns false, keeps -1 as the ID sent to
				// the service.
				if ((bpmTable = (DataTable) form.getDocument().getExpandData("BPM")) != null && bpmTable.first()) {
					instanceID = bpmTable.getLong("InstanceID").longValue();
				}

				BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).reviveInstance(instanceID, extraInfo);
				form.setSysExpandValue("WorkitemInfo", (Object) null);
				if (form.getDocument().getExpandData("WorkitemInfo") != null) {
					form.getDocument().putExpandData("WorkitemInfo", (Object) null);
				}
			} else {
				BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).reviveInstance(instanceID, extraInfo);
			}

			return Boolean.TRUE;
		}
	}

	public final String getFunctionName() {
		return "ReviveInstance";
	}
}
