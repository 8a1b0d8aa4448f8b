/*
 * Holds the metadata of a TargetField element: a keyed collection of ERPMetaFeedback children for
 * one target field, plus a type number, definition, condition and original definition. Feedback
 * children are created from Feedback tags while the element is read. The field identifies itself
 * in keyed collections by its definition.
 */
package com.vellelia.yes.erpdatamap.target;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ERPMetaTargetField extends GenericKeyCollectionWithKey<ERPMetaFeedback> implements Cloneable {
	public final static String TAG_NAME = "TargetField";

	private int type = 0;

	private String definition = "";

	private String condition = ""; // 执行条件

	private String originalDefinition = ""; // 原始字段定义

	@Override
	public void getChildMetaObjects(LinkedList<Object> superList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * The feedbacks of this field, in their order.
	 */
	public List<ERPMetaFeedback> getList() {
		// Returns a new list on each call, so adding or removing entries in it leaves this
		// collection unchanged; the ERPMetaFeedback objects themselves are shared.
		return new ArrayList<ERPMetaFeedback>(items());
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parent, Object constructor, String tagName, Object noUsed, int index) throws MetaException {
		// Only Feedback tags create, preprocess and add a child; other tags return null.
		if ("Feedback".equals(tagName)) {
			ERPMetaFeedback field = new ERPMetaFeedback();
			field.preProcessMetaObject(context, parent, constructor, noUsed, index);
			this.add(field);
			return field;
		}
		return null;
	}

	public AbstractMetaObject clone() {
		// super.clone builds the copy of the collection; type, definition and originalDefinition
		// are then set on it.
		ERPMetaTargetField event = (ERPMetaTargetField) super.clone();
		event.setType(type);
		event.setDefinition(this.definition);
		event.setOriginalDefinition(this.originalDefinition);
		return event;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new ERPMetaTargetField();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getOriginalDefinition() {
		return originalDefinition;
	}

	public void setOriginalDefinition(String originalDefinition) {
		this.originalDefinition = originalDefinition;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public String getKey() {
		return this.definition;
	}
}
