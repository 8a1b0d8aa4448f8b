/*
 * Wraps a FlowLayoutPanelImpl as the JavaFX region of a form component. addComponent adds the
 * component's node to the impl, stores its definition height in the node's properties under
 * "p_height" when one exists, and registers the component as a child. Visibility, enabled state
 * and error state go to the base class. repaint only requests a new layout, and value and text
 * accessors return null.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.collections.ObservableMap;
import javafx.geometry.Dimension2D;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class FlowLayoutPanel extends BasePanel{
	
	/**
	 * Region returned by toRegion and the target of the event filter added in the constructor.
	 */
	private FlowLayoutPanelImpl impl = null;

	public FlowLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new FlowLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, impl);
	}
	
	@Override
	public int getComponentType() {
		return 7;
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
	 * The "p_height" entry is written only when the component has a definition height; without
	 * one, the key is left as it was.
	 */
	public void addComponent(BaseComponent component){
    	this.impl.addNode(component.toNode());
    	ObservableMap<Object, Object> map = component.toNode().getProperties();
		DefSize height = null;
		if ((height = component.getDefHeight()) != null) {
			map.put("p_height", height);
		}
    	this.addChild(component);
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
		// Updates both the base component state and the JavaFX node's visibility.
		super.impl_setVisible(visible);
		this.toNode().setVisible(visible);
	}

	@Override
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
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
		// Only requests a new layout pass from the impl.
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
