/*
 * Resumes the process instance that owns one workitem and then saves the change. The workitem ID
 * comes only from the constructor, because dealArguments reads no arguments. doCmd loads the
 * workitem, looks up its instance through BPMInstanceFactory, calls resume, and then saves the
 * context's instance data container.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;

public class CanclePauseCmd extends BPMServiceCmd {
	public static final String TAG = "CommitWorkitem";
	private Long WID;

	public CanclePauseCmd() {

	}

	public CanclePauseCmd(Long WID) {
		this.WID = WID;
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new CanclePauseCmd();
	}

	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {

	}

	public Object doCmd(BPMContext context) throws Throwable {
		// WID must be set through the constructor that takes it. An object built by newInstance or
		// the no-argument constructor leaves WID null.
		Workitem workitem = WorkitemUtil.loadWorkitem(context, WID);
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(context,workitem.getInstanceID());
		instance.resume(context);
		context.getInstanceDataContainer().save();
		// On success the command answers with an empty string. Failures reach the caller as
		// exceptions from doCmd.
		return "";
	}

	@Override
	public String getCmd() {
		return TAG;
	}

}
