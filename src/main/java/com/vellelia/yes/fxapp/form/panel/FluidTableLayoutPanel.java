/*
 * Adapts a FluidTableLayoutPanelImpl region into the BasePanel component model. Row, column,
 * repeat, gap and padding settings are passed on to the impl. Added components are placed in the
 * impl by row, column and column span, and are also registered as child components. toRegion
 * exposes the impl, and the value, text and preferred-size queries return null.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class FluidTableLayoutPanel extends BasePanel {
	private FluidTableLayoutPanelImpl impl = null;

	public FluidTableLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		// The impl is created before PanelEventUtil.addEventFilter because both this panel and the
		// impl are passed to that call.
		this.impl = new FluidTableLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, impl);
	}

	@Override
	public int getComponentType() {
		return 11;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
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
	}

	@Override
	public void setError(boolean error, String errorString) {
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}

	public void setRepeatCount(int repeatCount) {
		impl.setRepeatCount(repeatCount);
	}

	public void setRepeatGap(int gap) {
		impl.setRepeatGap(gap);
	}

	public void addRow(DefSize height) {
		impl.addRow(height);
	}

	public void addColumn(DefSize width) {
		impl.addColumn(width);
	}

	/**
	 * The component's max sizes are lifted before its node goes to the impl, so the layout can
	 * grow it past its default maximum. addChild then records it among this panel's child
	 * components.
	 */
	public void addComponent(BaseComponent comp, int row, int column, int colSpan) {
		comp.setMaxWidth(Double.MAX_VALUE);
		comp.setMaxHeight(Double.MAX_VALUE);
		impl.addComponent(comp, comp.toNode(), row, column, colSpan);
		addChild(comp);
	}

	/**
	 * Works like addComponent but also hands the data binding key to the impl together with the
	 * node.
	 */
	public void addBuddyComponent(String dataBinding, BaseComponent comp, int row, int column, int colSpan) {
		comp.setMaxWidth(Double.MAX_VALUE);
		comp.setMaxHeight(Double.MAX_VALUE);
		impl.addBuddyComponent(dataBinding, comp.toNode(), row, column, colSpan);
		addChild(comp);
	}

	public void setRowGap(double rowGap) {
		impl.setVgap(rowGap);
	}

	public void setColumnGap(double columnGap) {
		impl.setHgap(columnGap);
	}

	/**
	 * The arguments arrive as left, top, right, bottom and are reordered to match the Insets
	 * constructor's order of top, right, bottom, left.
	 */
	public void setPadding(double left, double top, double right, double bottom) {
		impl.setPadding(new Insets(top, right, bottom, left));
	}

	@Override
	public void repaint() {
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

	@Override
	public Region toRegion() {
		return impl;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void setMaxWidth(double width) {
		impl.setMaxWidth(width);
	}

	@Override
	public void setMaxHeight(double height) {
		impl.setMaxHeight(height);
	}

	@Override
	public void setFont(Font font) {

	}
}
