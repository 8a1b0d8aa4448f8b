package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

/**
 * 方案的类型：表格设置、查询设置
 *
 */
public enum EVariantType {
    
    // 表格设置
    GridSetting, 
    
    // 查询设置
    QueryCondition, 
    
    // 未知
    Unknow
    ;

	
    
}
