/*
 * String keys used in the JSON that the rights classes write and read, grouped by a prefix naming
 * the object they belong to. Several groups share a value, such as "allRights" and "ids", so a key
 * is unique only within one object. Changing a value changes the JSON format, and DictRights and
 * BaseFormRights then fail when reading older JSON, because getBoolean or getJSONArray finds no
 * value under the new key.
 */
package com.vellelia.yes.struct.rights;

public class RightsJSONConstants {

	public static final String DICTRIGHTS_ITEMKEY      = "itemKey";
    public static final String DICTRIGHTS_IDS          = "ids";
    public static final String DICTRIGHTS_ALLRIGHTS    = "allRights";
    public static final String DICTRIGHTS_EMPTRIGHTS   = "emptRights";

    public static final String ENTRYRIGHTS_USERID      = "userID";
    public static final String ENTRYRIGHTS_ALLRIGHTS   = "allRights";
    public static final String ENTRYRIGHTS_ENTRYKEYS   = "entryKeys";

	/**
	 * Used for form rights even though it has no FORMRIGHTS_ prefix; BaseFormRights always writes
	 * and requires it.
	 */
	public static final String RIGHTS_NEEDCACHE        = "needCache";

	public static final String FORMRIGHTS_FORMKEY        = "formKey";
	public static final String FORMRIGHTS_ALLOPTRIGHTS   = "allOptRights";
	public static final String FORMRIGHTS_OPTRIGHTS      = "optRights";
	public static final String FORMRIGHTS_ALLENABLERIGHTS         = "allEnableRights";
	public static final String FORMRIGHTS_ENABLERIGHTS            = "enableRights";
	public static final String FORMRIGHTS_ALLVISIBLERIGHTS         = "allVisibleRights";
	public static final String FORMRIGHTS_VISIBLERIGHTS            = "visibleRights";
	
	public static final String RIGHTSSQLPARAM_ROLEID         = "roleID";
	public static final String RIGHTSSQLPARAM_RIGHTSTYPE     = "rightsType";
	public static final String RIGHTSSQLPARAM_LOAD           = "load";
	public static final String RIGHTSSQLPARAM_INSERT         = "insertParam";
	public static final String RIGHTSSQLPARAM_DELETE         = "deleteParam";
	public static final String RIGHTSSQLPARAM_UPDATE_SET     = "updateSetParam";
	public static final String RIGHTSSQLPARAM_UPDATE_WHERE   = "updateWhereParam";
	
    public static final String CUSTOMRIGHTS_ALLRIGHTS  = "allRights";
    public static final String CUSTOMRIGHTS_RIGHTSLIST = "rightsList";
    
    public static final String SERVICERIGHTS_ALLRIGHTS  = "allRights";
    public static final String SERVICERIGHTS_IDS        = "ids";

}
