/*
 * Names one column key the mapped data is split by, with a description; both are empty strings
 * until set. The element has no children, so createChildMetaObject returns null for any tag, and
 * clone copies the two strings into a new instance.
 */
package com.vellelia.yigo.meta.datamap.split;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A column the mapped data is split by (element SplitGroup of a map's Split).
 */
public class MetaSplitGroup extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SplitGroup";

	/**
	 * Starts as an empty string rather than null, so callers that read it before a setter runs get
	 * "".
	 */
	private String columnKey = "";
	private String description = "";

	public String getColumnKey() {
		return this.columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Made with new, not super.clone, so only columnKey and description reach the copy.
		MetaSplitGroup newObject = new MetaSplitGroup();
		newObject.columnKey = this.columnKey;
		newObject.description = this.description;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitGroup();
	}
}
