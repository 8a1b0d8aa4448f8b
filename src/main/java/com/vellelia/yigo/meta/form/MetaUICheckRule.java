/*
 * Extends a script into a UI check rule that carries error text, a description, a string ID and a
 * target, all empty by default. The constructor names the script UICheckRule, and no child meta
 * objects are listed or created. clone copies the four strings onto the result of super.clone.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaUICheckRule extends MetaBaseScript {
	public static final String TAG_NAME = "UICheckRule";
	private String errorInfo = "";
	private String description = "";
	private String stringID = "";
	private String target = "";

	/**
	 * Passes MetaBaseScript's constructor the same TAG_NAME that getTagName returns.
	 */
	public MetaUICheckRule() {
		super(TAG_NAME);
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStringID() {
		return stringID;
	}

	public void setStringID(String stringID) {
		this.stringID = stringID;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast needs super.clone to return a MetaUICheckRule; the four rule strings are set on
		// it afterwards.
		MetaUICheckRule newObject = (MetaUICheckRule) super.clone();
		newObject.setErrorInfo(errorInfo);
		newObject.setDescription(description);
		newObject.setStringID(stringID);
		newObject.setTarget(target);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaUICheckRule();
	}
}
