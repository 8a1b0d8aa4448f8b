/*
 * Shared string keys: document field names, a map key, and the names of the system topics that
 * ERPSystemTopicFactory returns.
 */
package com.vellelia.yes.erp.dev;

public class DocumentConstant {
	
	public static final String MultiProcess= "MultiProcess";
	public static final String DictList = "_DictList";
	public static final String DictItemKey = "DictItemKey";
	
	/**
	 * Column keys for the quantity/unit pair and, below, its base-unit counterpart and conversion
	 * ratio.
	 */
	public static final String STR_FLD_QUANTITY = "Quantity";
	public static final String STR_FLD_UNITID = "UnitID";

	public static final String STR_FLD_BASEQUANTITY = "BaseQuantity";
	public static final String STR_FLD_BASEUNITID = "BaseUnitID";

	public static final String STR_FLD_NUMERATOR = "Numerator";
	public static final String STR_FLD_DENOMINATOR = "Denominator";
	public static final String STR_FLD_STATUSITEM = "StatusItem";

	public static final String STR_MAP_BASEQUANTITYFOCUSDIRECTIONVALUE = "BaseQuantityFocusDirectionValue";

	public static final String ERPMapKey = "feedbackMapKey";
	
	
	/**
	 * These five topic names are the possible non-null results of
	 * ERPSystemTopicFactory.buildSystemTopic.
	 */
	public static final String ERPSAVEOBJECTCREATORONLY_SYSTEMTOPIC = "ERPSaveObjectCreatorOnly";
	
	public static final String ERPSAVEOBJECTMODIFIERONLY_SYSTEMTOPIC = "ERPSaveObjectModifierOnly";
	
	public static final String ERPCREATORCREATETIMEONLY_SYSTEMTOPIC = "ERPCreatorCreateTimeOnly";
	
	public static final String ERPMODIFERMODIFYTIMEONLY_SYSTEMTOPIC = "ERPModiferModifyTimeOnly";
	
	public static final String ERPNOFIELDUPDATE_SYSTEMTOPIC = "ERPNoFieldUpdate";
}
