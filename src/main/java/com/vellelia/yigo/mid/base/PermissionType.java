/*
 * Integer codes for the kinds of rights that GeneralPermission checks.
 */
package com.vellelia.yigo.mid.base;

public class PermissionType {
	
	public static final int Form_Opt = 0;
	
	public static final int Field_Visible = 1;
	
	public static final int Field_Enable = 2;
	
	public static final int Entry = 3;
	
	public static final int Dict = 4;
	
	public static final int Custom = 9;
	
	/**
	 * Values 5 to 8 are data-object sub-operations stored as an argument, not as a permission
	 * type.
	 */
	public static final int DataObject_New = 5;
	
	public static final int DataObject_Save = 6;
	
	public static final int DataObject_Delete = 7;
	
	public static final int DataObject_Load = 8;

}
