/*
 * Named value type for parameters: each supported type has a String constant and a shared
 * ParaValueType instance that wraps it, and toString returns that name. equals is not overridden,
 * so two instances with the same name are equal only when they are the same object; compare
 * against the shared instances or by toString.
 */
package com.vellelia.erp.para;

public class ParaValueType {
	private final String typeName;

	public ParaValueType(String typeName) {
		this.typeName = typeName;
	}

	public String toString() {
		return this.typeName;
	}

	/**
	 * Each String constant is a compile-time constant, so it can be used where a constant
	 * expression is required, such as the type value of a ParaDefine annotation, while the
	 * instance beside it serves as the object form of the same name.
	 */
	public static final String ebflConst_ParaValueType_INT = "Integer";
	public static final ParaValueType ebfl_ParaValueType_Int = new ParaValueType(ebflConst_ParaValueType_INT);

	public static final String ebflConst_ParaValueType_STRING = "Varchar";
	public static final ParaValueType ebfl_ParaValueType_STRING = new ParaValueType(ebflConst_ParaValueType_STRING);

	public static final String ebflConst_ParaValueType_DATE = "Date";
	public static final ParaValueType ebfl_ParaValueType_DATE = new ParaValueType(ebflConst_ParaValueType_DATE);
	
	public static final String ebflConst_ParaValueType_DATETIME = "DateTime";
	public static final ParaValueType ebfl_ParaValueType_DATETIME = new ParaValueType(ebflConst_ParaValueType_DATETIME);

	public static final String ebflConst_ParaValueType_NUMERIC = "Numeric";
	public static final ParaValueType ebfl_ParaValueType_NUMERIC = new ParaValueType(ebflConst_ParaValueType_NUMERIC);

	public static final String ebflConst_ParaValueType_BOOLEAN = "Boolean";
	public static final ParaValueType ebfl_ParaValueType_BOOLEAN = new ParaValueType(ebflConst_ParaValueType_BOOLEAN);

	public static final String ebflConst_ParaValueType_LONG = "Long";
	public static final ParaValueType ebfl_ParaValueType_LONG = new ParaValueType(ebflConst_ParaValueType_LONG);
	
	public static final String ebflConst_ParaValueType_SQLSTRING = "SqlString";
	public static final ParaValueType ebfl_ParaValueType_SQLSTRING = new ParaValueType(ebflConst_ParaValueType_SQLSTRING);
	
	public static final String ebflConst_ParaValueType_OBJECT = "Object";
	public static final ParaValueType ebfl_ParaValueType_OBJECT = new ParaValueType(ebflConst_ParaValueType_OBJECT);
}
