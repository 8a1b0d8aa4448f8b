/*
 * Ends a document's process instance, found either by instance ID or by document OID. Both entry
 * points make the instance active on a BPMContext and then share end. end goes on only for
 * instance state 1 or 4 and a document track with no entry of type 6. It passes the main table's
 * status to the instance, ends the instance, and, if the end node defines a status, writes it and
 * saves the document under the BPM system topic. The instance data is saved last.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

public class EndInstance {
	
	public boolean endInstanceByInstanceID(DefaultContext context, long instanceID) throws Throwable {
        BPMContext bpmContext = BPMContext.getBPMContext(context, instanceID);
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext, instanceID);
		bpmContext.setActiveBPMInstance(instance);
		
		return this.end(bpmContext, instance, context.getDocument());
	}
	
	public boolean endInstanceByOID(DefaultContext context, long oid) throws Throwable {
		BPMContext bpmContext = new BPMContext(context);
		BPMInstance instance = BPMInstanceFactory.getBPMInstanceByOID(bpmContext, oid, true);
		bpmContext.setActiveBPMInstance(instance);
		
		return this.end(bpmContext, instance, context.getDocument());
	}
	
	private boolean end(BPMContext bpmContext, BPMInstance instance, Document doc) throws Throwable {

		// A null instance, a state other than 1 or 4, or a type-6 track entry returns false before
		// anything changes.
		if (instance == null) return false;
		
		if (!(bpmContext.getInstanceState() == 1 || bpmContext.getInstanceState() == 4)) {
			return false;
		}
		
		if (doc.getDocumentTrack().contains(6, "")) return false;
		
		MetaTable mt = doc.getMetaDataObject().getMainTable();
		MetaColumn mc = mt.getSTATUSColumn();
		// The status value is read from row 0 of the main table and handed to the instance data
		// before end is called.
		Integer docState = (Integer)doc.get(mt.getKey()).getObject(0, mc.getKey());
		
		instance.getInstanceData().getInstance().getData().setDocState(docState);
		
		MetaEnd metaEnd = instance.end(bpmContext);
			
		if (metaEnd != null && metaEnd.getStatus().length() > 0) {
			StatusUtil.changeStatusValue(bpmContext, metaEnd.getStatus());
			
			// The topic stays empty when there is no BPM setting.
			String topic = "";
			
			MetaSetting setting = bpmContext.getVE().getMetaFactory().getSetting();
			MetaBPMSetting bpmSetting = setting != null ? setting.getBPMSetting() : null;
			if (bpmSetting != null) {
				topic = bpmSetting.getSysTopic();
			}
			
			SaveData saveData = new SaveData(doc.getMetaDataObject(), null, doc, topic);
			saveData.midLaunchSave(bpmContext);
			
			doc.setNormal();
		}
		
		// This save runs whether or not a status was written, so the ended instance is persisted
		// in both cases.
		bpmContext.getInstanceDataContainer().save(); 
		
		return true;
	}
	
}
