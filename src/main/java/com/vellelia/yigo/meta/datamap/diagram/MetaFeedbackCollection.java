/*
 * Holds the write-back targets of a data map as MetaFeedbackObject children, plus three strings
 * that gate the write-back: a condition, a status field key and a status value. While the metadata
 * tree is built, createChildMetaObject turns each FeedbackObject node into a preprocessed child
 * and adds it here. Any other tag produces nothing. clone copies the three strings onto the copy
 * from super.clone, and newInstance gives a fresh instance.
 */
package com.vellelia.yigo.meta.datamap.diagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The data objects a data map writes back to (element FeedbackCollection), keyed by data object
 * key, and the gate of the write-back: a condition and the status (field and value) the source
 * must have reached.
 */
public class MetaFeedbackCollection extends GenericKeyCollection<MetaFeedbackObject> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "FeedbackCollection";

	/**
	 * The three gate strings start empty rather than null, so getters return "" until a setter
	 * runs. The setters store whatever they are given, null included.
	 */
	private String condition = "";
	private String statusFieldKey = "";
	private String statusValue = "";

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getStatusFieldKey() {
		return this.statusFieldKey;
	}

	public void setStatusFieldKey(String statusFieldKey) {
		this.statusFieldKey = statusFieldKey;
	}

	public String getStatusValue() {
		return this.statusValue;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Stays null unless tagName equals MetaFeedbackObject.TAG_NAME, so an unknown tag adds no
		// child and returns null to the caller.
		AbstractMetaObject metaObject = null;
		if (MetaFeedbackObject.TAG_NAME.equals(tagName)) {
			MetaFeedbackObject object = new MetaFeedbackObject();
			object.preProcessMetaObject(env, doc, node, flag, runType);
			add(object);
			metaObject = object;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy comes from super.clone cast to this type. The gate strings are then assigned
		// from this object, so copy and original share the same String instances.
		MetaFeedbackCollection newObject = (MetaFeedbackCollection) super.clone();
		newObject.condition = this.condition;
		newObject.statusFieldKey = this.statusFieldKey;
		newObject.statusValue = this.statusValue;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFeedbackCollection();
	}
}
