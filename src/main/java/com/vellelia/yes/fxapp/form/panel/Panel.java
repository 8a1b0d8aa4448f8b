/*
 * Wraps a PanelImpl, whose layout reads the "p_" properties set on each child node, as a BasePanel
 * component. Added components go straight into the impl's children and are registered as child
 * components. toRegion exposes the impl, and repaint requests a new layout pass.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class Panel extends BasePanel {
	private PanelImpl impl = null;

	public Panel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new PanelImpl();
	}

	@Override
	public void setKey(String key) {
		super.setKey(key);
	}

	@Override
	public int getComponentType() {
		return 0;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	/**
	 * Both max-size setters are empty, so a maximum set through this component never reaches the
	 * impl.
	 */
	@Override
	public void setMaxWidth(double width) {
	}

	@Override
	public void setMaxHeight(double height) {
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

	public void addComponent(BaseComponent comp) {
		// Only the max height is lifted. When PanelImpl fills the area it computed, the width
		// stays bounded by the component's own max width.
		comp.setMaxHeight(Double.MAX_VALUE);
		impl.getChildren().add(comp.toNode());
		addChild(comp);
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
