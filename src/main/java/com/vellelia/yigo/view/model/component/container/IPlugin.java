package com.vellelia.yigo.view.model.component.container;

import com.vellelia.yigo.tools.ve.VE;

/**
 * A pane an entry of the menu opens by its provider class (instead of a form): given the VE, then
 * loaded, and shown by a container as any pane.
 */
public interface IPlugin extends IContainerPane {
	public void setVE(VE ve);
	public void load() throws Throwable;
}
