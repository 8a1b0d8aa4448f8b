/*
 * Wraps a CxFontPicker as a form component and returns the picker itself from toNode. Only
 * visibility, enablement, size limits, error state and layout requests are acted on. It reports
 * data-binding support, while getValue, getStringValue, getText and getOldValue all return null,
 * so no chosen font is read back through these methods. Font, padding, colors, the required mark
 * and focus requests are ignored.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxFontPicker;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class FontPicker extends BaseComponent {

	/**
	 * The constructor attaches no listeners or handlers to this picker.
	 */
	private CxFontPicker impl = null;
	
	public FontPicker(IComponentSite impl, BaseComponent parent) {
		super(impl, parent);
		this.impl = new CxFontPicker();
	}

	@Override
	public Node toNode(){
		return this.impl;
	}
	
	
	@Override
	public int getComponentType() {
		return 207;
	}

	@Override
	public Dimension2D getPreferredSize(int h, int w) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double h) {
		this.impl.setMaxWidth(h);
	}

	@Override
	public void setMaxHeight(double h) {
		this.impl.setMaxHeight(h);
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
	public void setVisible(boolean value) {
		super.impl_setVisible(value);
		this.impl.setVisible(value);
	}

	public void setEnable(boolean value) {
		super.impl_setEnable(value);
		this.impl.setDisable(!value);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean vcenter,
			boolean hcenter) {
 
	}

	public void setError(boolean error, String errorText) {
		// Only the base state records the error. Unlike the wrapped controls, there is no
		// ControlWrap here to show error text.
		super.impl_setError(error, errorText);
	}

	@Override
	public void setFont(Font font) {
 
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {
 
	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	@Override
	public void setRequiredMark(boolean value) {
 
	}

	public void repaint() {
        // Asks the picker for a new layout pass.
        this.impl.requestLayout();
	}
	
	@Override
	public void requestFocus(){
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
