/*
 * Describes one field mapping of a charging target: where the value comes from (a source field, a
 * formula or the result), which target field receives it, whether that field is a key, and whether
 * the value overwrites or adds. Both modes are stored as int codes, and the static parse and
 * to-string helpers convert between codes and tag strings, with parsing done without regard to
 * letter case. The mapping has no child nodes, so createChildMetaObject always returns null. clone
 * copies all six settings into a fresh instance obtained from newInstance.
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
	 * Holds one of the SRC_TYPE_* codes and defaults to Field (0); setSrcType stores any int
	 * without a range check.
	 */
	private int srcType = SRC_TYPE_FIELD; 
	private String srcFieldKey = "";
	private String formula = "";
	
	private String tgtFieldKey = "";
	private boolean isPK = false;
	/**
	 * Holds one of the ASSIGN_TYPE_* codes and defaults to overwrite (0).
	 */
	private int assignType = ASSIGN_TYPE_OVERWRITE;
	
	public static final String TAG_NAME = "TargetField";
	
	public MetaChargingTargetField() {
		
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	public void setSrcType(int srcType){
		this.srcType = srcType;
	}
	
	public int getSrcType(){
		return this.srcType;
	}
	
	public void setSrcFieldKey(String srcFieldKey){
		this.srcFieldKey = srcFieldKey;
	}
	
	public String getSrcFieldKey(){
		return this.srcFieldKey;
	}
	
	public void setFormula(String formula){
		this.formula = formula;
	}
	
	public String getFormula(){
		return this.formula;
	}
	
	public void setTgtFieldKey(String tgtFieldKey){
		this.tgtFieldKey = tgtFieldKey;
	}
	
	public  String getTgtFieldKey(){
		return this.tgtFieldKey;
	}
	
	public void setIsPK(boolean isPK){
		this.isPK = isPK;
	}
	
	public boolean isPK(){
		return this.isPK;
	}
	
	public void setAssignType(int assignType){
		this.assignType = assignType;
	}
	
	public int getAssignType(){
		return this.assignType;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc,
			Object node, String tagName, Object flag, int runType)
			throws MetaException {
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// newInstance keeps the copy's runtime type. The strings are shared by reference, and
		// because Java strings are immutable, later setter calls on either object do not affect
		// the other.
		MetaChargingTargetField newObject = (MetaChargingTargetField) this.newInstance();
		newObject.setSrcType(this.srcType);
		newObject.setSrcFieldKey(this.srcFieldKey);
		newObject.setFormula(this.formula);
		newObject.setTgtFieldKey(this.tgtFieldKey);
		newObject.setIsPK(this.isPK);
		newObject.setAssignType(this.assignType);
		return newObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingTargetField();
	}
	
	/**
	 * Tests the input against the three source-type strings in turn, ignoring case, so "formula"
	 * gives 1. Null or any other text gives -1, because equalsIgnoreCase returns false for null.
	 */
	public static int parseSrcType(String srcType){
		int ret = -1;
		if(MetaChargingTargetField.STR_SRC_TYPE_FIELD.equalsIgnoreCase(srcType)){
			ret = MetaChargingTargetField.SRC_TYPE_FIELD;
		}else if(MetaChargingTargetField.STR_SRC_TYPE_FORMULA.equalsIgnoreCase(srcType)){
			ret = MetaChargingTargetField.SRC_TYPE_FORMULA;
		}else if(MetaChargingTargetField.STR_SRC_TYPE_RESULT.equalsIgnoreCase(srcType)){
			ret = MetaChargingTargetField.SRC_TYPE_RESULT;
		}
		return ret;
	}
	
	/**
	 * Reverses parseSrcType: 0, 1 and 2 map to their tag strings. Any other code, including the -1
	 * that a failed parse returns, yields the empty string.
	 */
	public static String toSrcTypeString(int srcType) {
		String ret = "";
		switch (srcType) {
			case  MetaChargingTargetField.SRC_TYPE_FIELD: {
				ret = MetaChargingTargetField.STR_SRC_TYPE_FIELD;
				break;
			}
			case  MetaChargingTargetField.SRC_TYPE_FORMULA: {
				ret = MetaChargingTargetField.STR_SRC_TYPE_FORMULA;
				break;
			}
			case  MetaChargingTargetField.SRC_TYPE_RESULT: {
				ret = MetaChargingTargetField.STR_SRC_TYPE_RESULT;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same scheme for the assignment mode: STR_ASSIGN_TYPE_OVERWRITE in any letter case
	 * gives 0 and "add" gives 1. Null or any other text gives -1.
	 */
	public static int parseAssignType(String assignType){
		int ret = -1;
		if(MetaChargingTargetField.STR_ASSIGN_TYPE_OVERWRITE.equalsIgnoreCase(assignType)){
			ret = MetaChargingTargetField.ASSIGN_TYPE_OVERWRITE;
		}else if(MetaChargingTargetField.STR_ASSIGN_TYPE_ADD.equalsIgnoreCase(assignType)){
			ret = MetaChargingTargetField.ASSIGN_TYPE_ADD;
		}
		return ret;
	}
	
	/**
	 * Maps 0 and 1 back to their tag strings and every other code to the empty string. Unknown
	 * text therefore round-trips through parseAssignType to -1 and then to "".
	 */
	public static String toAssignTypeString(int assignType) {
		String ret = "";
		switch (assignType) {
			case  MetaChargingTargetField.ASSIGN_TYPE_OVERWRITE: {
				ret = MetaChargingTargetField.STR_ASSIGN_TYPE_OVERWRITE;
				break;
			}
			case  MetaChargingTargetField.ASSIGN_TYPE_ADD: {
				ret = MetaChargingTargetField.STR_ASSIGN_TYPE_ADD;
				break;
			}
		}
		return ret;
	}
}
