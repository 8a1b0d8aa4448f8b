package com.vellelia.yes.mid.authority;

import com.vellelia.yes.mid.authority.structured.meta.StructuredAuthorityPara;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Registered separately from IAuthorityProvider. With none registered,
 * StructuredAuthorityCheckUtil returns false or null for every call. getStructuredEnabled and
 * getAdminEnabled must not return null, because their results are unboxed to boolean.
 */
public interface IStructuredAuthorityProvider {
    /**
     * 是否启用
     */
    Boolean getStructuredEnabled(DefaultContext context) throws Throwable;    
    
    /**
     * 是否启用管理员权限
     */
    Boolean getAdminEnabled(DefaultContext context) throws Throwable;    
    
     /**
          * 获取当前数据隔离对应的参数
     * return key:paraFileDefKey, paraFileDefKey 也可能为null,所以是由objId, PlanVersionId, objTpId 联合标识
     */
    LinkedHashMap<String ,StructuredAuthorityPara> getStructuredParaMap(DefaultContext context) throws Throwable;    
     
      /**
        * 数据隔离检查
	  * @param context
	  * @param table   mainTableAlias原始数据
	  * @return dt 权限表数据
	 */
    DataTable getStructuredData(DefaultContext context, DataTable table) throws Throwable;
    
      /**
        * 数据隔离检查
	  * @param context
	  * @param table   mainTableAlias原始数据
	  * @return OidSet
	 */
    Set<Long> getStructuredOidSet(DefaultContext context, DataTable table) throws Throwable; 	 
    
	 /**
	  * 用户参数值
	 */
     String getUserParamValue(DefaultContext context, String paraCode) throws Throwable;  
     
    /**
     * 系统变量权限的过滤表达式token
     * */
    String getVariableRights(DefaultContext context , String token,String AliastableName) throws Throwable;

}
