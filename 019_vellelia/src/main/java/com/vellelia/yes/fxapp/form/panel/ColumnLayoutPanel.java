/*
 * Form panel that holds rows of a twelve-column grid inside a ColumnLayoutPanelImpl region, which
 * toRegion returns. Rows are created with newRow, filled by the caller and then attached with
 * addRow. Most value, style and size methods return null or do nothing.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class ColumnLayoutPanel extends BasePanel {
	private ColumnLayoutPanelImpl impl = null;

	public ColumnLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new ColumnLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, impl);
	}

	@Override
	public int getComponentType() {
		return 1;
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

	/**
	 * The row is tied to this impl so that percentage child heights in the row are computed from
	 * the impl's height. The row is not shown until addRow attaches it.
	 */
	public ColumnLayoutPanelRow newRow() {
		return new ColumnLayoutPanelRow(this.impl);
	}

	public void addRow(ColumnLayoutPanelRow row) {
		// Only the impl receives the row; addChild is not called for rows.
		this.impl.addNode(row);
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
	public void setVisible(boolean b) {
		// Both the base visibility state and the node are updated, so they stay in step.
		super.impl_setVisible(b);
		super.toNode().setVisible(b);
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
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public Region toRegion() {
		return this.impl;
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}

	@Override
	public void repaint() {
		this.impl.requestLayout();
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}
}
