/*
 * Describes a named query through a key, a description, an args string and two optional child
 * collections, the statements and the parameters. While reading, a StatementCollection or
 * ParameterCollection tag creates the matching collection, stores it in its field and returns it
 * to be filled; other tags give null. getChildMetaObjects hands both collections on. Clone copies
 * the strings and stores a clone of each collection that is set.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;

import java.util.LinkedList;

/**
 * A named query (element Query): its statements for the database types and its parameters.
 */
public class MetaQuery extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Query";

	private String key = "";
	private String description = "";
	private String args = "";
	/**
	 * Both collections stay null until their tag is read or a setter is called.
	 */
	private MetaStatementCollection statements = null;
	private MetaParameterCollection parameters = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getArgs() {
		return this.args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public MetaStatementCollection getStatements() {
		return this.statements;
	}

	public void setStatements(MetaStatementCollection statements) {
		this.statements = statements;
	}

	public MetaParameterCollection getParameters() {
		return this.parameters;
	}

	public void setParameters(MetaParameterCollection parameters) {
		this.parameters = parameters;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The statements are passed before the parameters; either may still be null here.
		addAll(list, new Object[] { this.statements, this.parameters });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaStatementCollection.TAG_NAME.equals(tagName)) {
			// A second StatementCollection tag replaces the first collection instead of merging
			// into it; the same holds for parameters.
			metaObject = this.statements = new MetaStatementCollection();
		} else if (MetaParameterCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.parameters = new MetaParameterCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaQuery newObject = new MetaQuery();
		newObject.key = this.key;
		newObject.description = this.description;
		newObject.args = this.args;
		// Null-checked because a query may lack either collection.
		newObject.statements = this.statements == null ? null : (MetaStatementCollection) this.statements.clone();
		newObject.parameters = this.parameters == null ? null : (MetaParameterCollection) this.parameters.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaQuery();
	}
}
