/*
 * Describes one relation line as plain fields: a caption, a target node ID, table and column keys,
 * an ID, a next column and an SQL string. It supports cloning and has no child meta objects. The
 * string fields start empty, while the two Integer IDs start as null.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRelationLine extends AbstractMetaObject{
	
	public static final String TAG_NAME = "Line";
	
	private String caption = "";
	/**
	 * This is an Integer rather than an int, so it is null until it is set; callers that unbox it
	 * must handle null.
	 */
	private Integer tgtnodeID;
	/**
	 * The capitalised field names are the ones the setters and the clone method assign to.
	 */
	private String TableKey = "";
	private String ColumnKey = "";
	private Integer ID ;
	private String nextColumn = "";
	private String explandSQL = "";
	
	public void setExplandSQL(String explandSQL) {
		this.explandSQL = explandSQL;
	}
	
	public String getExplandSQL() {
		return explandSQL;
	}

	public void setNextColumn(String nextColumn) {
		this.nextColumn = nextColumn;
	}
	
	public String getNextColumn() {
		return nextColumn;
	}
	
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
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public void setID(Integer iD) {
		ID = iD;
	}
	
	public Integer getID() {
		return ID;
	}
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjects) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaFactory, Object domDocument, Object element, String tagName, Object arguments,
			int version) throws MetaException {
		// This element has no child elements, so every tag yields null.
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// All seven fields are copied through the setters. The Integer objects are shared between
		// the copies, which is harmless because Integer is immutable.
		MetaRelationLine newObj = (MetaRelationLine) newInstance();
		newObj.setCaption(caption);
		newObj.setTgtnodeID(tgtnodeID);
		newObj.setTableKey(TableKey);
		newObj.setColumnKey(ColumnKey);
		newObj.setID(ID);
		newObj.setNextColumn(nextColumn);
		newObj.setExplandSQL(explandSQL);
		return newObj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationLine();
	}
	
}
