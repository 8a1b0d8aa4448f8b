/*
 * Ends a running BPM instance, found either by instance ID or by document OID. Both entry points
 * set the active instance on a BPMContext and then call end with the context's document. end gives
 * false when there is no instance, when the state is neither 1 nor 4, or when the document track
 * holds code 6. Otherwise it copies the document status into the instance data and ends the
 * instance. If the end node defines a status, it writes that status and saves the document. It
 * then saves the instance data and returns true.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class EndInstance {

	public boolean endInstanceByInstanceID(DefaultContext context, long instanceID) throws Throwable {
		BPMContext bpmContext = BPMContext.getBPMContext(context, Long.valueOf(instanceID));
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext, instanceID);
		bpmContext.setActiveBPMInstance(instance);
		return end(bpmContext, instance, context.getDocument());
	}

	public boolean endInstanceByOID(DefaultContext context, long OID) throws Throwable {
		BPMContext bpmContext = new BPMContext(context);
		BPMInstance instance = BPMInstanceFactory.getBPMInstanceByOID(bpmContext, OID, true);
		bpmContext.setActiveBPMInstance(instance);
		return end(bpmContext, instance, context.getDocument());
	}

	private boolean end(BPMContext bpmContext, BPMInstance instance, Document doc) throws Throwable {
		if (instance == null) {
			return false;
		}
		// Only states 1 and 4 can be ended; any other state returns false without changing
		// anything.
		if (bpmContext.getInstanceState() != 1 && bpmContext.getInstanceState() != 4) {
			return false;
		}
		if (doc.getDocumentTrack().contains(6, "")) {
			return false;
		}

		MetaTable mainTable = doc.getMetaDataObject().getMainTable();
		MetaColumn column = mainTable.getSTATUSColumn();
		DataTable dt = doc.get(mainTable.getKey());
		// The status comes from row 0 of the main table and is cast to Integer, so the main table
		// needs at least one row with an integer status.
		Integer status = (Integer) dt.getObject(0, column.getKey());
		instance.getInstanceData().getInstance().getData().setDocState(status);
		MetaEnd end = instance.end(bpmContext);
		// An end node with an empty status skips the status change and the document save, but the
		// instance data is still saved below.
		if (end != null && end.getStatus().length() > 0) {
			StatusUtil.changeStatusValue(bpmContext, end.getStatus());
			new SaveData(doc.getMetaDataObject(), null, doc).midLaunchSave(bpmContext);
			// Once the document has been saved, it is set back to normal so it no longer counts as
			// changed.
			doc.setNormal();
		}
		bpmContext.getInstanceDataContainer().save();
		return true;
	}

}
