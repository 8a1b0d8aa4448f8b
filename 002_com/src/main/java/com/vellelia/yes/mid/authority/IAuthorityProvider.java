package com.vellelia.yes.mid.authority;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

/**
 * 自定义权限控制
 */
public interface IAuthorityProvider {
	/**
	 * 获取查询的入口菜单
	 * @param context
	 * @param entryObj 当前入口的原始JSON串
	 */
	JSONObject getEntry(DefaultContext context, JSONObject entryObj) throws Throwable;
	
	/**
	 * 获取单据ToolBar中按钮的权限
	 * @param context
	 * @param event
	 */
	RightsObject getFormRights(RightsContext context, IServiceEvent event) throws Throwable;
	
	/**
	 * 操作权限检查：增加、删除、修改校验
	 * @param context
	 * @param formKey
	 * @param operation ,ADD, UPDATE, DELETE, toolbar-button, statebutton-button, form-cmd, table-cmd	
	 */
	String authorityCheck(DefaultContext context, String formKey, String operation) throws Throwable;
	
	/**
	 * Dict的WhereSql
	 * @param context
	 * @param itemKey 字段Key
	 * @return 权限SqlString
	 */
	SqlString dictAuthoritySql(DefaultContext context, String formKey, String operation, String itemKey,String alias , int type) throws Throwable;
	
	/**
	 * 自定义全局过滤
	 * @param context
	 * @param whereSql
	 */
	void createGlobalRightFilter(DefaultContext context,String formKey, StringBuilder whereSql,String tableKey,String tableAlias);
		
	/**
	 * Table权限Sql字符串（此字符串的逻辑是针对Table的主键。即，通过Table权限过滤出可编辑的主键）
	 * @param context
	 * @param formKey
	 * @param operation ,ADD, UPDATE, DELETE
	 * @param key
	 * @param table
	 */
	SqlString tableAuthoritySql(DefaultContext context, String formKey, String operation, String key,MetaTable table) throws Throwable;
	
	/**
	 * 字典ID是否可以获取
	 * @param context
	 * @param formKey
	 * @param operation ,ADD, UPDATE, DELETE
	 * @param condition
	 * @param dictId
	 */
	Boolean dictIdCheck(DefaultContext context, String formKey, String operation,String condition, Long dictId) throws Throwable;
	
	/**
	 * 获取指定Table表权限的SQL
	 * @param context
	 * @param formKey
	 * @param operation
	 * @param alias
	 */
	SqlString getTableAuthoritySql(DefaultContext context,String formKey,String operation,String condition,String tableKey,String filterTableKey,String alias , String whereSql,Boolean isTail) throws Throwable;
	 
	/**
	 * 保存数据权限校验
	 */
	String dataTableCheck(DefaultContext context, String formKey, String operation, DataTable dataTable, String tableKey, String parentTableKey) throws Throwable;

	/**
	 * When no provider is registered, AuthorityCheckUtil.isAuthorityEnabled returns false without
	 * calling this. The other AuthorityCheckUtil wrappers do not read this flag before they
	 * delegate. A registered provider that returns false here still has its other methods called
	 * for every save, delete, load and SQL request.
	 */
	boolean isAuthorityEnabled();
}
