/*
 * Holds one layer definition: an item key, a relation code, a table key, a column key and an
 * optional filter child. During loading, createChildMetaObject builds the filter when a "Filter"
 * tag arrives, and getChildMetaObjects then returns that filter as the only child. clone copies
 * the plain fields and gives the copy its own cloned filter. parseRelation and getRelationStr
 * convert relation codes between text and int.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;

import java.util.LinkedList;

public class MetaLayer extends AbstractMetaObject {
	private String itemKey = "";// 维度
	private MetaFilter filter = null;// where条件
	/**
	 * Holds one of the RELATION_ constants; the field is boxed, so setRelation can also store
	 * null.
	 */
	private Integer relation = MetaLayer.RELATION_NONE;// 维度和数据表的关系，1，N；多，1

	private String tableKey = "";
	private String columnKey = "";
	
	public static final int RELATION_NONE = 0;
	public static final int RELATION_CONTAIN = 1;
	public static final int RELATION_BELONG = 2;
	
	
	public void setItemKey(String itemKey){
		this.itemKey=itemKey;
	}
	public String getItemKey(){
		return itemKey;
	}
	public void setRelation(Integer relation){
		this.relation=relation;
	}
	public Integer getRelation(){
		return relation;
	}
	
	/**
	 * Matching ignores case, so "contain" gives 1 and "BELONG" gives 2; any other text, including
	 * "", gives RELATION_NONE. str must not be null, because equalsIgnoreCase is called on it.
	 */
	public static int parseRelation(String str) {
		if (str.equalsIgnoreCase("Contain"))
			return RELATION_CONTAIN;
		else if (str.equalsIgnoreCase("Belong"))
			return RELATION_BELONG;
		return RELATION_NONE;
	}

	/**
	 * Reverses parseRelation: 1 gives "Contain", 2 gives "Belong", and 0 or any other number gives
	 * "", which parseRelation turns back into RELATION_NONE.
	 */
	public static String getRelationStr(int type) {
		if (type == RELATION_CONTAIN)
			return "Contain";
		else if (type == RELATION_BELONG)
			return "Belong";
		return "";
	}
	
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return this.tableKey;
	}
	
	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getColumnKey() {
		return this.columnKey;
	}
	
	

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		if (this.filter != null) {
			metaObjectList.add(this.filter);
		}
	}

	public static final String TAG_NAME = "Layer";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentDoc, Object parentNode, String tagName, Object doc, int readonly) throws MetaException {

		AbstractMetaObject resultMetaObject = null;
		// Only a "Filter" tag creates a child; it replaces any filter stored earlier, and every
		// other tag returns null.
		if ("Filter".equals(tagName)) {
			resultMetaObject = this.filter = new MetaFilter();
		}
		return resultMetaObject;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}
	public void setFilter(MetaFilter filter) {
		this.filter = filter;
	}

	public MetaFilter getFilter() {
		return this.filter;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaLayer newObject = new MetaLayer();
		newObject.setItemKey(this.itemKey);
		newObject.setRelation(this.relation);
		newObject.setTableKey(this.tableKey);
		newObject.setColumnKey(this.columnKey);
		// The filter is cloned rather than shared, so editing the copy's filter leaves this
		// layer's filter unchanged.
		newObject.setFilter(this.filter == null ? null : (MetaFilter) this.filter.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayer();
	}
	
}
