/*
 * Post-processing step for a data map that feeds a sub-process. It receives the document produced
 * in the destination context and either starts a new process instance on it or only records
 * sub-instance data. In both cases the resulting instance ID is linked back to the data map
 * through the source context captured at construction. The destination context comes from
 * createContext and reaches process as destCtx.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.mid.datamap.calculate.PostProcess;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/*
 * 子流程 后处理
 * 
 */
final class SubInstancePostProcess implements PostProcess<DefaultContext> {
	private MetaBillDataMapInfo dataMapInfo;
	private BPMContext context;
	private ExecDataMap dataMap;

	SubInstancePostProcess(ExecDataMap dataMap, MetaBillDataMapInfo dataMapInfo, BPMContext context) {
		this.dataMap = dataMap;
		this.dataMapInfo = dataMapInfo;
		this.context = context;
	}

	@Override
	public final void process(DefaultContext destCtx, Document Doc) throws Throwable {
		BPMContext bpmCtx = (BPMContext) destCtx;
		if (this.dataMapInfo.isAutoStart()) {
			BPMInstance instance = BPMInstanceFactory.startInstance(bpmCtx, Doc, false, this.dataMapInfo.getFormKey());
			instance.updateDataMapData(this.dataMap.getInstanceID(), this.dataMap.dataMapNode.getSyncTriggerType());
			this.dataMap.updateInstance(this.context, instance.getInstanceID());
			instance.startInstance(bpmCtx);
			bpmCtx.getInstanceDataContainer().save();
			return;
		}
		InstanceData instanceData = this.dataMap.signSubInstanceData(bpmCtx, Doc, null);
		instanceData.commit(bpmCtx);
		this.dataMap.updateInstance(this.context, instanceData.getInstanceID());
	}

	@Override
	public final DefaultContext createContext() throws Throwable {
		// Builds the destination context from the captured source context; process relies on it
		// being a BPMContext when it casts destCtx.
		return new BPMContext(this.context);
	}
}
