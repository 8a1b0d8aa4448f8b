/*
 * Auto-commits a user task whose same-participator flag is set, when its only participator is the
 * current user. It places the workitem to commit on the BPMContext.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import java.util.ArrayList;

//签名人自动提交相关的实现
public class AutoCommitSameParticipator implements IAutoCommitFlow {

	private ArrayList<ParticipatorData> IDList = null;
	private MetaUserTask userTask = null;
	private VirtualInstance instance = null;
	public AutoCommitSameParticipator(ArrayList<ParticipatorData> idList, MetaUserTask task, VirtualInstance ins) {
		IDList = idList;
		userTask = task;
		instance = ins;
	}
	@Override
	public boolean checkAutoCommit(BPMContext _context) throws Throwable {
		boolean isAutoCommit = false;
		// Exactly one participator is required. With participators [A, B] and current user A this
		// returns false, where AutoCommitContainSameParticipator would commit. An empty list also
		// gives false.
		if (IDList.size() == 1 && userTask.isAutoCommitSameParticipator()) {
			if (IDList.get(0).getOperatorID().equals(_context.getCurUserID())) {
				Workitem item = null;
				// A reused update workitem takes the new workitem ID but keeps its audit fields;
				// only a new one gets result 1.
				if ((item = _context.getUpdateWorkitem()) != null)
					item.setWorkItemID(_context.getNewWorkitemID());
				else {
					item = AutoCommitUtil.createNewWorkitem(instance, _context);
					item.setAuditResult(1);
					item.setResultInfo(Result.parseToString(1));
					item.setUserInfo("");
				}
				_context.setUpdateWorkitem(item);
				isAutoCommit = true;
			}
		}
		
		return isAutoCommit;
	}

}
