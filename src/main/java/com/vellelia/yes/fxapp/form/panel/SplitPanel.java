/*
 * Wraps an ExSplitPane as a BasePanel component that splits its children horizontally or
 * vertically. Each component is added with a DefSize that is handed to the split pane, and is also
 * registered as a child component. toNode and toRegion both return the split pane, so visibility,
 * focus and relayout requests act on it directly.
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
		this.impl = new ExSplitPane();
	}

	public void setOrientation(int orientation) {
		// 0: 水平分割
		if (orientation == 0) {
			impl.setOrientation(Orientation.HORIZONTAL);
		} else {
			impl.setOrientation(Orientation.VERTICAL);
		}
	}

	/**
	 * The DefSize is passed unchanged to addItem. The max sizes are lifted first so the split pane
	 * can grow the node past its default maximum.
	 */
	public void addComponent(BaseComponent comp, DefSize height) {
		comp.setMaxWidth(Double.MAX_VALUE);
		comp.setMaxHeight(Double.MAX_VALUE);
		impl.addItem(comp.toNode(), height);
		addChild(comp);
	}

	/**
	 * Returning the split pane here means that setVisible's toNode().setVisible call reaches it.
	 */
	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 3;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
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
