/*
 * Service command that runs a batch endorse on the user task node holding a given workitem.
 * dealArguments fills the fields from the argument map, and the setters can fill them too. doCmd
 * reads those fields, so they must be set first. doCmd loads the workitem, finds its node in the
 * process instance, hands the fields to ExecUserTask.batchEndorseTask, then saves the instance
 * data.
 */
package com.vellelia.yes.bpm.extend.service;

import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.service.cmd.BPMServiceCmd;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class BatchEndorseTaskCmd extends BPMServiceCmd {
	public static final String TAG_NAME = "BatchEndorseTask";

	private long wid = -1;
	private PPObject pb = null;
	private String launchInfo = "";
	private boolean inOrder = false;
	private boolean hide = true;

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

	public PPObject getPb() {
		return pb;
	}

	public void setPb(PPObject pb) {
		this.pb = pb;
	}

	public String getLaunchInfo() {
		return launchInfo;
	}

	public void setLaunchInfo(String launchInfo) {
		this.launchInfo = launchInfo;
	}

	public boolean isInOrder() {
		return inOrder;
	}

	public void setInOrder(boolean inOrder) {
		this.inOrder = inOrder;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new BatchEndorseTaskCmd();
	}

	@Override
	public void dealArguments(BPMContext bpmContext, StringHashMap<Object> argMap) throws Throwable {
		this.wid = TypeConvertor.toLong(argMap.get("WorkitemID"));

		String pb;
		// When the argument is missing or empty, pb keeps its current value, which is null by
		// default, and that value is passed on to batchEndorseTask.
		if ((pb = TypeConvertor.toString(argMap.get("PPObject"))) != null && !pb.isEmpty()) {
			this.pb = new PPObject();
			this.pb.fromJSON(new JSONObject(pb));
		}
		this.launchInfo = TypeConvertor.toString(argMap.get("LaunchInfo"));
		this.inOrder = TypeConvertor.toBoolean(argMap.get("InOrder"));
		// This replaces the field's default of true with the converted argument, even when no Hide
		// entry was given.
		this.hide = TypeConvertor.toBoolean(argMap.get("Hide"));
	}

	@Override
	public Object doCmd(BPMContext bpmContext) throws Throwable {
		Workitem wi;
		// With no workitem found, the command returns false without touching any instance.
		if ((wi = WorkitemUtil.loadWorkitem(bpmContext, this.wid)) == null) {
			return false;
		}
		// The child context is bound to the workitem's instance and marks that workitem for
		// update.
		BPMContext childContext = BPMContext.getBPMContext(bpmContext, wi.getInstanceID());
		childContext.setUpdateWorkitem(wi);
		ExecNode execNode = BPMInstanceFactory.getBPMInstance(childContext, wi.getInstanceID()).getNodeByID(wi.getInlineNodeID(), wi.getNodeID());
		// Other node types are skipped, yet the save still runs and true is returned.
		if (execNode instanceof ExecUserTask) {
			((ExecUserTask) execNode).batchEndorseTask(childContext, this.launchInfo, this.pb, this.inOrder, this.hide);
		}

		childContext.getInstanceDataContainer().save();

		return true;
	}

	@Override
	public String getCmd() {
		return TAG_NAME;
	}
}
