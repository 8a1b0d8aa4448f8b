/*
 * Holds a report's data tables as a keyed collection, with its own key that starts as null.
 * Reading a "Table" child tag builds a MetaReportDataTable, runs its preProcessMetaObject step,
 * adds it and returns it; other tags give null. clone copies the collection through the parent
 * class and then sets the key.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportDataSource extends GenericKeyCollectionWithKey<MetaReportDataTable> {
	public static final String TAG_NAME = "DataSource";
	
	private String key = null;
	
	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object doc, Object ele, String tag, Object parent, int level) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("Table".equals(tag)) {
			MetaReportDataTable table = new MetaReportDataTable();
			// preProcessMetaObject runs before add, so the table has gone through that step before
			// the keyed collection receives it.
			table.preProcessMetaObject(metaEnv, doc, ele, parent, level);
			add(table);
			resultMetaObject = table;
		}
		return resultMetaObject;
	}

	public void getChildMetaObjects(LinkedList<Object> list) {
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportDataSource();
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds only if the parent clone yields a MetaReportDataSource; newInstance above
		// returns one.
		MetaReportDataSource newSource = (MetaReportDataSource)super.clone();
		newSource.setKey(key);
		return newSource;
	}
}
