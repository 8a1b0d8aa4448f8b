/*
 * Declares a builder of a dictionary's rights condition SQL: newInstance yields another builder,
 * setContext and setItemKey configure it, getSQL returns the condition with or without a table
 * alias, and getParas returns a list of objects.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

public interface IDictRightsSQL {
    IDictRightsSQL newInstance() throws Throwable;
    
    void setContext(DefaultContext ctx);
    
    void setItemKey(String itemKey);
    
    /**
     * 获取权限字典权限条件SQL
     */
    String getSQL(Boolean fuzzyMatch) throws Throwable;
    
    /**
     * 获取权限字典权限条件SQL
     */
    String getSQL(String tableAlias, Boolean fuzzyMatch) throws Throwable;
    
    List<Object> getParas();
}
