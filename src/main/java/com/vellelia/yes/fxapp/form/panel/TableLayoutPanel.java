/*
 * Adapts a TableLayoutPanelImpl grid to the form component model. Columns and rows are declared
 * with DefSize values, and addComponent places each child's node at a column and row and registers
 * the component as a child. A row must be added before any component that refers to it, because
 * the row index selects an existing row record in the impl.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class TableLayoutPanel extends BasePanel {
	private TableLayoutPanelImpl impl = null;

	public TableLayoutPanel(IComponentSite _site, BaseComponent _component) {
		super(_site, _component);
		impl = new TableLayoutPanelImpl();
	}

	@Override
	public int getComponentType() {
		return 10;
	}

	@Override
	public Dimension2D getPreferredSize(int _width, int _height) {
		return null;
	}

	/**
	 * Maximum size requests are ignored, unlike TabPanel, which passes them to its control.
	 */
	@Override
	public void setMaxWidth(double _width) {

	}

	@Override
	public void setMaxHeight(double _height) {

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

	public void addColumn(DefSize _size) {
		impl.addColumn(_size);
	}

	public void addRow(DefSize _size) {
		impl.addRow(_size);
	}

	public void addComponent(BaseComponent _component, int _columnIndex,
			int _rowIndex) {
		// The column index is not checked here, but it must be below the number of declared
		// columns by the time layout runs.
		this.impl.addNode(_component.toNode(), _columnIndex, _rowIndex);
		this.addChild(_component);
	}

	@Override
	public void setVisible(boolean _visible) {
		super.impl_setVisible(_visible);
		// Base visibility state and the node's own visibility are both updated so the grid
		// disappears from the scene too.
		this.toNode().setVisible(_visible);
	}

	@Override
	public void setEnable(boolean _enable) {
		super.impl_setEnable(_enable);
	}

	@Override
	public void setError(boolean _state, String _tip) {
		super.impl_setError(_state, _tip);
	}

	@Override
	public void setFont(Font _value) {
	}

	@Override
	public void setPadding(int _top, int _right, int _bottom, int _left) {
	}

	@Override
	public void setMargin(int _top, int _right, int _bottom, int _left) {
		super.setMargin(_top, _right, _bottom, _left);
	}

	@Override
	public Region toRegion() {
		return impl;
	}

	@Override
	public void setRequiredMark(boolean _required) {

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
