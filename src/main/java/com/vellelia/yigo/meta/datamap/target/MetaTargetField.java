/*
 * Describes one target field of a data map, known by its definition, with a FieldType code, a
 * condition, and its MetaFeedback children. Feedback nodes met while the tree is built become
 * preprocessed MetaFeedback children, and other tags return null. clone copies the three fields
 * onto the result of super.clone.
 */
package com.vellelia.yigo.meta.datamap.target;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.GenericNoKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A field of a data map target table (element TargetField), known by its definition; holds the
 * Feedback elements written back when it is pushed.
 */
public class MetaTargetField extends GenericNoKeyCollectionWithKey<MetaFeedback> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "TargetField";

	/**
	 * Read and written by getKey, setKey, getDefinition and setDefinition alike, so the key and
	 * the definition never differ.
	 */
	private String definition = "";
	private int type = 0;
	private String condition = "";

	@Override
	public String getKey() {
		return this.definition;
	}

	@Override
	public void setKey(String key) {
		this.definition = key;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	/** A FieldType code. */
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		AbstractMetaObject metaObject = null;
		if (MetaFeedback.TAG_NAME.equals(tagName)) {
			MetaFeedback feedback = new MetaFeedback();
			feedback.preProcessMetaObject(env, doc, node, flag, runType);
			// Unlike the sibling classes, the value returned is whatever add returns, not the
			// local feedback variable directly.
			metaObject = add(feedback);
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies definition, type and condition onto the object from super.clone; the cast throws
		// ClassCastException if that object is of another type.
		MetaTargetField newObject = (MetaTargetField) super.clone();
		newObject.definition = this.definition;
		newObject.type = this.type;
		newObject.condition = this.condition;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTargetField();
	}
}
