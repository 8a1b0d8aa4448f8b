/*
 * Loads a document after a license gate: State checks through LicenseChecker2 unless the shared
 * Counter allows skipping. The context then receives the data object and condition parameters,
 * some tables are marked to skip loading, and the document IO loads the document with the same
 * filter map and parameters.
 */
package com.vellelia.yes.mid.document.impl;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

public class LoadDataImpl {

	public Document load(DefaultContext context, Document document, FilterMap filterMap, ConditionParas paras,
			MetaDataObject metaDataObject) throws Throwable {
		State(context);
		context.setDataObject(metaDataObject);
		context.setConditionParas(paras);
		// In mid-load mode, every table not flagged for mid-load use is skipped; otherwise only
		// lazy-load tables are skipped, and all other tables load.
		if (filterMap.isLoadInMid()) {
			for (MetaTable po : metaDataObject.getTableCollection()) {
				if (!po.isLoadInMidUse()) {
					filterMap.setIgnoreLoad(po.getKey(), true);
				}
			}
		} else {
			for (MetaTable po : metaDataObject.getTableCollection()) {
				if (!po.isLazyLoad()) {
					continue;
				}
				filterMap.setIgnoreLoad(po.getKey(), true);
			}
		}
		return IOFactory.getDocumentIO(context).load(context, document, metaDataObject, filterMap, paras);
	}

	private void State(IServiceContext context) {
		LicenseChecker2 checker = new LicenseChecker2(this);
		// The checker's resources are assigned from its loadData before checkLicense runs.
		checker.resources = new LoadAuthChecker(checker.loadData);
		// once a check has passed, unauthenticated calls are only re-checked every 10000 calls
		if (!((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.checkLicense(context);
			}
		} else {
			checker.checkLicense(context);
		}
		Counter.count += 1L;
	}

}
