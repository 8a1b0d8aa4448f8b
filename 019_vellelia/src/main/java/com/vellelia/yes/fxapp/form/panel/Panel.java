/*
 * Hosts child components in a PanelImpl pane, which places them by float and position properties
 * stored on each child node. toRegion returns that pane. addComponent puts a child's node in the
 * pane and registers the component with the base panel. Visibility, enable and error state go
 * through the base class, and repaint requests a new layout. Value, text and preferred-size
 * getters return null, and the max-size setters do nothing.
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
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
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
	
	@Override
	public String getStringValue() {
		return null;
	}
	
	@Override
	public String getText() {
		return null;
	}
	
	/**
	 * Only the max height is lifted to Double.MAX_VALUE; the child's max width is left as it is.
	 */
	public void addComponent(BaseComponent component) {
		component.setMaxHeight(Double.MAX_VALUE);
		this.impl.getChildren().add(component.toNode());
		this.addChild(component);
	}
	
	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.toNode().setVisible(b);
	}
	
	@Override
	public void setEnable(boolean b) {
		super.impl_setEnable(b);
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
