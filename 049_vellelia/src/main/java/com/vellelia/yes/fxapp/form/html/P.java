/*
 * Wraps a JavaFX Text node as a form component: toNode hands that node to the layout, and setText
 * is the one method that changes what it shows. Visibility, enablement, error state and margin go
 * through the BaseComponent helpers, while the value and text getters return null and the size,
 * font, color, padding, background and focus methods leave the node unchanged.
 */
package com.vellelia.yes.fxapp.form.html;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class P extends BaseComponent {
	
	/**
	 * Created in the constructor and never replaced, so the node returned by toNode is the same
	 * one setText updates.
	 */
	private Text impl = null;
	
	public P(IComponentSite componentSite, BaseComponent component) {
		super(componentSite, component);
		impl = new Text();
	}
	
	@Override
	public Node toNode() {
		return impl;
	}
		
	@Override
	public int getComponentType() {
		return 0;
	}
	
	@Override 
	public Dimension2D getPreferredSize(int wHint, int hHint) {
		// No preferred size is computed, whatever the hints passed in.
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
	
	public void setText(String text) {
		impl.setText(text);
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
		// Returns null even after setText, since the text is held only by the Text node.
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
