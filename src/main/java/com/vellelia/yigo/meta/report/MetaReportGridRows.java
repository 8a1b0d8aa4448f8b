/*
 * Holds a report grid's rows in an unkeyed collection, adding one MetaReportGridRow for each "Row"
 * child tag during loading.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportGridRows extends GenericNoKeyCollection<MetaReportGridRow> {
	public static final String TAG_NAME = "Rows";

	public String getTagName() {
		return "Rows";
	}

	/**
	 * Only the exact tag "Row" creates a row. The row is added at once and returned for the caller
	 * to fill, so rows keep their XML order, and any other tag yields null.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaFormProfile, Object context, Object xmlElement, String tagName, Object xmlDocument, int version) throws MetaException {
		AbstractMetaObject metaObject = null;

		if ("Row".equals(tagName)) {
			MetaReportGridRow metaGridColumn = new MetaReportGridRow();
			metaObject = metaGridColumn;
			add(metaGridColumn);
		}

		return metaObject;
	}

	public void getChildMetaObjects(LinkedList<Object> lst) {
	}

	public AbstractMetaObject newInstance() {
		return new MetaReportGridRows();
	}
}
