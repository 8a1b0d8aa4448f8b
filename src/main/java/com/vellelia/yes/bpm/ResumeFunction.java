/*
 * Script function Resume: resumes a BPM instance through the proxy's Resume call. args[0] is the
 * instance ID, args[1] a flag that selects the parent form, and args[2] optional extra info. For
 * the sentinel -1, the ID is read from the first row of the "BPM" data table in the document's
 * expand data. After that, the chosen form's workitem cache is cleared and the current form's view
 * is reloaded.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class ResumeFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	ResumeFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = (IImplForm) context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			Long instanceID = TypeConvertor.toLong(args[0]);
			String extraInfo = "";
			// Extra info comes from the third argument, so it is only used when at least three
			// arguments are given. args[1] is read only on the -1 path.
			if (args.length > 2) {
				extraInfo = TypeConvertor.toString(args[2]);
			}

			// -1 means: take the instance ID from the form's BPM data (optionally the parent form's)
			if (instanceID.longValue() == -1L) {
				boolean useParentForm = false;
				if (args.length > 1) {
					useParentForm = TypeConvertor.toBoolean(args[1]).booleanValue();
				}

				if (useParentForm) {
					// From here form may be the parent, so the table lookup and cache clearing
					// below act on the parent. The proxy and the reload still use
					// context.getForm().
					form = form.getParentForm();
				}

				DataTable bpmTable;
				// If the table is missing or has no first row, instanceID stays -1 and is sent as
				// such.
				if ((bpmTable = (DataTable) form.getDocument().getExpandData("BPM")) != null && bpmTable.first()) {
					instanceID = bpmTable.getLong("InstanceID");
				}

				BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).Resume(instanceID, extraInfo);
				form.setSysExpandValue("WorkitemInfo", (Object) null);
				if (form.getDocument().getExpandData("WorkitemInfo") != null) {
					form.getDocument().putExpandData("WorkitemInfo", (Object) null);
				}

				ViewUtil.viewReload(context.getForm());
			} else {
				BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).Resume(instanceID, extraInfo);
			}

			return Boolean.TRUE;
		}
	}

	public final String getFunctionName() {
		return "Resume";
	}
}
