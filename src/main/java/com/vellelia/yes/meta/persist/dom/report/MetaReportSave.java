/*
 * Saves report metadata from the root object it is given, using the same MetaReportActionMap
 * instance that MetaReportLoad uses for reading.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaReportSave extends AbstractSave {
	public MetaReportSave(AbstractMetaObject rootObject) {
		super(rootObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaReportActionMap.getInstance();
	}
}
