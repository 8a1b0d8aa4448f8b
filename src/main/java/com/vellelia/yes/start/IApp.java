/*
 * Declares the hooks an app provides: link to its starter, init, update, URL and skin setters,
 * cleanup, and a JavaFX Region to display.
 */
package com.vellelia.yes.start;

import javafx.scene.layout.Region;

public interface IApp {
	public void setStarter(IStarter starter);
	public void update() throws Throwable;
	public void init() throws Throwable;
	public Region toRegion();
	public void setURL(String value);
	public void setExtSkin(String value);
	public void clean();	
}
