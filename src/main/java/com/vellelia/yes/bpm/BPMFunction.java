/*
 * Registers the workflow script functions and holds helpers they share. getImplTable turns each
 * function object, each built with this cluster as its owner, into one row of the implementation
 * table. The helpers read workflow state from the current form: the process version from the
 * document's BPM table, and the active workitem from the form's WorkitemInfo system value.
 * CommitWorkitem is the shared commit path. It builds a WorkitemInfo from the arguments and an
 * optional option string, sends it to the service proxy, then clears the stored workitem and
 * reloads the view.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BPMFunction extends BaseFunImplCluster {
	@Override
	public Object[][] getImplTable() {
		List<BPMFunctionBase> imps = new ArrayList<>();
		imps.add(new AddDelegateDataFunction(this));
		imps.add(new AssignNextNodeParticipatorFunction(this));
		imps.add(new AuditWorkitemFunction(this));
		imps.add(new BatchCommitWorkitemByWIDFunction(this));
		imps.add(new BatchCommitWorkitemFunction(this));
		imps.add(new BatchDistributeWorkitemFunction(this));
		imps.add(new BatchStateActionFunction(this));
		imps.add(new CancelDistributeWorkitemFunction(this));
		imps.add(new CommitWorkitemFunction(this));
		imps.add(new DeleteDelegateDataFunction(this));
		imps.add(new DisableDelegateDataFunction(this));
		imps.add(new DistributeWorkitemFunction(this));
		imps.add(new EndInstanceFunction(this));
		imps.add(new ForcibleMoveFunction(this));
		imps.add(new GetActiveInstanceIDFunction(this));
		imps.add(new GetActiveNodeIDFunction(this));
		imps.add(new GetActiveWorkitemFormKeyFunction(this));
		imps.add(new GetActiveWorkitemIDFunction(this));
		imps.add(new GetInstanceStateFunction(this));
		imps.add(new GetNextNodeParticipatorFunction(this));
		imps.add(new GetProcessKeyFunction(this));
		imps.add(new GetProcessPathFunction(this));
		imps.add(new GetProcessVerFunction(this));
		imps.add(new GetValidNodesFunction(this));
		imps.add(new InverseStateFunction(this));
		imps.add(new IsInstanceStartedFunction(this));
		imps.add(new IsTransitFunction(this));
		imps.add(new KillInstanceFunction(this));
		imps.add(new OpenWorkitemFunction(this));
		imps.add(new PauseInstanceFunction(this));
		imps.add(new RebindInstanceFunction(this));
		imps.add(new RecallInstanceByOIDFunction(this));
		imps.add(new RecallInstanceFunction(this));
		imps.add(new RefuseToOperatorFunction(this));
		imps.add(new RegisterAttachmentFunction(this));
		imps.add(new RestartInstanceByOIDFunction(this));
		imps.add(new RestartInstanceFunction(this));
		imps.add(new ResumeFunction(this));
		imps.add(new ReviveInstanceFunction(this));
		imps.add(new RevokeWorkitemFunction(this));
		imps.add(new RollbackToWorkitemFunction(this));
		imps.add(new SetCustomKeyFunction(this));
		imps.add(new SetDelegateDataInUseFunction(this));
		imps.add(new StartInstanceFunction(this));
		imps.add(new WorkflowAuditFunction(this));
		imps.add(new ManualTransferByWIDFunction(this));
		imps.add(new ManualTransferByNodeIDFunction(this));
		imps.add(new AddParticipatorsFunction(this));

		Object[][] impTable = new Object[imps.size()][];
		for (int i = 0, n = impTable.length; i < n; i++) {
			// Each row comes from the function object's getImplRow, so row i belongs to the i-th
			// object added above.
			impTable[i] = imps.get(i).getImplRow();
		}
		return impTable;
	}

	/**
	 * Returns -1 when there is no BPM table, the table is empty or its Version is null; otherwise
	 * it returns the Version from the first row.
	 */
	static int getProcessVer(ViewEvalContext context) {
		int ver = -1;
		IForm form = context.getForm();
		Document document = form.getDocument();
		DataTable dataTable = (DataTable) document.getExpandData("BPM");
		if (dataTable != null && dataTable.size() > 0) {
			dataTable.first();
			Integer version = (Integer) dataTable.getObject("Version");
			if (version != null) {
				ver = version.intValue();
			}
		}
		return ver;
	}

	final void CommitWorkitem(ViewEvalContext context, Object[] args) throws Throwable {
		Long workitemID = TypeConvertor.toLong(args[0]);
		IImplForm form = (IImplForm) context.getForm();
		Document document = form.getDocument();
		WorkitemInfo workItemInfo = null;
		// An ID of -1 means commit the form's active workitem, so a WorkitemInfo must already be
		// stored on the form. Any other ID gets a fresh WorkitemInfo that holds only that ID.
		if (workitemID == -1) {
			workItemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
			workitemID = workItemInfo.getWorkitemID();
		} else {
			workItemInfo = new WorkitemInfo();
			workItemInfo.setWorkitemID(workitemID);
		}
		int auditResult = TypeConvertor.toInteger(args[1]);
		workItemInfo.setAuditResult(auditResult);
		String userInfo = (String) args[2];
		workItemInfo.setUserInfo(userInfo);
		HashMap<String, String> hmap = null;
		// The optional fourth argument is an option string. ModalCallbackUtil.split turns it into
		// a key-value map, and a null or empty string leaves every option at its default below.
		if (args.length > 3) {
			String callbackStr = TypeConvertor.toString(args[3]);
			if (callbackStr != null && callbackStr.length() > 0) {
				hmap = ModalCallbackUtil.split(callbackStr);
			}
		}

		// These defaults apply when an option is absent: normal submit, no back site, document not
		// sent, parts not kept, status -1, no source operator and transit allowed.
		String pattern = "";
		Integer backSite = -1;
		Long backSiteOpt = -1L;
		boolean saveDoc = false;
		boolean keepParts = false;
		int status = -1;
		long srcOpt = -1;

		boolean allowTransit = true;

		if (hmap != null) {
			if (hmap.get("pattern") != null)
				pattern = hmap.get("pattern");
			// backSite, backSiteOpt and srcOpt are evaluated as expressions on the form, while the
			// other options are converted from their literal text.
			if (hmap.get("backSite") != null)
				backSite = TypeConvertor.toInteger(form.eval(0, hmap.get("backSite"), context, null));
			if (hmap.get("backSiteOpt") != null)
				backSiteOpt = TypeConvertor.toLong(form.eval(0, hmap.get("backSiteOpt"), context, null));
			if (hmap.get("saveDoc") != null)
				saveDoc = TypeConvertor.toBoolean(hmap.get("saveDoc"));
			if (hmap.get("keepParts") != null)
				keepParts = TypeConvertor.toBoolean(hmap.get("keepParts"));
			if (hmap.get("status") != null)
				status = TypeConvertor.toInteger(hmap.get("status"));
			if (hmap.get("srcOpt") != null)
				srcOpt = TypeConvertor.toLong(form.eval(0, hmap.get("srcOpt"), context, null));
			if (hmap.get("allowTransit") != null)
				allowTransit = TypeConvertor.toBoolean(hmap.get("allowTransit"));
		}

		// Only a positive source operator is recorded, so the default -1 leaves the workitem's
		// source operator unset here.
		if (srcOpt > 0)
			workItemInfo.setSrcOperator(srcOpt);

		IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form);

		// The pattern is compared ignoring case, so "transit" also selects operation type 2.
		// Anything other than Transit or Return, including empty, is a normal submit with type 0.
		if (pattern.length() != 0 && pattern.equalsIgnoreCase("Transit")) {
			// 转办
			workItemInfo.setKeepParts(keepParts);
			workItemInfo.setOperationType(2);
		} else if (pattern.length() > 0 && pattern.equalsIgnoreCase("Return")) {
			// 退回
			if (backSite == -1)
				throw BPMError.getBPMError(context.getEnv(), 26, new Object[0]);

			// Reached only with a back site other than -1; otherwise BPM error 26 is thrown before
			// the proxy is called.
			workItemInfo.setBackSite(backSite);
			workItemInfo.setBackSiteOpt(backSiteOpt);
			workItemInfo.setStatus(status);
			workItemInfo.setAllowTransit(allowTransit);
			workItemInfo.setOperationType(1);
		} else {
			// 正常提交
			workItemInfo.setOperationType(0);
		}

		// The document goes to the proxy only when saveDoc is true; otherwise null is passed along
		// with the serialized workitem.
		if (saveDoc) {
			proxy.commitWorkitem(workItemInfo.toJSON().toString(), document);
		} else {
			proxy.commitWorkitem(workItemInfo.toJSON().toString(), null);
		}

		// After the commit, the workitem is cleared from the form and from the document's expand
		// data, so a later call with -1 no longer finds it.
		form.setSysExpandValue("WorkitemInfo", null);

		Document doc = form.getDocument();
		if (doc.getExpandData("WorkitemInfo") != null)
			doc.remove("WorkitemInfo");

		ViewUtil.viewReload(form);
	}

	final WorkitemInfo getGetActiveWorkitem(ViewEvalContext context, Object[] args) {
		boolean isParent = false;
		if (args.length > 0) {
			isParent = TypeConvertor.toBoolean(args[0]);
		}
		IForm form = context.getForm();
		// A true first argument makes the workitem come from the parent form instead of the
		// current one.
		if (isParent) {
			form = form.getParentForm();
		}
		WorkitemInfo workitem = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
		// A missing workitem raises BPM error 6 rather than returning null.
		if (workitem == null) {
			throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
		}
		return workitem;
	}
}
