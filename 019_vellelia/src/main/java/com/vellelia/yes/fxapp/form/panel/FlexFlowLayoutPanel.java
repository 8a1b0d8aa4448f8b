/*
 * Form panel that stacks child components as full-width rows whose heights come from DefSize
 * constraints. The layout is done by a FlexFlowLayoutPanelImpl region, which toRegion returns.
 * addRow is the only way to add content. Maximum width and height are forwarded to the impl, while
 * font, required-mark and value methods do nothing or return null.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class FlexFlowLayoutPanel extends BasePanel {
	private FlexFlowLayoutPanelImpl impl = null;

	public FlexFlowLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new FlexFlowLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, impl);
	}

	@Override
	public int getComponentType() {
		return 9;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		this.impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		this.impl.setMaxHeight(maxHeight);
	}

	/**
	 * Lifting both maximums lets layoutInArea in the impl stretch the component to the full row
	 * width and the computed row height, instead of stopping at its maximum size.
	 */
	public void addRow(BaseComponent component, DefSize height) {
		component.setMaxWidth(Double.MAX_VALUE);
		component.setMaxHeight(Double.MAX_VALUE);

		// The height constraint is stored on the node itself. The order in which rows are added
		// decides their position from top to bottom.
		this.impl.addRow(component.toNode(), height);
		this.addChild(component);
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

	@Override
	protected IUnitBehavior createBehavior() {
		// No behavior object is created for this panel.
		return null;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}
}
