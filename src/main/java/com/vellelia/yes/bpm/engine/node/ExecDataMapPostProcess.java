/*
 * Runs after a data map produces a target document: it either starts a new workflow instance for
 * that document or records the document as sub-instance data on the owning ExecDataMap. The
 * context that process receives is expected to be the BPMContext built by createContext.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.mid.datamap.calculate.PostProcess;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

final class ExecDataMapPostProcess implements PostProcess<DefaultContext> {
	private MetaBillDataMapInfo dataMapInfo = null;
	private BPMContext bpmContext = null;
	private ExecDataMap execDataMap = null;
	
	ExecDataMapPostProcess(ExecDataMap execDataMap, MetaBillDataMapInfo dataMapInfo, BPMContext bpmContext){
		this.execDataMap = execDataMap;
		this.dataMapInfo = dataMapInfo;
		this.bpmContext = bpmContext;		
	}
	@Override
	public final void process(DefaultContext context, Document doc) throws Throwable {  //第一个参数实际是BPMContext
		// The cast throws ClassCastException if the caller passes a context that is not a
		// BPMContext.
		BPMContext curBPMContext = (BPMContext) context;
		if(this.dataMapInfo.isAutoStart()){
		    BPMInstance instance = BPMInstanceFactory.startInstance(curBPMContext, doc, false,
		    		this.dataMapInfo.getFormKey());
		    // The new instance is linked to the source instance and its sync trigger type before
		    // it is started.
		    instance.updateDataMapData(this.execDataMap.getInstanceID(), this.execDataMap.dataMapNode.getSyncTriggerType());
		    this.execDataMap.updateInstance(curBPMContext, instance.getInstanceID());
            instance.startInstance(curBPMContext);
		}else{
			// This branch uses the stored construction-time context, not the per-call one.
			this.execDataMap.signSubInstanceData(this.bpmContext, doc, null);
		}
	}
	
	public final DefaultContext createContext() throws Throwable {
		return new BPMContext(this.bpmContext);
	}
}
