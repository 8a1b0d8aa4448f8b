/*
 * Wraps a CxSeparator node as a form component that carries no data. Its value, text and old value
 * are always null, data binding is off, and most style and size setters do nothing. Visibility,
 * enabled state, error state and margin are recorded by the base component. Only visibility and
 * orientation also reach the separator node itself.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxSeparator;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class Separator extends BaseComponent {
	private CxSeparator impl = null;

	public Separator(IComponentSite site, BaseComponent parent) {
		super(site, parent);

		this.impl = new CxSeparator();
	}

	@Override
	public void setVisible(boolean b) {
		// The base class records the flag first, then the node is shown or hidden, so the
		// component state and the node agree.
		super.impl_setVisible(b);
		impl.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}

	/**
	 * The separator node itself goes into the layout, with no wrapper around it.
	 */
	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 231;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
	}

	@Override
	public void setMaxHeight(double maxHeight) {
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {

	}

	@Override
	public void setError(boolean b, String err) {
		super.impl_setError(b, err);
	}

	/**
	 * Only 0 gives a horizontal line; any other value, such as 1, -1 or 2, gives a vertical one.
	 */
	public void setOrientation(int orientation) {
		impl.setOrientation(orientation == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}

	public void repaint() {

	}

	@Override
	public void requestFocus() {

	}

	public Object getOldValue() {
		return null;
	}
	
	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
	}
}
