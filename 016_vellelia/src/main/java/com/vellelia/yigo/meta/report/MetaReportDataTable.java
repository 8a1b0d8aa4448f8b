/*
 * Holds one report data table's metadata (key, caption, description, database table key, statement
 * text, filter and source type) together with a keyed collection of MetaReportDataField children.
 * During loading, createChildMetaObject is called for each child tag. Only "Field" yields a field,
 * which is preprocessed and added to this table. clone starts from the superclass copy and then
 * sets every scalar property again on the result.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportDataTable extends GenericKeyCollectionWithKey<MetaReportDataField> {
	public static final String TAG_NAME = "Table";
	private String key = "";
	private String caption = "";
	private String description = "";
	private String dbTableKey = "";
	private String stateument = "";
	private String filter = "";
	/**
	 * Starts at -1 until setSourceType is called, and clone carries that value over unchanged.
	 */
	private int sourceType = -1;

	public String getKey() {
		return this.key;
	}

	public String getTagName() {
		return "Table";
	}

	/**
	 * Returns the new field for "Field", matched case-sensitively, and null for any other tag, so
	 * other child tags are not kept by this table. The field is preprocessed before add, so its
	 * attributes have already been read from the XML element when it enters the collection.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv formProject, Object context, Object xmlElement, String tagName, Object xmlDocument, int version) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("Field".equals(tagName)) {
			MetaReportDataField field = new MetaReportDataField();
			field.preProcessMetaObject(formProject, context, xmlElement, xmlDocument, version);
			this.add(field);
			resultMetaObject = field;
		}
		return resultMetaObject;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDBTableKey(String tableKey) {
		this.dbTableKey = tableKey;
	}

	public String getDBTableKey() {
		return this.dbTableKey;
	}

	public void setStateument(String stateument) {
		this.stateument = stateument;
	}

	public String getStateument() {
		return this.stateument;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilter() {
		return this.filter;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getSourceType() {
		return this.sourceType;
	}

	public void getChildMetaObjects(LinkedList<Object> lst) {
	}

	public AbstractMetaObject newInstance() {
		return new MetaReportDataTable();
	}

	/**
	 * The collection part comes from super.clone. The seven scalar fields are then copied onto the
	 * copy one by one, with the String references shared between original and copy.
	 */
	public AbstractMetaObject clone() {
		MetaReportDataTable newTable = (MetaReportDataTable) super.clone();
		newTable.setKey(this.key);
		newTable.setCaption(this.caption);
		newTable.setDescription(this.description);
		newTable.setDBTableKey(this.dbTableKey);
		newTable.setStateument(this.stateument);
		newTable.setFilter(this.filter);
		newTable.setSourceType(this.sourceType);
		return newTable;
	}
}
