/*
 * Holds one item of a relation set: a caption, a target node ID, a table key, a column key, its
 * own ID, a next column and an SQL string. It has no children and is filled only through setters,
 * and MetaRelationSet creates one of these each time it meets a RelationItem tag.
 */
package com.vellelia.yigo.meta.path.line;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRelationItem extends MetaRelationLine {
	
	public static final String TAG_NAME = "RelationItem";
	private String caption = "";
	/**
	 * Boxed Integer, so it stays null until setTgtnodeID runs, and callers that unbox it must
	 * check for null first.
	 */
	private Integer tgtnodeID;
	private String TableKey = "";
	private String ColumnKey = "";
	/**
	 * Also null until setID assigns a value.
	 */
	private Integer ID;
	private String nextColumn = "";
	private String explandSQL = "";

	/**
	 * Left empty, since an item reports no children.
	 */
	public void getChildMetaObjects(LinkedList<Object> childs) {
	}
	
	public void setExplandSQL(String explandSQL){
		this.explandSQL = explandSQL;
	}
	public String getExplandSQL(){	return this.explandSQL;	}
	
	public void setNextColumn(String nextColumn){
		this.nextColumn = nextColumn;
	}
	public String getNextColumn(){ return this.nextColumn;	}
	public void setTgtnodeID(Integer tgtnodeID) {
		this.tgtnodeID = tgtnodeID;
	}
	public Integer getTgtnodeID() {
		return tgtnodeID;
	}
	
	public void setTableKey(String tableKey) {
		TableKey = tableKey;
	}
	public String getTableKey() {
		return TableKey;
	}
	
	public void setColumnKey(String columnKey) {
		ColumnKey = columnKey;
	}
	public String getColumnKey() {
		return ColumnKey;
	}

	public void setCaption(String caption){
		this.caption = caption;
	}
	public String getCaption(){
		return this.caption;
	}
	
	public void setID(Integer iD) {
		ID = iD;
	}
	public Integer getID() {
		return ID;
	}
	
	public String getTagName() {
		return TAG_NAME;
	}
	
	/**
	 * Returns null for any tag, so an item never holds nested elements.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,Object doc, Object node, String tagName, Object attributes, int runType) throws MetaException {
		return null;
	}

	public AbstractMetaObject clone(){
		// The copy gets the target node ID, table key, column key and caption, while ID, next
		// column and the SQL string keep their defaults of null, empty and empty.
		MetaRelationItem newObject = new MetaRelationItem();
		newObject.setTgtnodeID(tgtnodeID);
		newObject.setTableKey(TableKey);
		newObject.setColumnKey(ColumnKey);
		newObject.setCaption(caption);
		return newObject;
	}
	public AbstractMetaObject newInstance(){
		return new MetaRelationItem();	
	}
}
