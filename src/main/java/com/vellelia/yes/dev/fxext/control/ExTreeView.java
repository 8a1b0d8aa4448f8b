/*
 * Autoscrolling tree view that installs ExTreeViewSkin and holds the handler that the skin calls
 * when something is dropped on a cell.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.dev.entrydesign.AutoscrollTreeView;

import javafx.scene.control.Skin;

public class ExTreeView<T> extends AutoscrollTreeView<T> {
	
	private IExTreeViewHandler handler = null;
	
	@Override
    protected Skin<?> createDefaultSkin() {
        return new ExTreeViewSkin<T>(this);
    }
	
	public void setHandler(IExTreeViewHandler handler) {
		this.handler = handler;
	}

	public IExTreeViewHandler getHandler() {
		return this.handler;
	}

}
