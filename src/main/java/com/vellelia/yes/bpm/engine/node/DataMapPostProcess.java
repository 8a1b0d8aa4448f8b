/*
 * Finishes a data-map step for a produced document: if the map info says auto-start, it opens a
 * new BPM instance on the document, links it to the data map's instance and then starts it;
 * otherwise it records the document as sub-instance data.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.mid.datamap.calculate.PostProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

final class DataMapPostProcess implements PostProcess<DefaultContext> {
	private ExecDataMap dataMap;
	private MetaBillDataMapInfo billDataMapInfo;
	private BPMContext context;

	DataMapPostProcess(ExecDataMap dataMap, MetaBillDataMapInfo billDataMapInfo, BPMContext context) {
		this.dataMap = dataMap;
		this.billDataMapInfo = billDataMapInfo;
		this.context = context;
	}

	public final void process(DefaultContext context, Document doc) throws Throwable {
		// The cast requires the caller to pass a BPMContext, such as the one createContext builds.
		BPMContext bpmContext = (BPMContext) context;
		if (this.billDataMapInfo.isAutoStart()) {
			BPMInstance instance = BPMInstanceFactory.startInstance(bpmContext, doc, false, this.billDataMapInfo.getFormKey());
			// The data-map link is recorded before startInstance runs.
			instance.updateDataMapData(this.dataMap.getInstanceID(), this.dataMap.dataMapNode.getSyncTriggerType());
			this.dataMap.updateInstance(bpmContext, instance.getInstanceID());
			instance.startInstance(bpmContext);
		} else {
			// This uses the stored constructor context, not the context parameter.
			this.dataMap.signSubInstanceData(this.context, doc, null);
		}
	}

	public final DefaultContext createContext() throws Throwable {
		return new BPMContext(this.context);
	}
}
