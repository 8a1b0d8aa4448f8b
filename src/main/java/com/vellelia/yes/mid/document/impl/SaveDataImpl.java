/*
 * Saves a document after a license gate and returns the saved result with its sequence tables
 * sorted. State follows the same gate as delete and load, using LicenseManager and the shared
 * Counter. Data objects of secondary type 8 that have a batch persist definition go through the
 * batch saver, which receives no filter map; all others go through the context's document IO with
 * the filter map. A null result is returned as is.
 */
package com.vellelia.yes.mid.document.impl;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.document.io.DocumentDBIOBatchSaveImpl;
import com.vellelia.yigo.meta.dataobject.MetaBatchPersist;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public class SaveDataImpl {

	public Document save(DefaultContext context, Document document, SaveFilterMap filterMap) throws Throwable {
		State(context);
		MetaDataObject metaObj = document.getMetaDataObject();
		DocumentIO docIO = IOFactory.getDocumentIO(context);
		MetaBatchPersist persist = metaObj.getBatchPersist();
		Document returnDoc;
		// Both conditions are needed: type 8 without a batch persist uses the regular IO save.
		if (metaObj.getSecondaryType() == 8 && persist != null) {
			DocumentDBIOBatchSaveImpl bsi = new DocumentDBIOBatchSaveImpl(metaObj, document);
			returnDoc = bsi.save(context);
		} else {
			returnDoc = docIO.save(context, filterMap, document);
		}
		if (returnDoc != null) {
			sortSequence(returnDoc, metaObj);
		}
		return returnDoc;
	}

	private void State(IServiceContext context) {
		LicenseManager checker = new LicenseManager(this);
		// guard is assigned from the checker's owner before check runs.
		checker.guard = new LicenseConstants2(checker.owner);
		// once a check has passed, unauthenticated calls are only re-checked every 10000 calls
		if (!((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.check(context);
			}
		} else {
			checker.check(context);
		}
		Counter.count += 1L;
	}
	
	/**
	 * Only tables in mode 1 that declare a sequence column and exist in the document are sorted,
	 * and the sort uses a column literally named Sequence rather than the name the table declares;
	 * the table's criteria are cleared afterwards.
	 */
	private void sortSequence(Document doc, MetaDataObject metaObj) throws Throwable {
		for (MetaTable po : metaObj.getTableCollection()) {
			if (po.getTableMode() != 1) {
				continue;
			}
			if (po.getSequenceColumn() == null) {
				continue;
			}
			DataTable dt = doc.get(po.getKey());
			if (dt == null) {
				continue;
			}
			dt.setSort("Sequence", true);
			dt.sort();
			dt.clearCriteria();
		}
	}
}
