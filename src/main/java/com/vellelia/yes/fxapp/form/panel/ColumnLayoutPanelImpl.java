package com.vellelia.yes.fxapp.form.panel;

/**
 * 列布局面板
 * */
public class ColumnLayoutPanelImpl extends FlowLayoutPanelImpl {

}
