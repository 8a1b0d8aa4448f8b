package com.vellelia.yes.fxapp.form.flatcanvas.impl;

import com.vellelia.yes.fxapp.form.flatcanvas.draw.selection.ShapeSelection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;

import javafx.scene.Node;

/**
 * This is the surface the flat canvas draws on. The temp-node and selection methods are used by
 * the form designer.
 */
public interface IDrawBoard {
	/**
	 * 添加一个临时的形状数据到对象，表单设计器专用
	 * 
	 * @param node
	 */
	void addTempNode(Node node);

	/**
	 * 移除一个临时的形状数据到对象，表单设计器专用
	 * 
	 * @param node
	 */
	void removeTempNode(Node node);

	/**
	 * 取得数据选择器，表单设计器专用
	 * 
	 * @return
	 */
	ShapeSelection getNodeSelection();

	/**
	 * 触发事件选择改变
	 */
	void fireSelectionChanged();

	/**
	 * 取得报表元数据
	 * 
	 * @return
	 */
	MetaFCPaper getMetaPaper();

	/**
	 * 取得服务器上的项目目录
	 * 
	 * @return
	 */
	String getUserPath();

	/**
	 * 画文字
	 * 
	 * @param row
	 * @param col
	 * @param metaText
	 * @param dataGetter
	 * @throws Throwable
	 */
	void drawText(int row, int col, MetaFCText metaText, IDataGetter dataGetter) throws Throwable;

	/**
	 * 画section
	 * 
	 * @param row
	 * @param col
	 * @param section
	 * @param dataGetter
	 * @throws Throwable
	 */
	void drawSection(int row, int col, MetaFCSection section, IDataGetter dataGetter) throws Throwable;
}
