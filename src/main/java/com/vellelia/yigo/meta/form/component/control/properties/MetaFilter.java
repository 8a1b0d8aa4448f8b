/*
 * Holds one filter definition for a form control: item key, caption, type, expression, query,
 * operator, condition and implementation name, plus an ordered collection of MetaFilterValue
 * children. While the metadata tree is built, createChildMetaObject turns each FilterValue tag
 * into a child that points back to this filter. Because of that back-pointer, the child's setters
 * can add field names to the shared dependentFields list. setFilterDependency also appends its
 * comma-separated entries to that list, and getDependedFields returns it.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaFilter extends GenericNoKeyCollection<MetaFilterValue> {

	private String itemKey = "";
	private String filterCaption = "";
	private int type = -1;
	private String expression = "";
	private String query = "";
	private int op = 0;
	private String filterDependency = "";
	/**
	 * Field names this filter depends on. addDependedField appends without duplicates,
	 * setFilterDependency appends without any check, and clone passes this same list object to the
	 * copy.
	 */
	private List <String> dependentFields = new ArrayList <String>();
	private String condition = "";
	private String impl = "";

	public String getItemKey() {
		return this.itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getFilterCaption() {
		return this.filterCaption;
	}

	public void setFilterCaption(String filterCaption) {
		this.filterCaption = filterCaption;
	}

	public void setOp(int op) {
		this.op = op;
	}
	
	public int getOp() {
		return this.op;
	}
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	public static final String TAG_NAME = "Filter";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getExpression() {
		return this.expression;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getQuery() {
		return this.query;
	}

	// 条件值表达式设置
	public void setCondition(String cond) {
		this.condition = cond;
	}

	public String getCondition() {
		return this.condition;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		
		// The back-pointer is set before the child is returned so that its later setRefValue and
		// setParaValue calls can register field names here. Any other tag adds nothing and yields
		// null.
		if(MetaFilterValue.TAG_NAME.equals(tagName)) {
			MetaFilterValue fieldValue = new MetaFilterValue();
			fieldValue.setFilter(this);
			this.add(fieldValue);
			resultMetaObject = fieldValue;
		}
		
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaFilter newObject = (MetaFilter) super.clone();
		newObject.setItemKey(this.itemKey);
		newObject.setFilterCaption(this.filterCaption);
		newObject.setType(this.type);
		newObject.setExpression(this.expression);
		newObject.setQuery(this.query);
		newObject.setOp(this.op);
		newObject.setCondition(this.condition);
		// setFilterDependency appends to the clone's current list, but setDependentFields then
		// replaces that list with this filter's own list object. So the clone shares that list,
		// and the entries just appended are dropped.
		newObject.setFilterDependency(this.filterDependency);
		newObject.setDependentFields(this.dependentFields);
		newObject.setImpl(this.impl);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFilter();
	}
	
	// 过滤项条件值中出现的字段, 作为过滤项的附属依赖列
	protected void addDependedField(String fields) {
		// Null or empty names are ignored, and a name already present is not added twice.
		if(fields == null || fields.length() == 0) return;
		// 已经存在则跳过
		if(!this.dependentFields.contains(fields))
			this.dependentFields.add(fields);
	}
	
	/**
	 * Returns the live list, so callers see later additions and their own changes show up here.
	 */
	public List <String> getDependedFields() {
		return this.dependentFields;
	}
	
	public void setDependentFields(List <String> dependentFields) {
		this.dependentFields = dependentFields;
	}
	
	public String getFilterDependency() {
		return this.filterDependency;
	}
	
	public void setFilterDependency(String dependency) {
		this.filterDependency = dependency;
		
		// Null or empty input leaves the list as is. Otherwise each comma-separated piece is
		// appended untrimmed and without a duplicate check, so "A, B" adds "A" and " B".
		if(dependency != null && dependency.length() > 0) {
			String[] fields = this.filterDependency.split(",");
			for(String field : fields)
				this.dependentFields.add(field);
		}
	}
	
	// 实现接口
	public void setImpl(String impl) {
		this.impl = impl;
	}
	
	public String getImpl() {
		return this.impl;
	}
}
