/*
 * Moves a process instance straight to a given node without a modelled flow: fire records a new
 * step from the active node to the target, saves the document only if it is modified, then
 * activates the target and passes it the context. Transit data can be attached through the setter
 * and read back by callers; fire itself does not use it.
 */
package com.vellelia.yes.bpm.engine.flow;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

public class ExecVirtualFlow implements IFlow {

	protected VirtualInstance instance = null;

	private ExecNode targetNode = null;

	private TransitData transitData = null;

	public ExecVirtualFlow(VirtualInstance instance, ExecNode targetNode) {
		this.instance = instance;
		this.targetNode = targetNode;
	}

	public void fire(BPMContext context) throws Throwable {
		// Read before the target becomes active, so the new step links the previous node to the
		// target.
		int activeNodeID = context.getActiveNodeID();

		// 生成新的步骤ID和步骤信息
		int newStepID = this.instance.applyNewStepID();
		this.instance.getInstanceData().getStepInfo()
				.createNewStepInfo(newStepID, activeNodeID,
						this.targetNode.getID());

		Document document = context.getDocument();
		// Unlike the sequence flow, a new but unmodified document is not saved, and no status
		// value is changed.
		if (document.isModified()) {
			String sysTopic = "";
			{
				MetaSetting setting = context.getVE().getMetaFactory().getSetting();
				MetaBPMSetting bpmSetting = setting != null ? setting
						.getBPMSetting() : null;
				if (bpmSetting != null) {
					sysTopic = bpmSetting.getSysTopic();
				}
			}

			SaveData saveData = new SaveData(document.getMetaDataObject(),
					null, document, sysTopic);
			saveData.midLaunchSave(context);
		}

		// 激活目标节点，执行节点队列
		context.setActiveNode(this.targetNode);
		// The target node continues execution with the same context; anything it throws passes out
		// of fire unchanged.
		this.targetNode.input(context);
	}

	public void setTargetNode(ExecNode execNode) {
		this.targetNode = execNode;
	}

	public ExecNode getTargetNode() {
		return this.targetNode;
	}

	public void setTransitData(TransitData transitData) {
		this.transitData = transitData;
	}

	public TransitData getTransitData() {
		return this.transitData;
	}
}
