/*
 * Runs one node's ItemFunction against a BPMContext. A workitem update first lets the function
 * update, then assigns the system topic, may refresh the checker field, and saves the context's
 * document when it is modified. Re-treating a delegated workitem falls back to the node's workitem
 * data when the function declines it.
 */
package com.vellelia.yes.bpm.engine.node.item;

import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.util.SysTopicUtil;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

public class ItemProxy {

	private ExecNode node = null;
	private ItemFunction fun = null;

	public ItemProxy(ExecNode node, ItemFunction fun) {
		this.node = node;
		this.fun = fun;
	}

	public void updateWorkitem(BPMContext context) throws Throwable {
		fun.updateWorkitem(context);
		Document doc = context.getDocument();
		SysTopicUtil.assignSysTopic(context);
		
		// The checker field is refreshed only when the function asks for it and the context also
		// agrees.
		if(fun.needModifyCheckerField()){
			if(context.updateCheckerField()){
				WorkitemUtil.updateCheckerField(context);
			}
		}
		
		if (doc.isModified()) {
			new SaveData(doc.getMetaDataObject(), null, doc).midLaunchSave(context);
		}
	}

	public void reTreatDelegateWorkitem(BPMContext context, Long delegateOperatorID, Long toOperatorID, Long workitemID) throws Throwable {
		// A true result means the function handled the re-treat itself, so only a false result
		// reaches the virtual instance's workitem data.
		if(fun.reTreatDelegateWorkitem(context, delegateOperatorID, toOperatorID, workitemID)){
			
		}
		else{
			node.getVirtualInstance().getWorkitemData()
					.reTreatParticipator(context, delegateOperatorID, toOperatorID, workitemID);
		}

	}

}
