/*
 * Wraps a node's ItemFunction so that each workitem update is followed by a checker-field update
 * and a document save. Delegate re-handling falls back to the instance's workitem data when the
 * function does not handle it.
 */
package com.vellelia.yes.bpm.engine.node.item;

import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

public class ItemProxy {

	private ExecNode node = null;
	private ItemFunction fun = null;

	public ItemProxy(ExecNode node, ItemFunction fun) {
		this.node = node;
		this.fun = fun;
	}

	public void updateWorkitem(BPMContext bpmContext) throws Throwable {
		this.fun.updateWorkitem(bpmContext);

		// 保存document
		Document document = bpmContext.getDocument();
		// An empty topic is used when there is no setting or no BPM setting.
		String topic = "";
		MetaSetting metaSetting = bpmContext.getVE().getMetaFactory()
				.getSetting();
		if (metaSetting != null) {
			MetaBPMSetting metaBPMSetting = metaSetting.getBPMSetting();
			if (metaBPMSetting != null) {
				topic = metaBPMSetting.getSysTopic();
			}
		}

		// The checker field changes only when the function asks for it and the context agrees.
		if (this.fun.needModifyCheckerField()) {
			if (bpmContext.updateCheckerField()) {
				WorkitemUtil.updateCheckerField(bpmContext, topic);
			}
		}
		// The document is saved only if it was modified, and under the system topic.
		if (document.isModified()) {
			SaveData saveData = new SaveData(document.getMetaDataObject(),
					null, document, topic);
			saveData.midLaunchSave(bpmContext);
		}
	}

	public void reTreatDelegateWorkitem(BPMContext bpmContext, Long operatorID,
			Long srcOperatorID, Long newOperatorID) throws Throwable {
		if (this.fun.reTreatDelegateWorkitem(bpmContext, operatorID,
				srcOperatorID, newOperatorID)) {
			return;
		}
		node.getVirtualInstance().getWorkitemData()
				.reTreatParticipator(bpmContext, operatorID, srcOperatorID,
						newOperatorID);
	}

}
