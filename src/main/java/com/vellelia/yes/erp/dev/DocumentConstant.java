/*
 * Holds fixed strings only, with no behaviour or state: key names, quantity and unit field names,
 * system topic names and grid operation names. Each is a compile-time constant.
 */
package com.vellelia.yes.erp.dev;

public class DocumentConstant {

	public static final String MultiProcess = "MultiProcess";

	public final static String DictList = "_DictList";

	public static final String DictItemKey = "DictItemKey";

	/**
	 * javac copies compile-time constant values into the classes that use them, so changing one of
	 * these strings needs those classes recompiled too.
	 */
	public final static String STR_FLD_QUANTITY = "Quantity";
	public final static String STR_FLD_UNITID = "UnitID";
	public final static String STR_FLD_BASEQUANTITY = "BaseQuantity";
	public final static String STR_FLD_BASEUNITID = "BaseUnitID";
	public final static String STR_FLD_NUMERATOR = "Numerator";
	public final static String STR_FLD_DENOMINATOR = "Denominator";
	public final static String STR_FLD_STATUSITEM = "StatusItem";
	public final static String STR_MAP_BASEQUANTITYFOCUSDIRECTIONVALUE = "BaseQuantityFocusDirectionValue";

	/**
	 * The value differs from the constant's name, so search for "feedbackMapKey" when tracing its
	 * use.
	 */
	public static final String ERPMapKey = "feedbackMapKey"; 
	public static final String ERPSAVEOBJECTCREATORONLY_SYSTEMTOPIC = "ERPSaveObjectCreatorOnly";
	public static final String ERPSAVEOBJECTMODIFIERONLY_SYSTEMTOPIC = "ERPSaveObjectModifierOnly";
	public static final String ERPCREATORCREATETIMEONLY_SYSTEMTOPIC = "ERPCreatorCreateTimeOnly";
	public static final String ERPMODIFERMODIFYTIMEONLY_SYSTEMTOPIC = "ERPModiferModifyTimeOnly";
	public static final String ERPNOFIELDUPDATE_SYSTEMTOPIC = "ERPNoFieldUpdate";
	
	/**
	 * Grid operation values are lowercase literals.
	 */
	public static final String GRID_OPT_INSERT		= "insert";
	public static final String GRID_OPT_DELETE		= "delete";
	public static final String GRID_OPT_SHIFT		= "shift";
}
