/*
 * Describes one target-field mapping for charging: where a value comes from (a source field, a
 * formula or a result), which target field key receives it, a primary-key flag, and whether the
 * value overwrites or adds. Static helpers convert the source and assign types between their int
 * codes and string names in both directions. The object has no children, so getChildMetaObjects
 * adds nothing and createChildMetaObject returns null, and clone copies all six settings onto a
 * fresh instance.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaChargingTargetField extends AbstractMetaObject {
	
	public static final int SRC_TYPE_FIELD = 0;
	public static final String STR_SRC_TYPE_FIELD = "Field";
	public static final int SRC_TYPE_FORMULA = 1;
	public static final String STR_SRC_TYPE_FORMULA = "Formula";
	public static final int SRC_TYPE_RESULT = 2;
	public static final String STR_SRC_TYPE_RESULT = "Result";
	
	public static final int ASSIGN_TYPE_OVERWRITE = 0;
	public static final String STR_ASSIGN_TYPE_OVERWRITE = "Overwirte";
	public static final int ASSIGN_TYPE_ADD = 1;
	public static final String STR_ASSIGN_TYPE_ADD = "Add";
	
	/**
	 * Both type codes default to 0, so a new object reads from srcFieldKey and overwrites the
	 * target until told otherwise.
	 */
	private Integer srcType = SRC_TYPE_FIELD;
	private String srcFieldKey = "";
	private String formula = "";
	private String tgtFieldKey = "";
	private Boolean isPK = false;
	private Integer assignType = ASSIGN_TYPE_OVERWRITE;
	
	public static final String TAG_NAME = "TargetField";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setSrcType(Integer srcType) {
		this.srcType = srcType;
	}

	public Integer getSrcType() {
		return srcType;
	}
	
	public void setSrcFieldKey(String srcFieldKey) {
		this.srcFieldKey = srcFieldKey;
	}

	public String getSrcFieldKey() {
		return srcFieldKey;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getFormula() {
		return formula;
	}
	
	public void setTgtFieldKey(String tgtFieldKey) {
		this.tgtFieldKey = tgtFieldKey;
	}

	public String getTgtFieldKey() {
		return tgtFieldKey;
	}
	
	public void setIsPK(Boolean isPK) {
		this.isPK = isPK;
	}

	public Boolean isPK() {
		return isPK;
	}
	
	public void setAssignType(Integer assignType) {
		this.assignType = assignType;
	}

	public Integer getAssignType() {
		return assignType;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// Every copied value is a String or boxed wrapper, which are immutable, so the clone
		// shares no mutable state with this object.
		MetaChargingTargetField newObject = (MetaChargingTargetField) newInstance();
		newObject.setSrcType(srcType);
		newObject.setSrcFieldKey(srcFieldKey);
		newObject.setFormula(formula);
		newObject.setTgtFieldKey(tgtFieldKey);
		newObject.setIsPK(isPK);
		newObject.setAssignType(assignType);
		return newObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingTargetField();
	}
	
	public static int parseSrcType(String value) {
		// Matching ignores case, so "formula" gives 1; null or any unknown text falls through to
		// -1, because equalsIgnoreCase on a constant returns false for null.
		int srcType = -1;
		if (STR_SRC_TYPE_FIELD.equalsIgnoreCase(value)) {
			srcType  = SRC_TYPE_FIELD;
		}
		else if (STR_SRC_TYPE_FORMULA.equalsIgnoreCase(value)) {
			srcType = SRC_TYPE_FORMULA;
		}
		else if (STR_SRC_TYPE_RESULT.equalsIgnoreCase(value)) {
			srcType = SRC_TYPE_RESULT;
		}
		return srcType;
	}
	
	public static String toSrcTypeString(int srcType) {
		// An int code outside 0 to 2 matches no case and yields the empty string.
		String s = "";
		switch(srcType) {
		case SRC_TYPE_FIELD:s = STR_SRC_TYPE_FIELD;break;
		case SRC_TYPE_FORMULA:s = STR_SRC_TYPE_FORMULA;break;
		case SRC_TYPE_RESULT:s = STR_SRC_TYPE_RESULT;break;
		}
		return s;
	}
	
	public static int parseAssignType(String value) {
		// Only STR_ASSIGN_TYPE_OVERWRITE or "Add", in any case, is recognised; for example "ADD"
		// gives 1 and anything else gives -1.
		int srcType = -1;
		if (STR_ASSIGN_TYPE_OVERWRITE.equalsIgnoreCase(value)) {
			srcType  = ASSIGN_TYPE_OVERWRITE;
		}
		else if (STR_ASSIGN_TYPE_ADD.equalsIgnoreCase(value)) {
			srcType = ASSIGN_TYPE_ADD;
		}
		return srcType;
	}
	
	public static String toAssignTypeString(Integer srcType) {
		// The null check must come first, since switching on a null Integer unboxes it and throws
		// NullPointerException.
		if (srcType == null) return "";
		String s = "";
		switch(srcType) {
		case ASSIGN_TYPE_OVERWRITE:s = STR_ASSIGN_TYPE_OVERWRITE;break;
		case ASSIGN_TYPE_ADD:s = STR_ASSIGN_TYPE_ADD;break;
		}
		return s;
	}
}
