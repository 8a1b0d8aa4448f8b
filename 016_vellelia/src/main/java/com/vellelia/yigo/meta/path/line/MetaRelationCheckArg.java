/*
 * Holds one argument check on a relation line: a parameter index and an error message, with no
 * child elements of its own.
 */
package com.vellelia.yigo.meta.path.line;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRelationCheckArg extends MetaRelationLine {
	
	public static final String TAG_NAME = "RelationCheckArg";
	
	/**
	 * Starts at -1 until setParaindex assigns a value.
	 */
	private int paraindex = -1;
	private String errorInfo = "";
	
	public void setParaindex(int paraindex){
		this.paraindex = paraindex;
	}
	
	public int getParaindex(){
		return paraindex;
	}
	
	/**
	 * Leaves the passed list untouched, because this element has no children to report.
	 */
	public void getChildMetaObjects(LinkedList<Object> childs) {
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Returns null for every tag, so no nested element is built under this one.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,Object doc, Object node, String tagName, Object attributes, int runType) throws MetaException {
		return null;
	}

	public AbstractMetaObject clone(){
		return null;
	}
	public AbstractMetaObject newInstance(){
		return null;	
	}
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
