package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * 撤销工作项: the operator who committed a work item takes it back. The instance is rolled back
 * to the work item, which must be revocable: every transaction from it on has to be a revocable
 * one of the current user (RollbackToWorkitem with the revoke check). The revoked work item is
 * pending again and carries the user info given with the revoke.
 */
public class RevokeWorkitemCmd extends BPMServiceCmd {

	public static final String TAG = "RevokeWorkitem";

	private long workitemID = -1;

	private String userInfo = "";

	public RevokeWorkitemCmd() {
	}

	public RevokeWorkitemCmd(long workitemID) {
		this.workitemID = workitemID;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		this.workitemID = TypeConvertor.toLong(args.get("workitemID"));
		this.userInfo = TypeConvertor.toString(args.get("userInfo"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// The rollback runs with its logic check on and saves the container itself. It runs before
		// the user info is written, so a refused rollback throws before any user info is set.
		Object result = new RollbackToWorkitemCmd(this.workitemID, true).doCmd(context);
		// Null or empty user info leaves the work item as the rollback left it and skips the
		// second save.
		if (this.userInfo != null && !this.userInfo.isEmpty()) {
			// The instance is looked up through the work item again, after the rollback has
			// changed its data.
			Workitem workitem = WorkitemUtil.loadWorkitem(context, this.workitemID);
			BPMInstance instance = BPMInstanceFactory.getBPMInstance(context, workitem.getInstanceID());
			RWorkitem revoked = instance.getInstanceData().getWorkitemData().getWorkitemData(context, this.workitemID);
			revoked.setUserInfo(this.userInfo);
			context.getInstanceDataContainer().save();
		}
		return result;
	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new RevokeWorkitemCmd();
	}
}
