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

/**
 * Collects the BPM formula functions; each entry class supplies one row of the implementation
 * table through getImplRow.
 */
public class BPMFunction extends BaseFunImplCluster {
	@Override
	public Object[][] getImplTable() {
		List<d> imps = new ArrayList<>();
		imps.add(new as(this));
		imps.add(new ad(this));
		imps.add(new c(this));
		imps.add(new j(this));
		imps.add(new v(this));
		imps.add(new x(this));
		imps.add(new z(this));
		imps.add(new ap(this));
		imps.add(new a(this));
		imps.add(new k(this));
		imps.add(new al(this));
		imps.add(new f(this));
		imps.add(new e(this));
		imps.add(new ac(this));
		imps.add(new s(this));
		imps.add(new p(this));
		imps.add(new r(this));
		imps.add(new ar(this));
		imps.add(new l(this));
		imps.add(new ak(this));
		imps.add(new aa(this));
		imps.add(new b(this));
		imps.add(new w(this));
		imps.add(new h(this));
		imps.add(new aq(this));
		imps.add(new at(this));
		imps.add(new aj(this));
		imps.add(new n(this));
		imps.add(new m(this));
		imps.add(new g(this));
		imps.add(new i(this));
		imps.add(new ae(this));
		imps.add(new am(this));
		imps.add(new y(this));
		imps.add(new u(this));
		imps.add(new an(this));
		imps.add(new t(this));
		imps.add(new ai(this));
		imps.add(new o(this));
		imps.add(new ab(this));
		imps.add(new q(this));
		imps.add(new BPMFunction$ManualTransferByWIDImpl(this));
		imps.add(new BPMFunction$ManualTransferByNodeIDImpl(this));
		imps.add(new ah(this));
		imps.add(new ag(this));
		imps.add(new BPMFunction$AddParticipatorsImpl(this));
		imps.add(new ao(this));
		imps.add(new af(this));

		// One row per registered entry, in the order they were added; an entry missing from the
		// list above is not callable.
		Object[][] impTable = new Object[imps.size()][];
		for (int i = 0, n = impTable.length; i < n; i++) {
			impTable[i] = imps.get(i).getImplRow();
		}
		return impTable;
	}

	/**
	 * Returns the Version of the first row of the document's "BPM" data, or -1 when that data is
	 * absent, empty or has no version.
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

	/**
	 * Commits a workitem. args: workitem ID (-1 for the form's current one), audit result, user
	 * info, and an optional callback string of key/value options.
	 */
	final void CommitWorkitem(ViewEvalContext context, Object[] args) throws Throwable {
		Long workitemID = TypeConvertor.toLong(args[0]);
		IImplForm form = (IImplForm) context.getForm();
		Document document = form.getDocument();
		WorkitemInfo workItemInfo = null;
		// With -1 the form must hold a "WorkitemInfo" value; if none is set the next line fails on
		// null.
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
		// Stays null when the callback string is missing or empty, so every option below keeps its
		// default.
		HashMap<String, Object> hmap = null;
		if (args.length > 3) {
			String callbackStr = TypeConvertor.toString(args[3]);
			if (callbackStr != null && callbackStr.length() > 0) {
				hmap = ModalCallbackUtil.split(callbackStr);
			}
		}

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
				pattern = (String) hmap.get("pattern");
			if (hmap.get("backSite") != null)
				backSite = TypeConvertor.toInteger(form.eval(0, (String) hmap.get("backSite"), context, null));
			if (hmap.get("backSiteOpt") != null)
				backSiteOpt = TypeConvertor.toLong(form.eval(0, (String) hmap.get("backSiteOpt"), context, null));
			if (hmap.get("saveDoc") != null)
				saveDoc = TypeConvertor.toBoolean(hmap.get("saveDoc"));
			if (hmap.get("keepParts") != null)
				keepParts = TypeConvertor.toBoolean(hmap.get("keepParts"));
			if (hmap.get("status") != null)
				status = TypeConvertor.toInteger(hmap.get("status"));
			if (hmap.get("srcOpt") != null)
				srcOpt = TypeConvertor.toLong(form.eval(0, (String) hmap.get("srcOpt"), context, null));
			if (hmap.get("allowTransit") != null)
				allowTransit = TypeConvertor.toBoolean(hmap.get("allowTransit"));
		}

		// Only a positive operator overrides the source operator; the default -1 leaves it unset.
		if (srcOpt > 0)
			workItemInfo.setSrcOperator(srcOpt);

		IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form);

		// Pattern is matched case-insensitively; anything other than Transit or Return, including
		// empty, is a normal commit.
		if (pattern.length() != 0 && pattern.equalsIgnoreCase("Transit")) {
			// 转办
			workItemInfo.setKeepParts(keepParts);
			workItemInfo.setOperationType(2);
		} else if (pattern.length() > 0 && pattern.equalsIgnoreCase("Return")) {
			// 退回
			if (backSite == -1)
				throw BPMError.getBPMError(context.getEnv(), 26, new Object[0]);

			workItemInfo.setBackSite(backSite);
			workItemInfo.setBackSiteOpt(backSiteOpt);
			workItemInfo.setStatus(status);
			workItemInfo.setAllowTransit(allowTransit);
			workItemInfo.setOperationType(1);
		} else {
			// 正常提交
			workItemInfo.setOperationType(0);
		}

		// The document goes to the server only when saveDoc is set; otherwise only the workitem
		// JSON is committed.
		if (saveDoc) {
			proxy.commitWorkitem(workItemInfo.toJSON().toString(), document);
		} else {
			proxy.commitWorkitem(workItemInfo.toJSON().toString(), null);
		}

		// The form's workitem and the document's copy are cleared before reloading, so the
		// reloaded view no longer sees the committed workitem.
		form.setSysExpandValue("WorkitemInfo", null);

		Document doc = form.getDocument();
		if (doc.getExpandData("WorkitemInfo") != null)
			doc.remove("WorkitemInfo");

		ViewUtil.viewReload(form);
	}

	/**
	 * Returns the form's current workitem, or the parent form's when the first argument is true;
	 * raises BPM error 6 when none is set.
	 */
	final WorkitemInfo getGetActiveWorkitem(ViewEvalContext context, Object[] args) {
		boolean isParent = false;
		if (args.length > 0) {
			isParent = TypeConvertor.toBoolean(args[0]);
		}
		IForm form = context.getForm();
		if (isParent) {
			form = form.getParentForm();
		}
		WorkitemInfo workitem = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
		if (workitem == null) {
			throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
		}
		return workitem;
	}
}
