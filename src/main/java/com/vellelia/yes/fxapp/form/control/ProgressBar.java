/*
 * Wraps a CxProgressBar as a form component that has no data binding. Its value, text and
 * old-value getters all return null, and most styling setters do nothing, so only size,
 * visibility, enablement, margin and error state reach the control. Unlike the other controls
 * here, toNode returns the bare CxProgressBar with no ControlWrap, so there is no required mark or
 * error text around it.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxProgressBar;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class ProgressBar extends BaseComponent {

	private CxProgressBar impl = null;

	public ProgressBar(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new CxProgressBar();
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 212;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		// Returning false keeps the form from binding a data value to this component.
		return false;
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
		// Enablement maps to JavaFX disable, so the flag is inverted.
		impl.setDisable(!b);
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

	/**
	 * Left empty, so a progress bar never takes keyboard focus through this method.
	 */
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
