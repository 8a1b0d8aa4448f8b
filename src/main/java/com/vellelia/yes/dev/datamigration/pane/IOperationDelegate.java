package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;

import javafx.scene.input.MouseEvent;

/**
 * 操作代理
 */
public interface IOperationDelegate {
	/**
	 * 鼠标移动
	 */
	public void mouseMoved(MouseEvent mouseEvent, int mousePosition, int abstractModelEndEdge, AbstractDataMigrationObject model);
	
	/**
	 * 鼠标点击
	 */
	public void mousePressed(MouseEvent mouseEvent, int mousePosition, int abstractModelEndEdge, AbstractDataMigrationObject model);
	
	/**
	 * hint下拉
	 */
	public void hintMousePressed(ComboBoxEx<String> hintCombo, AbstractDataMigrationObject model);
	
	/**
	 * 鼠标拖动
	 */
	public void mouseDragged(MouseEvent mouseEvent, int mousePosition, int abstractModelEndEdge, AbstractDataMigrationObject model);
	
	/**
	 * 鼠标放开
	 */
	public void mouseReleased(MouseEvent mouseEvent, int mousePosition, int abstractModelEndEdge, AbstractDataMigrationObject model);
}
