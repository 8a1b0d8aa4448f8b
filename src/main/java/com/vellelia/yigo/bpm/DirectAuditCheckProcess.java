/*
 * Runs as a service step on the context's document and drops direct-approval transitions when
 * fields they watch have changed. New documents, and documents whose track does not show a
 * modification, are skipped. For an existing instance, each visible direct transition is checked
 * by checkDataChanged. That method finds the transition's audit node and walks its table triggers,
 * the modified rows of each table and the watched columns. Every transition with a change is
 * marked deleted, and the instance data is saved once at the end, only if at least one was marked.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.data.row.RDirectTransition;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTableTrigger;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 直送审批时，判断关注规则，如果关注的表中字段数据被修改，则删除直送审批转移
 *
 */
public class DirectAuditCheckProcess implements IServiceProcess<DefaultContext>{
	

	@Override
	@SuppressWarnings("rawtypes")
	public void process(DefaultContext context) throws Throwable {
		Document doc = context.getDocument();
		if(doc.isNew()) {
			return;
		}
		// The document counts as modified only when its track holds code 0 and lacks code 6; in
		// any other case nothing is checked.
		boolean isModify = doc.getDocumentTrack().contains(0, "") && !doc.getDocumentTrack().contains(6, "");
		if(!isModify) {
			return;
		}
		BPMContext bpmContext = new BPMContext(context);
		BPMInstance instance = BPMInstanceFactory.getBPMInstanceByOID(bpmContext, doc.getOID(), true);
		if(instance == null) {
			return;
		}
		boolean deleteDirectAudit = false;
		// All visible rows are checked, so several transitions can be marked deleted in one pass.
		Iterator it = instance.getInstanceData().getDirectTransition().visableRows().iterator();
		while(it.hasNext()) {
			RDirectTransition transition = (RDirectTransition)it.next();
			boolean flag = checkDataChanged(transition, instance, doc);
			if(flag) {
				transition.setDeleted();
				deleteDirectAudit = true;
			}
		}
		// Saving only when a row was marked avoids writing instance data that did not change.
		if(deleteDirectAudit) {
			bpmContext.getInstanceDataContainer().save();
		}
	}
	
	@SuppressWarnings("rawtypes")
	private boolean checkDataChanged(RDirectTransition transition, BPMInstance instance, Document doc) {
		ExecNode node = instance.getNodeByID(transition.getInlineNodeID(), transition.getNodeID());
		// The node model is cast to MetaAudit, so each direct transition is expected to point at
		// an audit node.
		MetaAudit audit = (MetaAudit)node.getNodeModel();
		Iterator it = audit.getDirectAuditCondition().iterator();
		while(it.hasNext()) {
			MetaTableTrigger trigger = (MetaTableTrigger)it.next();
			DataTable dt = doc.get(trigger.getKey());
			// A trigger is skipped when its table is missing or empty, or when it lists no
			// columns.
			if(dt == null || dt.isEmpty() || trigger.getColumnKeyList().size() <= 0) {
				continue;
			}
			dt.beforeFirst();
			while(dt.next()) {
				// Only rows in state 2 are compared; rows in other states cannot count as a change
				// here.
				if(dt.getState() != 2) {
					continue;
				}
				Iterator colIt = trigger.getColumnKeyList().iterator();
				while(colIt.hasNext()) {
					String colKey = (String)colIt.next();
					// Current and original values are compared with the column's data type action,
					// and the first difference returns true without checking the remaining columns
					// or triggers.
					if(dt.getMetaData().getColumnInfo(colKey).getDataTypeAction().compare(dt.getObject(colKey), dt.getOriginalObject(colKey)) != 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
