/*
 * Describes how a data object's documents are chosen by OID. It holds a type code, a formula
 * string, a class name and two optional children, a statement and its parameter collection. While
 * loading, createChildMetaObject builds and stores whichever of the two children a tag names.
 * getChildMetaObjects hands both children to addAll in a fixed order, statement first. clone
 * copies the scalar fields and clones each child that is present.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaStatement;

import java.util.LinkedList;

/**
 * How the documents of a data object are picked by OID (element OIDFilter): by a statement whose
 * first column gives the OIDs (type 0), by a formula, or by a class (Impl).
 */
public class MetaOIDFilter extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "OIDFilter";

	private int type = 0;
	private String formula = "";
	private String impl = "";
	/**
	 * The statement and parameters stay null until the loader meets their tags or a setter
	 * supplies them.
	 */
	private MetaStatement statement = null;
	private MetaParameterCollection parameterCollection = null;

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public MetaStatement getStatement() {
		return this.statement;
	}

	public void setStatement(MetaStatement statement) {
		this.statement = statement;
	}

	public MetaParameterCollection getParameterCollection() {
		return this.parameterCollection;
	}

	public void setParameterCollection(MetaParameterCollection parameterCollection) {
		this.parameterCollection = parameterCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Both fields are passed even when the element lacked them and they are still null.
		addAll(list, new Object[] { this.statement, this.parameterCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Any other tag leaves this null, and that null is what the loader gets back.
		AbstractMetaObject metaObject = null;
		if (MetaStatement.TAG_NAME.equals(tagName)) {
			// The chained assignment stores the new statement and returns it so the loader can
			// fill it. A second Statement tag replaces the first.
			metaObject = this.statement = new MetaStatement();
		} else if (MetaParameterCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.parameterCollection = new MetaParameterCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaOIDFilter newObject = new MetaOIDFilter();
		newObject.type = this.type;
		newObject.formula = this.formula;
		newObject.impl = this.impl;
		// Children are cloned rather than shared, so editing the copy's statement or parameters
		// does not touch this filter's. A null child stays null.
		newObject.statement = this.statement == null ? null : (MetaStatement) this.statement.clone();
		newObject.parameterCollection = this.parameterCollection == null ? null
				: (MetaParameterCollection) this.parameterCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaOIDFilter();
	}
}
