/*
 * Replaces the user info stored on a workitem row, but only when the current user is that row's
 * operator. The workitem is loaded first, and error 6 is raised if it does not exist. The row is
 * then fetched through the main instance of the workitem's instance context. On a match the
 * command saves and returns TRUE; otherwise it raises error 43 without saving.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class UpdateUserInfoCmd extends BPMServiceCmd {

	public static final String TAG = "UpdateUserInfo";

	/**
	 * Defaults are used only when neither the setters nor dealArguments run.
	 */
	private long workitemID = -1L;
	private String userInfo = "";

	public void setWorkitemID(long workitemID) {
		this.workitemID = workitemID;
	}

	public long getWorkitemID() {
		return this.workitemID;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getUserInfo() {
		return this.userInfo;
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new UpdateUserInfoCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> parameters) throws Throwable {
		this.workitemID = TypeConvertor.toLong(parameters.get("workitemID"));
		this.userInfo = TypeConvertor.toString(parameters.get("userInfo"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		Workitem workitem = WorkitemUtil.loadWorkitem(context, this.workitemID);
		if (workitem == null) {
			throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
		}

		// The row is looked up in the main instance's workitem data using the per-instance
		// context.
		BPMContext parentBPMContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
		RWorkitem rworkitem = BPMInstanceFactory.getBPMInstance(parentBPMContext, workitem.getInstanceID())
				.getMainInstance().getWorkitemData().getWorkitemData(parentBPMContext, this.workitemID);

		// Only the operator of the workitem may change its user info
		if (rworkitem.getOperatorID().equals(parentBPMContext.getCurUserID())) {
			rworkitem.setUserInfo(this.userInfo);
			// The save happens only in the matching branch, so a rejected call changes nothing
			// persisted.
			parentBPMContext.getInstanceDataContainer().save();
			return Boolean.TRUE;
		}
		throw BPMError.getBPMError(parentBPMContext.getEnv(), 43, new Object[0]);
	}

	@Override
	public String getCmd() {
		return "UpdateUserInfo";
	}
}
