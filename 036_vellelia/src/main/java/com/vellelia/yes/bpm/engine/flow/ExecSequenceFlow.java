/*
 * Moves a process instance along one modelled sequence flow: fire records a new step from the
 * active node to the target, applies the flow's state as the status value, saves the document if
 * it is new or modified, then makes the target active and hands it the context. The target is
 * either passed in directly or, when built from a key, set later through setTargetNode, which must
 * happen before fire because fire dereferences it.
 */
package com.vellelia.yes.bpm.engine.flow;

import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

public class ExecSequenceFlow implements IFlow {

	private MetaSequenceFlow sequenceFlow = null;

	protected VirtualInstance instance = null;

	private ExecNode targetNode = null;

	/**
	 * Stays empty when the node itself is given; only the key-based constructor sets it.
	 */
	private String targetNodeKey = "";

	public ExecSequenceFlow(VirtualInstance instance,
			MetaSequenceFlow sequenceFlow, ExecNode targetNode) {
		this.instance = instance;
		this.sequenceFlow = sequenceFlow;
		this.targetNode = targetNode;
	}

	public ExecSequenceFlow(VirtualInstance instance,
			MetaSequenceFlow sequenceFlow, String targetNodeKey) {
		this.instance = instance;
		this.sequenceFlow = sequenceFlow;
		this.targetNodeKey = targetNodeKey;
	}

	public void fire(BPMContext context) throws Throwable {
		// Read before setActiveNode below replaces it, since the step record links this previous
		// node to the target.
		int activeNodeID = context.getActiveNodeID();

		// 生成新的步骤ID和步骤信息
		int newStepID = this.instance.applyNewStepID();
		this.instance.getInstanceData().getStepInfo()
				.createNewStepInfo(newStepID, activeNodeID,
						this.targetNode.getID());

		// 设置Status值
		MetaSequenceFlow metaLink = this.sequenceFlow;
		int status = metaLink.getState();
		StatusUtil.changeStatusValue(context, status);

		// 单据有修改或为新单据时保存
		Document document = context.getDocument();
		// New documents are saved even if unmodified, unlike the virtual flow, which checks only
		// isModified.
		if (document.isModified() || document.isNew()) {
			// Stays empty when there is no setting or no BPM setting.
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
		this.targetNode.input(context);
	}

	public ExecNode getTargetNode() {
		return this.targetNode;
	}

	public MetaSequenceFlow getSequenceFlow() {
		return this.sequenceFlow;
	}

	public String getTargetNodeKey() {
		return targetNodeKey;
	}

	public void setTargetNode(ExecNode execNode) {
		this.targetNode = execNode;
	}

	/**
	 * A plain sequence flow carries no transit data.
	 */
	public TransitData getTransitData() {
		return null;
	}
}
