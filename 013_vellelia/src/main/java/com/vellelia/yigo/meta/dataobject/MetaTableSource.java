/*
 * Describes a table source made of plain values (key, description, database table name, source
 * type, formula, impl, rule and link table) and three optional children: a table filter, a
 * parameter collection and a statement. Loading creates each child through createChildMetaObject
 * by tag name and stores it in its field. getChildMetaObjects then reports the three children in a
 * fixed order. clone copies the plain fields and clones each child that is present.
 * getStringStatement returns the statement's content as text.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaStatement;

import java.util.LinkedList;

public class MetaTableSource extends AbstractMetaObject {
	private String key = "";
	private String description = "";
	private String dbTableName = "";
	private Integer sourceType = 0;
	private MetaStatement statement = null;
	private String formula = "";
	private String impl = "";
	private String rule = "";
	private MetaTableFilter filter = null;
	private MetaParameterCollection parameterCollection = null;
	private String linkTable = "";



	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		// The array always has three slots, in the order filter, parameter collection, statement.
		// Any slot can be null when its tag never appeared; addAll decides what happens to null
		// slots.
		addAll(metaObjectList, new AbstractMetaObject[] { this.filter, this.parameterCollection, this.statement });
	}

	public static final String TAG_NAME = "TableSource";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentDoc, Object parentNode, String tagName, Object doc, int readonly) throws MetaException {

		AbstractMetaObject resultMetaObject = null;
		// Tag names are matched case-sensitively. A repeated tag replaces the child stored before
		// it, and an unknown tag returns null without changing any field.
		if ("TableFilter".equals(tagName)) {
			resultMetaObject = this.filter = new MetaTableFilter();
		} else if ("ParameterCollection".equals(tagName)) {
			resultMetaObject = this.parameterCollection = new MetaParameterCollection();
		} else if ("Statement".equals(tagName)) {
			resultMetaObject = this.statement = new MetaStatement();
		}
		return resultMetaObject;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDBTableName(String dbTableName) {
		this.dbTableName = dbTableName;
	}

	public String getDBTableName() {
		return this.dbTableName;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getSourceType() {
		return this.sourceType;
	}

	public void setStatement(MetaStatement statement) {
		this.statement = statement;
	}

	public MetaStatement getStatement() {
		return this.statement;
	}
	
	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getRule() {
		return this.rule;
	}
	
	public void setFilter(MetaTableFilter filter) {
		this.filter = filter;
	}

	public MetaTableFilter getFilter() {
		return this.filter;
	}
	
	public void setFormula(String formula) {
		this.formula = formula;
	}
	
	public String getFormula() {
		return this.formula;
	}
	public void setImpl(String impl) {
		this.impl = impl;
	}
	
	public String getImpl() {
		return this.impl;
	}

	public void setParameterCollection(MetaParameterCollection parameterCollection) {
		this.parameterCollection = parameterCollection;
	}
	
	public MetaParameterCollection getParameterCollection() {
		return this.parameterCollection;
	}

	public void setLinkTable(String linkTable) {
		this.linkTable = linkTable;
	}
	
	public String getLinkTable() {
		return this.linkTable;
	}

	/**
	 * Returns null, not "", when no statement is set; otherwise returns the statement's content as
	 * is.
	 */
	public String getStringStatement() {
		return this.statement != null ? statement.getContent() : null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built through newInstance, so a subclass that overrides newInstance gets a
		// copy of its own class, but only the fields declared here are copied.
		MetaTableSource newObject = (MetaTableSource) this.newInstance();
		newObject.setKey(this.key);
		newObject.setSourceType(this.sourceType);
		// Each child is cloned when present and left null when absent, so the copy never shares a
		// child object with this source.
		newObject.setStatement(this.statement == null ? null : (MetaStatement) this.statement.clone());
		newObject.setFormula(this.formula);
		newObject.setImpl(this.impl);
		newObject.setDBTableName(this.dbTableName);
		newObject.setLinkTable(this.linkTable);
		newObject.setRule(this.rule);
		newObject.setFilter(this.filter != null ? (MetaTableFilter)this.filter.clone() : null);
		newObject.setParameterCollection(this.parameterCollection != null ? (MetaParameterCollection)this.parameterCollection.clone() : null);
		newObject.setDescription(this.description);
		return newObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableSource();
	}
}
