/*
 * Form panel that places up to five child components in top, bottom, left, right and center
 * regions. Each setter first hands the child's node to a BorderLayoutPanelImpl, the region this
 * panel exposes through toRegion. It then records the component in a field and registers it with
 * the base panel through addChild. Value, text and preferred-size queries return null, and several
 * style and size setters do nothing here.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.image.Image;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class BorderLayoutPanel extends BasePanel {
	private BorderLayoutPanelImpl impl = null;

	private BaseComponent top = null;
	private BaseComponent buttom = null;
	private BaseComponent left = null;
	private BaseComponent right = null;
	private BaseComponent center = null;

	public BorderLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		// The impl is built with this panel. The same impl is passed to PanelEventUtil, so the
		// event filter is attached to the region that toRegion returns.
		impl = new BorderLayoutPanelImpl(this);
		PanelEventUtil.addEventFilter(this, impl);
	}

	@Override
	public int getComponentType() {
		return 8;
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
	 * value must not be null, because toNode is called on it before anything is stored.
	 */
	public void setTop(BaseComponent value) {
		this.impl.setTop(value.toNode());
		this.top = value;
		this.addChild(value);
	}

	public void setBottom(BaseComponent value) {
		this.impl.setBottom(value.toNode());
		this.buttom = value;
		this.addChild(value);
	}

	public void setLeft(BaseComponent value) {
		this.impl.setLeft(value.toNode());
		this.left = value;
		this.addChild(value);
	}

	public void setRight(BaseComponent value) {
		this.impl.setRight(value.toNode());
		this.right = value;
		this.addChild(value);
	}

	public void setCenter(BaseComponent value) {
		this.impl.setCenter(value.toNode());
		this.center = value;
		this.addChild(value);
	}

	public BaseComponent getTop() {
		return top;
	}

	public BaseComponent getButtom() {
		return buttom;
	}

	public BaseComponent getLeft() {
		return left;
	}

	public BaseComponent getRight() {
		return right;
	}

	public BaseComponent getCenter() {
		return center;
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
		// Both the base panel's visibility state and the node are updated, so the two stay in
		// step.
		super.impl_setVisible(b);
		super.toNode().setVisible(b);
	}

	@Override
	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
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
		// A repaint here asks the impl region for a fresh layout pass.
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
