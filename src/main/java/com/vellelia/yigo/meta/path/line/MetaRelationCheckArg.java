/*
 * Holds a parameter index and an error message for a relation check, as a meta object with the tag
 * RelationCheckArg. It has no child objects: getChildMetaObjects adds nothing and
 * createChildMetaObject returns null for every tag.
 */
package com.vellelia.yigo.meta.path.line;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRelationCheckArg extends MetaRelationLine {
	public static final String TAG_NAME = "RelationCheckArg";
	/**
	 * The index starts at -1 and the error text starts empty until set.
	 */
	private Integer paraindex = -1;
	private String errorInfo = "";

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	public void setParaindex(Integer paraindex) {
		this.paraindex = paraindex;
	}

	public Integer getParaindex() {
		return paraindex;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parentObject, Object node, String tagName,
			Object childMetaFactory, int classID) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

}
