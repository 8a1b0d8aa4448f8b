/*
 * Exposes a TableLayoutPanelImpl as a form panel. Callers define columns and rows with addColumn
 * and addRow, then place each child at a column and row index with addComponent. That call hands
 * the node to the impl and registers the component as a child. Maximum size, padding, font and
 * required-mark setters are ignored, and the value getters return null.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

/********************************************************************
 * 表格布局面板，按行、列定义的尺寸放置子组件
 */

public class TableLayoutPanel extends BasePanel {
	private TableLayoutPanelImpl impl = null;

	public TableLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new TableLayoutPanelImpl();
	}

	@Override
	public int getComponentType() {
		return 10;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}
	
	/**
	 * Definitions are appended, so the n-th call defines column n counting from 0.
	 */
	public void addColumn(DefSize width) {
		impl.addColumn(width);
	}
	
	public void addRow(DefSize height) {
		impl.addRow(height);
	}

	/**
	 * The row must already exist, because the impl indexes its row list as soon as a node is
	 * added. The column is looked up only during layout.
	 */
	public void addComponent(BaseComponent component, int columnIndex, int rowIndex) {
		impl.addNode(component.toNode(), columnIndex, rowIndex);
		this.addChild(component);
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.toNode().setVisible(b);
	}

	@Override
	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public Region toRegion() {
		return impl;
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}

	@Override
	public void repaint() {
		impl.requestLayout();
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

}
