package com.vellelia.yes.view.display.grid.normal.expand;

/**
 * 动态表格列对应字典项
 */
public class ExpandDictItem {
}
