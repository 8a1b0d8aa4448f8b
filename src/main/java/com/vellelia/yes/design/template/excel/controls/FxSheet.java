package com.vellelia.yes.design.template.excel.controls;

/**
 * Excel的Sheet绘制
 */
public class FxSheet {

}
