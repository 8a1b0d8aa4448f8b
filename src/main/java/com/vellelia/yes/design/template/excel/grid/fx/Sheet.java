package com.vellelia.yes.design.template.excel.grid.fx;

import javafx.scene.Group;

/**
 * 表示一个Sheet
 */
public class Sheet extends Group{

}
