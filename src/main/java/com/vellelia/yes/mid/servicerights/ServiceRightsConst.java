/*
 * Names the two rights types ("operator" and "role") and the tables and columns holding operator
 * and role service rights: operator, role and service ids and an enable flag.
 */
package com.vellelia.yes.mid.servicerights;

public class ServiceRightsConst {
	//权限类型/人员
	public static final String RIGHTS_TYPE_OPERATOR = "operator";
	
	//权限类型/角色
	public static final String RIGHTS_TYPE_ROLE = "role";
	
	//表名/人员权限
	public static final String TABLE_OPERATOR_SERVICE_RIGHT = "Sys_OperatorServiceRights";
	
	//表名/角色权限
	public static final String TABLE_ROLE_SERVICE_RIGHT = "Sys_RoleServiceRights";

	//列名/人员ID
	public static final String COL_OPERATORID = "OperatorID";
	//列名/角色ID
	public static final String COL_ROLEID = "RoleID";
	//列名/服务ID
	public static final String COL_SERVICEID = "ServiceID";
	
	//列名/是否允许
	public static final String COL_ENABLE = "Enable";
	
	/**
	 * Key under which a row's state is read.
	 */
	public static final String KEY_ROWSTATE = "RowState";
}
