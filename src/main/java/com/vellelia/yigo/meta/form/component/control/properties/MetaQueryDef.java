/*
 * Describes the query behind a list control and works out which form fields it depends on. While
 * metadata is read, createChildMetaObject builds the statement and the parameter collection from
 * their tags. doPostProcess then walks the parameters and records each distinct non-empty field
 * key in dependedFields. getChildMetaObjects hands the same two children to the base class, and
 * clone deep-copies them and carries the derived field list over.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The query that fills a list control: its SQL statement and parameters. The fields the
 * parameters read from the form are the fields the items depend on.
 */
public class MetaQueryDef extends AbstractMetaObject {
	public static final String TAG_NAME = "QueryDef";

	private MetaStatement statement = null;
	private MetaParameterCollection parameterCollection = null;
	/**
	 * Starts empty and is only filled by doPostProcess, so it stays empty until post-processing
	 * has run.
	 */
	private List<String> dependedFields = new ArrayList<String>();

	public MetaStatement getStatement() {
		return statement;
	}

	public void setStatement(MetaStatement statement) {
		this.statement = statement;
	}

	public MetaParameterCollection getParameterCollection() {
		return parameterCollection;
	}

	public void setParameterCollection(MetaParameterCollection parameterCollection) {
		this.parameterCollection = parameterCollection;
	}

	/**
	 * The form fields the parameters read, each once; filled by doPostProcess.
	 */
	public List<String> getDependedFields() {
		return dependedFields;
	}

	/**
	 * Collects the field key of every parameter that names one.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// With no parameter collection nothing is added, and the list stays empty.
		if (parameterCollection != null) {
			for (MetaParameter parameter : parameterCollection) {
				String fieldKey = parameter.getFieldKey();
				// Null or empty keys are skipped, and contains keeps each key once, so running
				// doPostProcess again adds nothing new; for keys "A", "", "A", "B" the list ends
				// as [A, B].
				if (fieldKey != null && !fieldKey.isEmpty() && !dependedFields.contains(fieldKey)) {
					dependedFields.add(fieldKey);
				}
			}
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Puts the statement and the parameters into the child list; addAll2 is the base-class
		// helper for this.
		addAll2(list, statement, parameterCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each matching tag replaces any child built earlier; an unknown tag gives null.
		if ("Statement".equals(tagName)) {
			statement = new MetaStatement();
			return statement;
		}
		if ("ParameterCollection".equals(tagName)) {
			parameterCollection = new MetaParameterCollection();
			return parameterCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaQueryDef newObject = new MetaQueryDef();
		newObject.setStatement(statement == null ? null : (MetaStatement) statement.clone());
		newObject.setParameterCollection(parameterCollection == null ? null : (MetaParameterCollection) parameterCollection.clone());
		// The derived list is copied into the clone's own list rather than shared, so the clone
		// does not need post-processing again.
		newObject.dependedFields.addAll(dependedFields);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaQueryDef();
	}
}
