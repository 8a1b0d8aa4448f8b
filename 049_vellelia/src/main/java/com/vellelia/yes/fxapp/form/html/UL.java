/*
 * Shows a JavaFX Label whose text is fixed to "UL" at construction, and toNode returns that label.
 * Visibility, enablement, error state and margin are routed to the BaseComponent helpers; the
 * value and text getters return null and the remaining styling, sizing and focus methods make no
 * change to the label.
 */
package com.vellelia.yes.fxapp.form.html;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class UL extends BaseComponent {
	
	private Label label = null;
	
	public UL(IComponentSite componentSite, BaseComponent component) {
		super(componentSite, component);
		// No method here changes the label's text, so it keeps showing this caption.
		label = new Label("UL");
	}

	
	@Override
	public Node toNode() {
		return label;
	}

	@Override
	public int getComponentType() {
		// A constant code; no field or argument affects it.
		return 1010;
	}
	
	@Override 
	public Dimension2D getPreferredSize(int wHint, int hHint) {
		return null;
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	@Override
	public void setMaxWidth(double maxwidth) {
		
	}
	
	@Override
	public void setMaxHeight(double maxheight) {
		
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
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
	}
	
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
	}
	
	@Override
	public void setBackgroundImage(Image image, int style, boolean cache, boolean repeat) {
		
	}
	
	public void setError(boolean isError, String errmsg) {
		super.impl_setError(isError, errmsg);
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
	public void setRequiredMark(boolean isRequired) {
		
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
	public void setForeColor(String res) {

	}
	
	@Override
	public void setBackColor(String res) {

	}
}
