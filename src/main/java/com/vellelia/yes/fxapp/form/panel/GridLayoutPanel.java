/*
 * Adapts a GridLayoutPanelImpl region into the BasePanel component model. Rows and columns are
 * declared with SizeSpec values, and components are placed by a CellSpan. Gaps and padding are
 * passed on to the impl. Enable and error state go through BasePanel's impl_ helpers, and repaint
 * asks the impl for a new layout pass.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.base.CellSpan;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yes.fxapp.form.fxext.pane.SizeSpec;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class GridLayoutPanel extends BasePanel {
	private GridLayoutPanelImpl impl = null;

	public GridLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new GridLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, impl);
	}

	@Override
	public void setKey(String key) {
		super.setKey(key);
	}

	@Override
	public int getComponentType() {
		return 2;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	@SuppressWarnings("unchecked")
	public void addRow(SizeSpec height) {
		impl.addRow(height);
	}

	@SuppressWarnings("unchecked")
	public void addColumn(SizeSpec width) {
		impl.addColumn(width);
	}

	/**
	 * addNode takes the column before the row, so the CellSpan getters are passed in that order;
	 * swapping them would transpose the cell. The max sizes are lifted first so the grid can grow
	 * the node past its default maximum.
	 */
	public void addComponent(BaseComponent comp, CellSpan cellSpan) {
		comp.setMaxWidth(Double.MAX_VALUE);
		comp.setMaxHeight(Double.MAX_VALUE);
		impl.addNode(comp.toNode(), cellSpan.getColumnIndex(), cellSpan.getRowIndex(), cellSpan.getColumnSpan(),
				cellSpan.getRowSpan());
		addChild(comp);
	}

	@Override
	public void setMaxWidth(double width) {
		impl.setMaxWidth(width);
	}

	@Override
	public void setMaxHeight(double height) {
		impl.setMaxHeight(height);
	}

	/**
	 * The row gap maps to the impl's vertical gap and the column gap to its horizontal gap.
	 */
	public void setRowGap(double rowGap) {
		impl.setVgap(rowGap);
	}

	public void setColumnGap(double columnGap) {
		impl.setHgap(columnGap);
	}

	/**
	 * Reorders the left, top, right, bottom arguments into the Insets order of top, right, bottom,
	 * left.
	 */
	public void setPadding(double left, double top, double right, double bottom) {
		impl.setPadding(new Insets(top, right, bottom, left));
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

	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		toNode().setVisible(visible);
	}

	@Override
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
	}

	@Override
	public void setError(boolean error, String errorString) {
		super.impl_setError(error, errorString);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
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
