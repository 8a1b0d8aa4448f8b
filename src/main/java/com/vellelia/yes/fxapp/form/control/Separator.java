/*
 * Shows a horizontal or vertical line in a form and holds no data: value and text getters return
 * null and data binding is off. Apart from orientation, visibility is the only setting forwarded
 * to the CxSeparator.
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
		impl = new CxSeparator();
	}

	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		impl.setVisible(visible);
	}

	/**
	 * Recorded in the base class only; the separator node's own disabled state is left unchanged.
	 */
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 231;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double value) {
		
	}

	@Override
	public void setMaxHeight(double value) {
		
	}

	@Override
	public Object getValue() {
		return null;
	}
	
	public String getStringValue(){
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setBackgroundImage(Image image, int stretch, boolean scaleWidth, boolean scaleHeight) {
	}

	/**
	 * Only the base class records the error; the separator node itself is not touched.
	 */
	public void setError(boolean value, String errText) {
		super.impl_setError(value, errText);		
	}

	/**
	 * 0 selects HORIZONTAL and every other value VERTICAL, so 1, 2 or -1 all give a vertical line.
	 */
	public void setOrientation(int orientation){
		impl.setOrientation(orientation == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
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
	public void setRequiredMark(boolean flag) {		
		
	}

	public void repaint() {
		
	}

	@Override
	public void requestFocus() {
		
	}
	
	public Object getOldValue() {
		//TODO 还不支持分隔线的历史值
		return null;
	}

	@Override
	public void setForeColor(String color) {
		
	}

	@Override
	public void setBackColor(String color) {
		
	}
}
