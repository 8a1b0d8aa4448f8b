/*
 * Holds the XML attribute names shared by the permission-setting DOM actions, such as the four
 * rights flags and the Name attribute.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

public class MetaPermissionConstants {
	public static final String SERVICE_NAME = "ServiceName";
	
	public static final String OPERATIONS = "Operations";
	
	public static final String CONTAINALL = "ContainAll";
	
	public static final String NAME = "Name";
	
	public static final String NEWRIGHTS = "NewRights";
	
	public static final String SAVERIGHTS = "SaveRights";
	
	public static final String LOADRIGHTS = "LoadRights";
	
	public static final String DELETERIGHTS = "DeleteRights";
}
