/*
 * Groups feedback fields under a table key, which getKey returns so the table can itself sit in a
 * keyed collection. Each FeedbackField child tag produces a new MetaFeedbackField that is added to
 * this collection and returned; other tags return null.
 */
package com.vellelia.yigo.meta.datamap.diagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

@SuppressWarnings("unused")
public class MetaFeedbackTable extends GenericKeyCollectionWithKey<MetaFeedbackField> {

	private String tableKey = "";
	public final static String TAG_NAME = "FeedbackTable";

	public MetaFeedbackTable() {
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> resultObjectList) {
		return;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName,
			Object key, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		
		// Unlike the other collections here, the new field is not preprocessed from the node, so
		// its fieldKey stays empty as created until setFieldKey is called on it.
		if (MetaFeedbackField.TAG_NAME.equals(tagName)) {
			MetaFeedbackField feedbackField = new MetaFeedbackField();
			this.add(feedbackField);
			resultMetaObject = feedbackField;
		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaFeedbackTable newObject = (MetaFeedbackTable)super.clone();
		newObject.setTableKey(this.tableKey);
		return newObject;

	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFeedbackTable();
	}

	@Override
	public String getKey() {
		return tableKey;
	}
}
