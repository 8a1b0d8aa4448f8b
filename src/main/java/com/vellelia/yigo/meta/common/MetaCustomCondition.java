/*
 * Keeps a user-written query condition: condition and filter text, a multiPara flag with its
 * separator, and an unkeyed list of CustomConditionPara children. While the element is read, each
 * CustomConditionPara tag creates a para, appends it to this collection and hands it back; other
 * tags give null. Clone relies on the base collection clone for the children and copies the four
 * scalar fields on top.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A condition of a query form written by the user (element CustomCondition): its condition and filter text,
 * and the parameters (CustomConditionPara: key and formula) the filter uses.
 */
public class MetaCustomCondition extends GenericNoKeyCollection<MetaCustomConditionPara> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "CustomCondition";

	private String condition = "";
	private String filter = "";
	private boolean multiPara = false;
	private String seperator = ",";

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getFilter() {
		return this.filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	/** True when the value holds several parameters. */
	public boolean getMultiPara() {
		return this.multiPara;
	}

	public void setMultiPara(boolean multiPara) {
		this.multiPara = multiPara;
	}

	/** Separator of the parameters in the value. */
	public String getSeperator() {
		return this.seperator;
	}

	public void setSeperator(String seperator) {
		this.seperator = seperator;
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
		// Paras are appended without a preprocess step, in the order their tags are met.
		if (MetaCustomConditionPara.TAG_NAME.equals(tagName)) {
			MetaCustomConditionPara para = new MetaCustomConditionPara();
			add(para);
			return para;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds only if the base clone returns an instance of this class; the scalar
		// fields are then copied onto that instance.
		MetaCustomCondition newObject = (MetaCustomCondition) super.clone();
		newObject.condition = this.condition;
		newObject.filter = this.filter;
		newObject.multiPara = this.multiPara;
		newObject.seperator = this.seperator;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomCondition();
	}
}
