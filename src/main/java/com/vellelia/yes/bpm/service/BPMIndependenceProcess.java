/*
 * Sets the status of a newly created document to 0 when its data object qualifies for a BPM
 * process. The checks run in order, and the first one that fails returns without changing
 * anything: the document exists and is new, the primary type is 0, the secondary type is 2, 3 or
 * 5, the key is non-empty, BPM metadata is loaded, and a process map and process definition are
 * found.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.document.Document;

public class BPMIndependenceProcess implements IServiceProcess<DefaultContext> {

	BPMIndependenceProcess(){};
	
	@Override
	public void process(DefaultContext context) throws Throwable {
		Document document = context.getDocument();
		if (document == null){
			return;
		}
		// Saved documents are skipped, so a status they already hold is never overwritten.
		if (!document.isNew()){
			return;
		}
		MetaDataObject object = document.getMetaDataObject();
		if (object.getPrimaryType().intValue() != 0
				|| (object.getSecondaryType().intValue() != 2
						&& object.getSecondaryType().intValue() != 3 && object
						.getSecondaryType().intValue() != 5)){
			return;
		}		
		String metaKey = object.getKey();
		if (metaKey == null || metaKey.length()==0){
			return;
		}
		if (context.getVE().getMetaFactory().getMetaBPM() == null){
			return;
		}
		// The map is looked up by both the data object key and the form key, so the same object
		// can resolve differently per form.
		MetaProcessMap map = BPMUtil.getMapInfoByMetaKey(context, metaKey, context.getFormKey());
		if (map == null){
			return;
		}
		if (BPMUtil.getProcessDefinationByMapInfo(context, map) == null){
			return;
		}
		String mainTableKey = object.getMainTableKey();
		MetaColumn statusColumn = object.getMainTable().getSTATUSColumn();
		// If the main table has no status column, the document is left as it is; otherwise row 0
		// of the main table is written.
		if (statusColumn != null){
			// 新单据的状态置为0
			document.get(mainTableKey).setInt(0, statusColumn.getKey(), 0);
		}
		return;
	}

	
}
