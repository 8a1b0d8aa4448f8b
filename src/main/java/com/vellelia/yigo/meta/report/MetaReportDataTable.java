/*
 * Describes one report data table: its key, caption, description, database table key, statement,
 * filter and source type. It also holds MetaReportDataField entries in the inherited keyed
 * collection. Fields enter that collection through createChildMetaObject, one per Field tag; each
 * is pre-processed and then added. clone starts from the superclass copy and then sets the table's
 * seven own properties.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportDataTable extends GenericKeyCollectionWithKey<MetaReportDataField> {
	private String key = "";
	private String caption = "";
	private String description = "";
	private String dbTableKey = "";
	private String stateument = "";
	private String filter = "";
	/**
	 * The source type starts at -1 and every string property starts empty.
	 */
	private Integer sourceType = -1;

	public static final String TAG_NAME = "Table";

	public MetaReportDataTable() {
	}

	/**
	 * Adds nothing; the field entries are held in the inherited collection, not listed here.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parentObject, Object node, String tagName,
			Object childMetaFactory, int classID) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Only a Field tag creates a child; any other tag returns null. preProcessMetaObject runs
		// before add, so the field has finished that call by the time the collection receives it.
		if ("Field".equals(tagName)) {
			MetaReportDataField field = new MetaReportDataField();
			field.preProcessMetaObject(metaEnv, parentObject, node, childMetaFactory, classID);
			add(field);
			resultMetaObject = field;
		}

		return resultMetaObject;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDBTableKey(String dbTableKey) {
		this.dbTableKey = dbTableKey;
	}

	public String getDBTableKey() {
		return dbTableKey;
	}

	public void setStateument(String stateument) {
		this.stateument = stateument;
	}

	public String getStateument() {
		return stateument;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilter() {
		return filter;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportDataTable();
	}

	@Override
	public AbstractMetaObject clone() {
		// Field entries in the copy are whatever the superclass clone produces. The seven table
		// properties are then set so they match this table.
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
