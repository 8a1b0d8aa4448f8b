/*
 * Static front for the structured (organisation) authority provider: each method looks up the
 * provider in AuthorityProviderFactory on every call and forwards the context and arguments
 * unchanged. With no provider registered, the two enabled flags report false and every other
 * method returns null, so callers must tell null apart from an empty map, set or table.
 */
package com.vellelia.yes.mid.authority.util;

import com.vellelia.yes.mid.authority.AuthorityProviderFactory;
import com.vellelia.yes.mid.authority.IStructuredAuthorityProvider;
import com.vellelia.yes.mid.authority.structured.meta.StructuredAuthorityPara;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.LinkedHashMap;
import java.util.Set;

public class StructuredAuthorityCheckUtil {
    
    /**
    * 是否启用
    */
    public static boolean getStructuredEnabled(DefaultContext context) throws Throwable{
        IStructuredAuthorityProvider p = AuthorityProviderFactory.getStruturedAuthorityProvider();
        if(p == null){
            return false;
        }
        // The provider's Boolean is unboxed here, so a provider returning null makes this throw
        // NullPointerException instead of reporting false.
        return p.getStructuredEnabled(context);
    }
    
    /**
    * 是否启用管理员权限
    */
    public static boolean getAdminEnabled(DefaultContext context) throws Throwable{
        IStructuredAuthorityProvider p = AuthorityProviderFactory.getStruturedAuthorityProvider();
        if(p == null){
            return false;
        }
        // Same unboxing as getStructuredEnabled; admin mode and the structured check are read by
        // separate calls, so both flags may be true at once.
        return p.getAdminEnabled(context);
    }
    
    
    /**
    * 获取当前数据隔离对应的参数
    * return key:paraFileDefKey, paraFileDefKey 也可能为null,所以是由objId, PlanVersionId, objTpId 联合标识
    */
    public static LinkedHashMap<String, StructuredAuthorityPara> getStructuredParaMap(DefaultContext context) throws Throwable{
        IStructuredAuthorityProvider p = AuthorityProviderFactory.getStruturedAuthorityProvider();
        if(p == null){
            return null;
        }
        // Map order follows the provider's LinkedHashMap, which keeps insertion order, and the map
        // is passed back as is.
        return p.getStructuredParaMap(context);
    }
    
    /**
    * 获取当前用户能查询到的组织结构的完整数据
    *  context:服务上下文
    *  originalTable：原始的数据，包含表头和表体，
    *  返回权限表数据
    */
     public static DataTable getStructuredData(DefaultContext context, DataTable originalTable) throws Throwable{
        IStructuredAuthorityProvider p = AuthorityProviderFactory.getStruturedAuthorityProvider();
        if(p == null){
            return null;
        }
        // The original table goes to the provider unchanged; the result is the provider's
        // permission table, or null when no provider exists.
        return p.getStructuredData(context, originalTable);
    }
    
    /**
    * 获取当前用户能查询到的组织结构的主键集合
    *  context:服务上下文
    *  originalTable：原始的数据，包含表头和表体，
    *  Set<Long>编码表获取后的组织结构主键集合
    */
    public static Set<Long> getStructuredOidSet(DefaultContext context, DataTable originalTable) throws Throwable {
        IStructuredAuthorityProvider p = AuthorityProviderFactory.getStruturedAuthorityProvider();
        if(p == null){
            return null;
        }
        // Null comes back when no provider is set, which differs from an empty set of permitted
        // keys.
        return p.getStructuredOidSet(context, originalTable);
    }
    
    /**
    * 获取当前用户的用户参数值
    * context:服务上下文
    *  paraCode：参数编码
    */
    public static String getUserParamValue(DefaultContext context, String paraCode)throws Throwable{
        IStructuredAuthorityProvider p = AuthorityProviderFactory.getStruturedAuthorityProvider();
        if(p == null){
            return null;
        }
        return p.getUserParamValue(context, paraCode);
    }
    
    /**
    * 获取组织结构系统变量对应的过滤表达式token
    * context:服务上下文
    *  token：数据隔离权限的过滤表达式token
    *  tableAlias：表别名
    */
    public static String getVariableRights(DefaultContext context, String token,String tableAlias)throws Throwable{
        IStructuredAuthorityProvider p = AuthorityProviderFactory.getStruturedAuthorityProvider();
        if(p == null){
            return null;
        }
        return p.getVariableRights(context, token, tableAlias);
    }
}
