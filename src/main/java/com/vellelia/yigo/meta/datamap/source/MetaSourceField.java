/*
 * Describes one source field of a data map as a flat set of properties. These are its definition;
 * the FieldType codes in type, opSign and edgeType; a condition; the target table and field it
 * maps to; a reference field key; the negtive flag; a direction field key; a constant value; and
 * type-conversion and access-control settings. The definition doubles as the key, so getKey,
 * setKey, getDefinition and setDefinition all read or write one field. The element has no
 * children, and clone copies all fifteen fields into a new instance.
 */
package com.vellelia.yigo.meta.datamap.source;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A field of a data map source table (element SourceField), known by its definition (the source column key, formula or constant): where it goes in the target and how.
 */
public class MetaSourceField extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SourceField";

	/**
	 * Backs both the key and the definition accessors, so a change made through setKey is seen by
	 * getDefinition, and the reverse.
	 */
	private String definition = "";
	/**
	 * type, opSign and edgeType all start at 0. No setter checks the code it stores against the
	 * FieldType values named on the getters.
	 */
	private int type = 0;
	private int opSign = 0;
	private int edgeType = 0;
	private String condition = "";
	private boolean editable = false;
	/**
	 * This target table key is held per field and is separate from the targetTableKey that
	 * MetaSourceTable holds per table.
	 */
	private String targetTableKey = "";
	private String targetFieldKey = "";
	private String refFieldKey = "";
	private boolean negtive = false;
	private String targetDirectionFieldKey = "";
	/**
	 * Starts null. clone copies the reference, so an original and its copy share the same constant
	 * object.
	 */
	private Object constValue = null;
	private boolean needTypeConvert = false;
	/**
	 * Starts at -1. clone copies it together with needTypeConvert, but nothing in this class
	 * checks one against the other.
	 */
	private int targetFieldDataType = -1;
	private boolean targetFieldAccessControl = false;

	@Override
	public String getKey() {
		return this.definition;
	}

	/**
	 * Writes definition, not a separate key field, so renaming a field through setKey changes its
	 * definition as well.
	 */
	@Override
	public void setKey(String key) {
		this.definition = key;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	/** A FieldType code: field, formula or constant. */
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** A FieldType OP_ code: add the delta or assign. */
	public int getOpSign() {
		return this.opSign;
	}

	public void setOpSign(int opSign) {
		this.opSign = opSign;
	}

	/** A FieldType EDGE_ code. */
	public int getEdgeType() {
		return this.edgeType;
	}

	public void setEdgeType(int edgeType) {
		this.edgeType = edgeType;
	}

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public boolean isEditable() {
		return this.editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getTargetTableKey() {
		return this.targetTableKey;
	}

	public void setTargetTableKey(String targetTableKey) {
		this.targetTableKey = targetTableKey;
	}

	public String getTargetFieldKey() {
		return this.targetFieldKey;
	}

	public void setTargetFieldKey(String targetFieldKey) {
		this.targetFieldKey = targetFieldKey;
	}

	public String getRefFieldKey() {
		return this.refFieldKey;
	}

	public void setRefFieldKey(String refFieldKey) {
		this.refFieldKey = refFieldKey;
	}

	public boolean isNegtive() {
		return this.negtive;
	}

	public void setNegtive(boolean negtive) {
		this.negtive = negtive;
	}

	public String getTargetDirectionFieldKey() {
		return this.targetDirectionFieldKey;
	}

	public void setTargetDirectionFieldKey(String targetDirectionFieldKey) {
		this.targetDirectionFieldKey = targetDirectionFieldKey;
	}

	public Object getConstValue() {
		return this.constValue;
	}

	public void setConstValue(Object constValue) {
		this.constValue = constValue;
	}

	public boolean isNeedTypeConvert() {
		return this.needTypeConvert;
	}

	public void setNeedTypeConvert(boolean needTypeConvert) {
		this.needTypeConvert = needTypeConvert;
	}

	public int getTargetFieldDataType() {
		return this.targetFieldDataType;
	}

	public void setTargetFieldDataType(int targetFieldDataType) {
		this.targetFieldDataType = targetFieldDataType;
	}

	public boolean isTargetFieldAccessControl() {
		return this.targetFieldAccessControl;
	}

	public void setTargetFieldAccessControl(boolean targetFieldAccessControl) {
		this.targetFieldAccessControl = targetFieldAccessControl;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Built with new rather than super.clone, and each field declared in this class is copied
		// by hand. A field added later needs its own line here, or the copy keeps that field's
		// initial value.
		MetaSourceField newObject = new MetaSourceField();
		newObject.definition = this.definition;
		newObject.type = this.type;
		newObject.opSign = this.opSign;
		newObject.edgeType = this.edgeType;
		newObject.condition = this.condition;
		newObject.editable = this.editable;
		newObject.targetTableKey = this.targetTableKey;
		newObject.targetFieldKey = this.targetFieldKey;
		newObject.refFieldKey = this.refFieldKey;
		newObject.negtive = this.negtive;
		newObject.targetDirectionFieldKey = this.targetDirectionFieldKey;
		newObject.constValue = this.constValue;
		newObject.needTypeConvert = this.needTypeConvert;
		newObject.targetFieldDataType = this.targetFieldDataType;
		newObject.targetFieldAccessControl = this.targetFieldAccessControl;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSourceField();
	}
}
