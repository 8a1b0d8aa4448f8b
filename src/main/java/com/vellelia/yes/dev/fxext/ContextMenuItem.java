/*
 * A JavaFX menu item that carries two arbitrary objects, an owner and a context, fixed at
 * construction and readable by whoever handles the item's events.
 */
package com.vellelia.yes.dev.fxext;

import javafx.scene.control.MenuItem;

public class ContextMenuItem extends MenuItem {
	protected Object owner = null;
	protected Object context = null;
	
	public  ContextMenuItem(String text, Object owner, Object context){
		super(text);
		this.owner = owner;
		this.context = context;
	}
	
	public Object getContext(){
		return this.context;
	}
	
	public Object getOwner(){
		return this.owner;
	}
}
