/*
 * Auto-commits a user task whose contain-same-participator flag is set, when the current user is
 * any one of its participators. A match puts the workitem to commit on the BPMContext as its
 * update workitem, so callers see the result both there and in the returned boolean.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import java.util.ArrayList;

//包含签名人自动提交相关的实现
public class AutoCommitContainSameParticipator implements IAutoCommitFlow {

	private ArrayList<ParticipatorData> IDList = null;
	private MetaUserTask userTask = null;
	private VirtualInstance instance = null;
	public AutoCommitContainSameParticipator(ArrayList<ParticipatorData> idList, MetaUserTask task, VirtualInstance ins) {
		IDList = idList;
		userTask = task;
		instance = ins;
	}
	@Override
	public boolean checkAutoCommit(BPMContext _context) throws Throwable {
		boolean isAutoCommit = false;
		if (userTask.isAutoCommitContainSameParticipator()) {
			for (ParticipatorData data : IDList) {
				//在执行者集合中找到
				if (data.getOperatorID().equals(_context.getCurUserID())) {
					// An update workitem already on the context is reused under the new workitem
					// ID and keeps its own audit result and user info. Only a freshly built one
					// gets audit result 1 and empty user info.
					Workitem item = null;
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
					break;
				}
			}
		}
		
		return isAutoCommit;
	}

}
