/*
 * Places a CxColorPicker on a form as a component that reports data-binding support, handing the
 * picker itself to layout without a ControlWrap. Size, visibility, enable state, focus and tooltip
 * are forwarded to the picker. getValue, getOldValue, getText and getStringValue each return null,
 * and the font, padding, background, color and required-mark setters leave the picker unchanged.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxColorPicker;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class ColorPicker extends BaseComponent {
	private CxColorPicker impl =null;

	public ColorPicker(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new CxColorPicker();

	}

	@Override
	public Node toNode() {
		// The picker itself is the layout node, so no wrapper draws error text or a required mark.
		return impl;
	}

	@Override
	public int getComponentType() {

		return 203;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}


	@Override
	public boolean isSupportDataBinding() {

		return true;
	}


	@Override
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
		
	}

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
		impl.setVisible(b);
	}


	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		// Enable is inverted onto disable, so setEnable(false) calls setDisable(true).
		impl.setDisable(!b);
	}


	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	
	}


	@Override
	public void setError(boolean flag, String text) {
		// The error state is recorded in the base class only; nothing is drawn on the picker.
		super.impl_setError(flag, text);
	}


	@Override
	public void setFont(Font font) {
	}


	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}


	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin( left,  top,  right,  bottom);
	}


	@Override
	public void setRequiredMark(boolean flag) {
	}

	public void repaint() {
		impl.requestLayout();
		
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();

	}

	@Override
	public Object getValue() {
		// Returns null whatever the picker shows.
		return null;
	}

	@Override
	public void setTip(String value) {

		super.setTip(value);
		impl_setTip(impl, value);
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void setForeColor(String foreColor) {
	
	}

	@Override
	public void setBackColor(String backColor) {

	}

}
