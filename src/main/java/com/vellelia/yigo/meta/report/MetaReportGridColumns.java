/*
 * Holds a report grid's columns in an unkeyed collection, adding one MetaReportGridColumn for each
 * "Column" child tag during loading.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportGridColumns extends GenericNoKeyCollection<MetaReportGridColumn> {
	public static final String TAG_NAME = "Columns";

	public String getTagName() {
		return "Columns";
	}

	/**
	 * The column is added while still empty and returned for the caller to fill, so the collection
	 * keeps the XML order of the tags. Other tags return null and add nothing.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaFormProfile, Object context, Object xmlElement, String tagName, Object xmlDocument, int version) throws MetaException {
		AbstractMetaObject metaObject = null;

		if ("Column".equals(tagName)) {
			MetaReportGridColumn metaGridColumn = new MetaReportGridColumn();
			metaObject = metaGridColumn;
			add(metaGridColumn);
		}

		return metaObject;
	}

	public void getChildMetaObjects(LinkedList<Object> lst) {
	}

	public AbstractMetaObject newInstance() {
		return new MetaReportGridColumns();
	}
}
