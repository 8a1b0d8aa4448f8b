package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Properties of a dynamic grid cell (cell type 20001): TypeFormula picks the cell type definition
 * at run time, TypeDependency lists (comma separated) the fields whose change makes it re-evaluate.
 */
public class MetaDynamicProperties extends AbstractMetaObject {

	private String typeFormula = "";

	private String typeDependency = "";

	public String getTypeFormula() {
		return typeFormula;
	}

	public void setTypeFormula(String typeFormula) {
		this.typeFormula = typeFormula;
	}

	public String getTypeDependency() {
		return typeDependency;
	}

	public void setTypeDependency(String typeDependency) {
		this.typeDependency = typeDependency;
	}

	/**
	 * The field keys named in TypeDependency, trimmed, empty ones left out.
	 */
	public List<String> getDependFields() {
		// Example: " A, ,B," gives [A, B]. Duplicates stay, and null or an all-blank value gives
		// an empty list. A new list is built on every call.
		List<String> fields = new ArrayList<String>();
		if (typeDependency != null) {
			for (String field : typeDependency.split(",")) {
				field = field.trim();
				if (!field.isEmpty()) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// This object has no children: createChildMetaObject returns null and getChildMetaObjects
		// adds nothing.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Both fields are Strings, which are immutable, so sharing them with the copy keeps the
		// clone independent.
		MetaDynamicProperties newObject = new MetaDynamicProperties();
		newObject.setTypeFormula(typeFormula);
		newObject.setTypeDependency(typeDependency);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDynamicProperties();
	}
}
