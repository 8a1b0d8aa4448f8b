/*
 * Describes one write-back from a target field. It holds the data object, table and field keys it
 * writes, a condition, an OpSign code, an optional constant with its type-conversion settings, and
 * two optional scripts, PostTrigger and PostFormulaTrigger. Its key is the three target keys
 * joined together. The scripts are its only children: createChildMetaObject creates them by tag
 * name, getChildMetaObjects reports them, and clone calls clone on each one.
 */
package com.vellelia.yigo.meta.datamap.target;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * A value written back into the source document when a data map pushes (element Feedback): which data object, table and field, how (OpSign) and the triggers run after.
 */
public class MetaFeedback extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Feedback";

	private String dataObjectKey = "";
	private String tableKey = "";
	private String fieldKey = "";
	private String condition = "";
	/**
	 * Starts at 1, unlike MetaSourceField whose opSign starts at 0, so an object whose setter is
	 * never called reports 1.
	 */
	private int opSign = 1;
	/**
	 * Starts null and is copied by reference in clone, so the copy shares the same constant
	 * object.
	 */
	private Object constValue = null;
	private boolean needTypeConvert = false;
	private int targetFieldDataType = -1;
	/**
	 * Both scripts stay null until createChildMetaObject meets their tag. A second element with
	 * the same tag replaces the script stored for the first.
	 */
	private MetaBaseScript postTrigger = null;
	private MetaBaseScript postFormulaTrigger = null;

	public String getDataObjectKey() {
		return this.dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getFieldKey() {
		return this.fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/** A FieldType OP_ code. */
	public int getOpSign() {
		return this.opSign;
	}

	public void setOpSign(int opSign) {
		this.opSign = opSign;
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

	public MetaBaseScript getPostTrigger() {
		return this.postTrigger;
	}

	public void setPostTrigger(MetaBaseScript postTrigger) {
		this.postTrigger = postTrigger;
	}

	public MetaBaseScript getPostFormulaTrigger() {
		return this.postFormulaTrigger;
	}

	public void setPostFormulaTrigger(MetaBaseScript postFormulaTrigger) {
		this.postFormulaTrigger = postFormulaTrigger;
	}

	/** The data object, table and field written back, joined. */
	@Override
	public String getKey() {
		// No separator goes between the parts. For example, keys "Sales", "Head" and "Qty" give
		// "SalesHeadQty", and with all three empty the key is "".
		return this.dataObjectKey + this.tableKey + this.fieldKey;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Passes both scripts, whichever of them is set; either may still be null.
		addAll(list, new Object[] { this.postTrigger, this.postFormulaTrigger });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if ("PostTrigger".equals(tagName)) {
			// The new script is stored in its field and returned without preProcessMetaObject
			// being called here, unlike the table and field children built elsewhere in the map.
			metaObject = this.postTrigger = new MetaBaseScript(tagName);
		} else if ("PostFormulaTrigger".equals(tagName)) {
			metaObject = this.postFormulaTrigger = new MetaBaseScript(tagName);
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFeedback newObject = new MetaFeedback();
		newObject.dataObjectKey = this.dataObjectKey;
		newObject.tableKey = this.tableKey;
		newObject.fieldKey = this.fieldKey;
		newObject.condition = this.condition;
		newObject.opSign = this.opSign;
		newObject.constValue = this.constValue;
		newObject.needTypeConvert = this.needTypeConvert;
		newObject.targetFieldDataType = this.targetFieldDataType;
		// Each script is cloned separately and cast back, and a null script stays null instead of
		// being dereferenced.
		newObject.postTrigger = this.postTrigger == null ? null : (MetaBaseScript) this.postTrigger.clone();
		newObject.postFormulaTrigger = this.postFormulaTrigger == null ? null : (MetaBaseScript) this.postFormulaTrigger.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFeedback();
	}
}
