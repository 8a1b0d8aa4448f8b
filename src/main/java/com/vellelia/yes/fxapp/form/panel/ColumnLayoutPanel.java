/*
 * Wraps a ColumnLayoutPanelImpl as the JavaFX region of a form component. Rows come from newRow
 * and appear only after addRow passes them to the impl. Visibility, enabled state and error state
 * go to the base class, repaint asks for a new layout, and value and text accessors return null.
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
	public javafx.geometry.Dimension2D getPreferredSize(int availableWidth, int availableHeight) {
		return null;
	}

	@Override
	public void setMaxWidth(double width) {

	}

	@Override
	public void setMaxHeight(double height) {

	}

	/**
	 * Each row gets the impl as its parent, so percent heights are measured against the impl's
	 * height. The row is not added yet: the caller fills it and then calls addRow.
	 */
	public ColumnLayoutPanelRow newRow() {
		return new ColumnLayoutPanelRow(impl);
	}

	public void addRow(ColumnLayoutPanelRow row) {
		// Adds the row node to the impl only; nothing here registers it as a component child.
		impl.addNode(row);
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
		// Updates both the base component state and the JavaFX node's visibility.
		this.toNode().setVisible(visible);
	}

	@Override
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
	}

	@Override
	public void setError(boolean error, String errorInfo) {
		super.impl_setError(error, errorInfo);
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
	public void setRequiredMark(boolean requiredMark) {
		
	}

	@Override
	public void repaint() {
		// Only requests a new layout pass from the impl.
		impl.requestLayout();
	}
	
	public Object getOldValue(){
	    return null;
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}
	
}
