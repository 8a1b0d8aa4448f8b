/*
 * Wraps an ExSplitPane as a form panel. addComponent stretches each child to an unlimited maximum
 * size, hands its node and DefSize to the pane, and registers it as a child of this panel. Maximum
 * size, repaint, focus and visibility calls are forwarded to the pane. Value and text getters
 * return null, and the font and required-mark setters do nothing.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.fxext.pane.ExSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class SplitPanel extends BasePanel {

	private ExSplitPane impl = null;

	public SplitPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		// The pane is created once per panel, and toNode and toRegion both return this same
		// instance.
		impl = new ExSplitPane();
	}

	public void setOrientation(int orientation) {
		// 0 表示左右分割，其他值表示上下分割
		if (orientation == 0) {
			impl.setOrientation(Orientation.HORIZONTAL);
		} else {
			impl.setOrientation(Orientation.VERTICAL);
		}
	}

	public void addComponent(BaseComponent component, DefSize size) {
		// Setting both maxima to Double.MAX_VALUE lets the split pane stretch the child past its
		// preferred size so it fills its section.
		component.setMaxWidth(Double.MAX_VALUE);
		component.setMaxHeight(Double.MAX_VALUE);
		// The DefSize is passed unchanged to the pane, which decides how much of the split this
		// item receives.
		impl.addItem(component.toNode(), size);
		this.addChild(component);
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 3;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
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
		// The base component's state is updated first, then the JavaFX node, so both report the
		// same visibility.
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
