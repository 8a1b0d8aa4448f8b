/*
 * Auto-commits a user task by its configured auto-commit items, tried in order. The first item
 * whose condition the context's expression parser evaluates to true decides. Its audit parameters
 * supply the audit result, operator and user info for the update workitem, and the operator also
 * becomes the environment's user ID.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoCommitItem;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import java.util.HashMap;
import java.util.Iterator;

public class AutoCommitItemCollection implements IAutoCommitFlow {

	private MetaUserTask userTask = null;
	private VirtualInstance instance = null;
	public AutoCommitItemCollection(MetaUserTask task, VirtualInstance ins) {
		userTask = task;
		instance = ins;
	}
	@Override
	public boolean checkAutoCommit(BPMContext _context)
			throws Throwable {
		boolean isAutoCommit = false;
		for (Iterator<MetaAutoCommitItem> iter = userTask.getMetaAutoCommitItemCollection().iterator(); iter
				.hasNext();) {
			MetaAutoCommitItem item = iter.next();
			String expr = item.getCondition();
			String paras = item.getAuditPara();
			HashMap<String, String> paraMap = null;
			// Parameters are split for every item visited, even one whose condition proves false.
			// An absent or empty parameter string leaves paraMap null, so all defaults apply.
			if (paras != null && !paras.isEmpty()) {
				paraMap = ModalCallbackUtil.split(paras);
			}
			// Defaults are result 1, the current user and empty user info. Each is replaced only
			// by a non-null entry under auditResult, operatorID or userInfo.
			int auditResult = 1;
			long operatorID = _context.getCurUserID();
			String userInfo = "";
			if (paraMap != null) {
				if (paraMap.get("auditResult") != null) {
					auditResult = TypeConvertor.toInteger(paraMap
							.get("auditResult"));
				}
				if (paraMap.get("operatorID") != null) {
					operatorID = TypeConvertor.toLong(
							paraMap.get("operatorID"));
				}
				if (paraMap.get("userInfo") != null) {
					userInfo = paraMap.get("userInfo");
				}
			}
			// 计算条件达成，根据自动提交条件进行自动提交
			if ((Boolean) TypeConvertor.toJavaType(
					6, _context.getMidParser().eval(
							0, expr,
							null, null))) {
				Workitem item0 = null;
				if ((item0 = _context.getUpdateWorkitem()) != null)
					item0.setWorkItemID(_context.getNewWorkitemID());
				else
					item0 = AutoCommitUtil.createNewWorkitem(instance, _context);
				// Unlike the participator rules, these fields are set on a reused workitem too. An
				// auditResult entry of 0 gives audit result 0 with Result.parseToString(0).
				item0.setAuditResult(auditResult);
				item0.setResultInfo(Result.parseToString(auditResult));
				_context.getVE().getEnv().setUserID(operatorID);
				item0.setUserInfo(userInfo);
				_context.setUpdateWorkitem(item0);
				isAutoCommit = true;
				break;
			}
		}
		return isAutoCommit;
	}

}
