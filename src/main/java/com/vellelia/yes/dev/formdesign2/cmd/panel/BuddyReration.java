/*
 * Mutable, package-private holder that pairs a main design component with its buddy while a buddy
 * relation is being linked. Either side can be replaced later through its setter.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

/**
 * 这个类是用来接buddy关系的时候用的。
 *
 */
class BuddyReration {

	private BaseDesignComponent2 mainComponent = null;	
	private BaseDesignComponent2 buddyComponent = null;
	
	/**
	 * Stores both references as given, with no null check, so either side may be null.
	 */
	public BuddyReration(BaseDesignComponent2 mainComponent, BaseDesignComponent2 buddyComponent) {
		this.mainComponent = mainComponent;
		this.buddyComponent = buddyComponent;
	}
	
	public void setBuddyComponent(BaseDesignComponent2 buddyComponent) {
		this.buddyComponent = buddyComponent;
	}
	
	public BaseDesignComponent2 getBuddyComponent() {
		return buddyComponent;
	}
	
	public void setMainComponent(BaseDesignComponent2 mainComponent) {
		this.mainComponent = mainComponent;
	}
	
	public BaseDesignComponent2 getMainComponent() {
		return mainComponent;
	}
	
}
