/*
 * Holds a data check on a relation line: a table key, a column key, an operation and an error
 * message, all starting as empty strings. It builds no child elements, so every value comes in
 * through the setters.
 */
package com.vellelia.yigo.meta.path.line;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRelationCheckData extends MetaRelationLine {
	
	public static final String TAG_NAME = "RelationCheckData";
	private String tablekey = "";
	private String columnkey = "";
	private String errorInfo = "";
	private String operation = "";
	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}
	
	/**
	 * @param tablekey the table key to set
	 */
	public void setTablekey(String tablekey) {
		this.tablekey = tablekey;
	}
	/**
	 * @return the table key
	 */
	public String getTablekey() {
		return tablekey;
	}
	/**
	 * @param columnkey the column key to set
	 */
	public void setColumnkey(String columnkey) {
		this.columnkey = columnkey;
	}
	/**
	 * @return the column key
	 */
	public String getColumnkey() {
		return columnkey;
	}
	
	
	/**
	 * No children, so the list is left as it was passed in.
	 */
	public void getChildMetaObjects(LinkedList<Object> childs) {
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Returns null for every tag, so nested elements are never turned into objects here.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,
			Object doc, Object node, String tagName, Object attributes, int runType) throws MetaException {
		return null;
	}

	public AbstractMetaObject clone(){
		// The new check receives the table and column keys through its setters, while its
		// operation and error info keep their empty defaults.
		MetaRelationCheckData newMetaObject  = new MetaRelationCheckData();
		
		newMetaObject.setTablekey((tablekey));
		newMetaObject.setColumnkey((columnkey));
		return newMetaObject;
	}
	public AbstractMetaObject newInstance(){
		return new MetaRelationCheckData();	
	}
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
