package com.vellelia.yes.design.template.excel.grid.content;

import javafx.scene.Group;

/**
 * 图纸.
 * 
 * 存放所有的gcCellView实例。
 * 每一个gcCellView实例，实质是一个Labeled控件，继承javafx.scene.Parent。
 * 
 */
public class Sheet extends Group {
}
