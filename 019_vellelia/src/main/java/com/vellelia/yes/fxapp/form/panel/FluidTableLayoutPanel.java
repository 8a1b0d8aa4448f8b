/*
 * Adapts a FluidTableLayoutPanelImpl pane to the BasePanel component model. The constructor
 * creates the pane and attaches the panel event filter to it, and toRegion hands that same pane
 * out. Row, column, repeat, gap, padding and max-size calls forward straight to the pane. Children
 * enter through addComponent or addBuddyComponent, which place the node in the pane and register
 * the component with this panel. Value, text and preferred-size getters return null, and enable,
 * error, required-mark, font and repaint calls do nothing.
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
	/**
	 * Created once in the constructor and returned by toRegion, so every forwarded call acts on
	 * the same pane.
	 */
	private FluidTableLayoutPanelImpl impl = null;

	public FluidTableLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new FluidTableLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, this.impl);
	}

	@Override
	public int getComponentType() {
		return 11;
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
		this.toNode().setVisible(b);
	}

	@Override
	public void setEnable(boolean b) {
	}

	@Override
	public void setError(boolean flag, String error) {
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}

	public void setRepeatCount(int repeatCount) {
		this.impl.setRepeatCount(repeatCount);
	}

	public void setRepeatGap(int repeatGap) {
		this.impl.setRepeatGap(repeatGap);
	}

	public void addRow(DefSize size) {
		this.impl.addRow(size);
	}

	public void addColumn(DefSize size) {
		this.impl.addColumn(size);
	}

	/**
	 * Lifts the child's max width and height to Double.MAX_VALUE so the pane may stretch it. It
	 * then places the node at position index, column x, spanning xSpan columns, and registers the
	 * component with the base panel.
	 */
	public void addComponent(BaseComponent component, int index, int x, int xSpan) {
		component.setMaxWidth(Double.MAX_VALUE);
		component.setMaxHeight(Double.MAX_VALUE);
		this.impl.addComponent(component, component.toNode(), index, x, xSpan);
		this.addChild(component);
	}

	/**
	 * Same steps as addComponent, but the pane receives the node under componentKey through its
	 * buddy method.
	 */
	public void addBuddyComponent(String componentKey, BaseComponent component, int index, int x, int xSpan) {
		component.setMaxWidth(Double.MAX_VALUE);
		component.setMaxHeight(Double.MAX_VALUE);
		this.impl.addBuddyComponent(componentKey, component.toNode(), index, x, xSpan);
		this.addChild(component);
	}

	public void setRowGap(double rowGap) {
		this.impl.setVgap(rowGap);
	}

	public void setColumnGap(double columnGap) {
		this.impl.setHgap(columnGap);
	}

	/**
	 * Arguments arrive as left, top, right, bottom, but Insets takes top, right, bottom, left. For
	 * example, (4, 8, 4, 0) becomes 8 on top and 0 at the bottom.
	 */
	public void setPadding(double left, double top, double right, double bottom) {
		this.impl.setPadding(new Insets(top, right, bottom, left));
	}

	@Override
	public void repaint() {

	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public Region toRegion() {
		return this.impl;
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
}
