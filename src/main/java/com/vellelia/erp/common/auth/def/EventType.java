/*
 * Kinds of event that can be current when a function is collected; the writer stores operation
 * details only for OPERATION and skips rows carrying any other type.
 */
package com.vellelia.erp.common.auth.def;

public enum EventType {

    /**
     * 明细行鼠标单击
     */
    GRID_ROW_CLICK,
    /**
     * 明细行鼠标双击
     */
    GRID_ROW_DBL_CLICK,
    /**
     * 明细行删除(可删除)
     */
    GRID_ROW_DELETE,
    /**
     * 明细行删除(被删除)
     */
    GRID_ROW_ON_DELETE,
    /**
     * 明细列可见
     */
    GRID_VISIBLE,
    /**
     * 明细列属性
     */
    GRID_COLUMN,
    /**
     * 明细行属性
     */
    GRID_ROW,
    /**
     * 函数来源于操作
     */
    OPERATION,
}
