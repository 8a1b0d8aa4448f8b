/*
 * Wraps a Sea participator lookup. Both search methods do nothing, or return null, until init has
 * run. init builds a SeaLoader bound to this proxy and to the process, node and data-object keys.
 * It then initializes a new Sea with the context's DB manager and replaces any earlier one.
 */
package com.vellelia.yes.bpm.predict.participator;

import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.gop.bpm.participator.delegate.Sea;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.document.Document;

import java.util.HashMap;

public class SeaProxy {
	private Sea sea = null;

	public void init(DefaultContext context, String processKey, String nodeKey) throws Throwable {
		String dataObjectKey = getDataObjectKey(context);
		IDBManager dbManager = context.getDBManager();
		sea = new Sea();
		SeaLoader loader = new SeaLoader(this, processKey, nodeKey, dataObjectKey);
		sea.init(dbManager, loader);
	}
	
	public void search(HashMap<Long, ParticipatorData> pds) {
		if(sea != null) {
			sea.search(pds);
		}
	}
	
	public ParticipatorData search(Long ID) {
		if(sea != null) {
			return sea.search(ID);
		} else {
			return null;
		}
	}
	
	public String getDataObjectKey(DefaultContext context) {
		Document doc = context.getDocument();
		// Without a document in the context, an empty data-object key is passed on to the loader.
		if(doc == null) {
			return "";
		} else {
			return doc.getMetaDataObject().getKey();
		}
	}
}
