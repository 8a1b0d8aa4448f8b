/*
 * Holds one field's key and caption plus visible and enabled flags. The flags are observable
 * properties that start false, and the setters keep them consistent.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.SimpleBooleanProperty;

class FieldEntry {
	private String key;
	private String caption;
	private SimpleBooleanProperty visible = new SimpleBooleanProperty(false);
	private SimpleBooleanProperty enable = new SimpleBooleanProperty(false);
	private boolean enableDisable = false;
	
	public FieldEntry(){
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
	
	/**
	 * Returns the live property; setting it directly skips the visible/enabled coupling that
	 * setVisible and setEnable apply.
	 */
	public SimpleBooleanProperty isVisible(){
		return visible;
	}
	
	// A hidden field cannot stay enabled
	public void setVisible(boolean b){
		visible.setValue(b);
		if(!b){
			enable.set(b);
		}
	}
	
	/**
	 * Like isVisible, hands out the property itself, so a value set through it does not make the
	 * field visible.
	 */
	public SimpleBooleanProperty isEnable(){
		return enable;
	}
	
	// An enabled field is always visible
	public void setEnable(boolean b){
		enable.setValue(b);
		if(b){
			visible.set(b);
		}
	}
	
	public void setEnableDisable(boolean b){
		this.enableDisable = b;
	}
	
	
	public boolean isEnableDisable(){
		return this.enableDisable;
	}
}
