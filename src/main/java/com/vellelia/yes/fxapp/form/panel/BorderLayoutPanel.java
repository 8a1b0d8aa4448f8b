/*
 * Wraps a BorderLayoutPanelImpl as the JavaFX region of a form component. It holds up to five
 * components, one per border region. Each setter hands the component's node to the impl, stores
 * the component in its field and registers it as a child. The impl gets this panel in its
 * constructor and calls the getters during layout to read each component's size definition, so a
 * region's node and the stored component are set together. Value and text accessors return null,
 * and repaint only asks the impl for a new layout.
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

	/**
	 * Region returned by toRegion; it performs the actual border layout.
	 */
	private BorderLayoutPanelImpl impl = null;
	/**
	 * The impl reads these back through the getters during layout, so each must match the node set
	 * for the same region.
	 */
	private BaseComponent top = null;
	private BaseComponent buttom = null;
	private BaseComponent left = null;
	private BaseComponent right = null;
	private BaseComponent center = null;

	public BorderLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		// Passing this lets the impl call getTop, getButtom, getLeft and getRight for size
		// definitions while it lays out.
		impl = new BorderLayoutPanelImpl(this);
		PanelEventUtil.addEventFilter(this, impl);
	}

	@Override
	public int getComponentType() {
		return 8;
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
	 * The node goes into the impl before the field is set, but both happen within this call, so
	 * any later layout finds them consistent.
	 */
	public void setTop(BaseComponent top) {
		this.impl.setTop(top.toNode());
		this.top = top;
		this.addChild(top);
	}

	/**
	 * The field name buttom is kept by getButtom, which the impl calls during bottom layout.
	 */
	public void setBottom(BaseComponent buttom) {
		this.impl.setBottom(buttom.toNode());
		this.buttom = buttom;
		this.addChild(buttom);
	}

	public void setLeft(BaseComponent left) {
		this.impl.setLeft(left.toNode());
		this.left = left;
		this.addChild(left);
	}

	public void setRight(BaseComponent right) {
		this.impl.setRight(right.toNode());
		this.right = right;
		this.addChild(right);
	}

	public void setCenter(BaseComponent center) {
		this.impl.setCenter(center.toNode());
		this.center = center;
		this.addChild(center);
	}

	public BaseComponent getTop() {
		return this.top;
	}

	public BaseComponent getButtom() {
		return this.buttom;
	}

	public BaseComponent getLeft() {
		return this.left;
	}

	public BaseComponent getRight() {
		return this.right;
	}

	public BaseComponent getCenter() {
		return this.center;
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
		// Updates both the base component state and the JavaFX node's own visibility.
		super.impl_setVisible(visible);
		this.toNode().setVisible(visible);
	}

	@Override
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
	}

	@Override
	public void setBackgroundImage(Image image, int state, boolean repeatX, boolean repeatY) {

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
		// No drawing happens here; the impl is only flagged to lay out again.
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
