/*
 * Holds the metadata for one table source, read from a TableSource element: plain text settings
 * such as key, table name, formula and rule, plus up to three child objects (a filter, a parameter
 * collection and a statement). When the element is parsed, createChildMetaObject builds each child
 * and stores it in its field. getChildMetaObjects then reports those same fields when the tree is
 * walked. clone copies every field and clones each child that is present, so the copy owns its own
 * child objects.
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
    private int sourceType = 0;
    /**
     * Null until a Statement child is parsed or setStatement is called; getStringStatement depends
     * on this being checked.
     */
    private MetaStatement statement = null;
    private String formula = "";
    private String impl = "";
    private String rule = "";
    /**
     * Filter and parameterCollection stay null like statement unless a matching child tag is
     * parsed or a setter supplies one.
     */
    private MetaTableFilter filter = null;
    private MetaParameterCollection parameterCollection = null;
    private String linkTable = "";
    
	public final static String TAG_NAME = "TableSource";

    @Override
    public void getChildMetaObjects(LinkedList<Object> metas) {
        // Passes all three child fields to addAll, including any that are still null.
        addAll(metas, new AbstractMetaObject[] { filter, parameterCollection, statement });
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,
            Object document, Object parentNode, String tagName,
			Object childNode, int options) throws MetaException {
        // Each known tag makes a new child, stores it in its field and returns it, so a repeated
        // tag replaces the earlier child. Any other tag returns null.
        AbstractMetaObject resultMetaObject = null;
        if ("TableFilter".equals(tagName)) {
            filter = new MetaTableFilter();
            resultMetaObject = filter; 
        } else if ("ParameterCollection".equals(tagName)) {
            parameterCollection = new MetaParameterCollection();
            resultMetaObject = parameterCollection;
        } else if ("Statement".equals(tagName)) {
            statement = new MetaStatement();
            resultMetaObject = statement;
        } ;
		return resultMetaObject;
	}

    public void setKey(String value) {
        key = value;
    }

    public String getKey() {
        return key;
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDBTableName(String value) {
        dbTableName = value;
    }

    public String getDBTableName() {
        return dbTableName;
    }

    public void setSourceType(int value) {
        sourceType = value;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setStatement(MetaStatement value) {
        statement = value;
    }

    public MetaStatement getStatement() {
        return statement;
    }

    public void setRule(String value) {
        rule = value;
    }

    public String getRule() {
        return rule;
    }

    public void setFilter(MetaTableFilter value) {
        filter = value;
    }

    public MetaTableFilter getFilter() {
        return filter;
    }

    public void setFormula(String value) {
        formula = value;
    }

    public String getFormula() {
        return formula;
    }

    public void setImpl(String value) {
        impl = value;
    }

    public String getImpl() {
        return impl;
    }

    public void setParameterCollection(MetaParameterCollection value) {
        parameterCollection = value;
    }

    public MetaParameterCollection getParameterCollection() {
        return parameterCollection;
    }

    public void setLinkTable(String value) {
        linkTable = value;
    }

    public String getLinkTable() {
        return linkTable;
    }

    /**
     * Returns null, not an empty string, when no statement exists. Otherwise it returns the
     * statement's content.
     */
    public String getStringStatement() {
    	return statement != null? statement.getContent() : null;
    }
    
	@Override
	public AbstractMetaObject clone() {
		// newInstance returns a MetaTableSource, so the cast cannot fail here. Strings are shared
		// because they are immutable, while child objects are cloned below.
		MetaTableSource newObject = (MetaTableSource)newInstance();
		newObject.setKey(key);
		newObject.setSourceType(sourceType);
		newObject.setStatement(statement == null? null : (MetaStatement)statement.clone());
		newObject.setFormula(formula);
		newObject.setImpl(impl);
		newObject.setDBTableName(dbTableName);
		newObject.setLinkTable(linkTable);
		newObject.setRule(rule);
		// The filter and parameter collection are cloned only when present, so a null child stays
		// null in the copy.
		newObject.setFilter(filter != null? (MetaTableFilter)filter.clone() : null);
		newObject.setParameterCollection(parameterCollection != null? (MetaParameterCollection)parameterCollection.clone() : null);
		newObject.setDescription(description);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableSource();
	}

}
