package com.vellelia.yes.design.template.excel.controls;

/**
 * 绘制excel文件
 */
public class FxWorkbook {

}
