/*
 * JSON property names and SQL parameter names for the rights classes. BaseFormRights and
 * DictRights use the same constant for writing and for reading, so changing one value changes the
 * stored format on both sides.
 */
package com.vellelia.yigo.struct.rights;

public class RightsJSONConstants {
	/*
	 * DictRights
	 */
	public final static String DICTRIGHTS_ITEMKEY="itemKey";
	public final static String DICTRIGHTS_IDS="ids";
	public final static String DICTRIGHTS_ALLRIGHTS="allRights";
	public final static String DICTRIGHTS_EMPTRIGHTS="emptRights";
	
	/*
	 * EntryRights
	 */
	public final static String ENTRYRIGHTS_USERID = "userID";
	/**
	 * Several groups share the value "allRights", so these keys are told apart only by the object
	 * that holds them.
	 */
	public final static String ENTRYRIGHTS_ALLRIGHTS = "allRights";
	public final static String ENTRYRIGHTS_ENTRYKEYS = "entryKeys";
	
	
	/*
	 * BaseFormRights and FormRights
	 */
	public final static String RIGHTS_NEEDCACHE = "needCache";
	public final static String FORMRIGHTS_FORMKEY = "formKey";
	public final static String FORMRIGHTS_ALLOPTRIGHTS = "allOptRights";
	public final static String FORMRIGHTS_OPTRIGHTS = "optRights";
	public final static String FORMRIGHTS_ALLENABLERIGHTS = "allEnableRights";
	public final static String FORMRIGHTS_ENABLERIGHTS = "enableRights";
	public final static String FORMRIGHTS_ALLVISIBLERIGHTS = "allVisibleRights";
	public final static String FORMRIGHTS_VISIBLERIGHTS = "visibleRights";
	
	/*
	 * RightsManager
	 */
	public final static String RIGHTSSQLPARAM_ROLEID = "roleID";
	/**
	 * Names for SQL parameters rather than JSON properties, grouped by the heading above.
	 */
	public final static String RIGHTSSQLPARAM_RIGHTSTYPE = "rightsType";
	public final static String RIGHTSSQLPARAM_LOAD = "load";
	public final static String RIGHTSSQLPARAM_INSERT = "insertParam";
	public final static String RIGHTSSQLPARAM_DELETE = "deleteParam";
	public final static String RIGHTSSQLPARAM_UPDATE_SET = "updateSetParam";
	public final static String RIGHTSSQLPARAM_UPDATE_WHERE = "updateWhereParam";
	
	/*
	 * CustomRights
	 */
	public final static String CUSTOMRIGHTS_ALLRIGHTS = "allRights";
	/**
	 * Keys for a custom rights entry, with its own all flag.
	 */
	public final static String CUSTOMRIGHTS_RIGHTSLIST = "rightsList";
	public final static String CUSTOMRIGHTS_GROUPKEY = "groupKey";
	public final static String CUSTOMRIGHTS_OPTKEY = "optKey";
	
	/**
	 * The same strings as the DictRights all flag and ids key.
	 */
	public final static String SERVICERIGHTS_ALLRIGHTS = "allRights";
	public final static String SERVICERIGHTS_IDS = "ids";
}
