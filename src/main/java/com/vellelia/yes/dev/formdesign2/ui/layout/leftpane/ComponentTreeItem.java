/*
 * A tree node whose displayed text is its key and caption, carrying the design component and
 * overrides matched to that key plus the keys of its child components. getLayoutKeys walks the
 * attached component depth-first and collects the keys of panels only.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.leftpane;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.layout.overrides.BaseComponentOverrides;

import java.util.ArrayList;

import javafx.scene.control.TreeItem;

public class ComponentTreeItem extends TreeItem<String>{
	private String key = null;
	private String caption = null;	
	private boolean isPanel = false;
	private boolean isList = false;
	
	private BaseDesignComponent2 component = null;
	private BaseComponentOverrides overrieds = null;
	
	/**
	 * Filled by ComponentTreePane.travelTree with each child component's key, in the panel's child
	 * order.
	 */
	private ArrayList<Object> keys = new ArrayList<Object>();
	
	public ComponentTreeItem(String key, String caption, boolean isPanel, boolean isList) {
		// The displayed value is fixed here: key "Main" with caption "Body" shows "Main Body", and
		// later calls to setKey or setCaption leave the shown text unchanged.
		super(key + " " + caption);
		
		this.key = key;
		this.caption = caption;
		this.isPanel = isPanel;
		this.isList = isList;
		
		this.setExpanded(true);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean isPanel() {
		return isPanel;
	}

	public void setPanel(boolean isPanel) {
		this.isPanel = isPanel;
	}
	
	public boolean isList() {
		return isList;
	}

	// component
	public BaseDesignComponent2 getComponent() {
		return component;
	}

	public void setComponent(BaseDesignComponent2 component) {
		this.component = component;
	}

	// overrides
	public BaseComponentOverrides getOverrieds() {
		return overrieds;
	}

	public void setOverrieds(BaseComponentOverrides overrieds) {
		this.overrieds = overrieds;
	}

	// keys
	public ArrayList<Object> getKeys() {
		return keys;
	}

	/**
	 * Starts from the component set through setComponent, so that must be non-null before this is
	 * called.
	 */
	public ArrayList<String> getLayoutKeys() {		
		ArrayList<String> layoutKeys = new ArrayList<String>();
		
		this.traverlLayout(layoutKeys, component);	
		
		return layoutKeys;
	}
	
	/**
	 * Pre-order walk that only descends through panels, so a non-panel child adds nothing and its
	 * subtree is not visited. For panel A holding field B and panel C, the result is ["A", "C"]; a
	 * non-panel root gives an empty list.
	 */
	public void traverlLayout(ArrayList<String> layoutKeys, BaseDesignComponent2 component) {
		if(component.isPanel()) {
			layoutKeys.add(component.getKey());
			
			BaseDesignPanel2 panel = (BaseDesignPanel2)component;			
			for( int i = 0; i < panel.getComponents().size(); i++) {
				traverlLayout(layoutKeys, panel.getComponents().get(i));
			}
		}
	}	
}
