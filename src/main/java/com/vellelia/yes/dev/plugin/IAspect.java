/*
 * Declares a JavaFX view of an editing aspect: it supplies its toolbar and root node, loads its
 * content, runs copy, cut, paste and delete, takes a meta object and a default container, and
 * exposes its command queue.
 */
package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.dev.designaspect.container.IContainer;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import javafx.scene.Node;

public interface IAspect {
	
	Node getToolBar();

	Node toNode();

	void load() throws Throwable;
	
    void copy();
    
    void cut();
    
    void paste();
    
    void delete();
    
    public void setMetaObject(AbstractMetaObject metaObject);
    
    void setDefaultContainer(IContainer container);
    
    public void showContainer();
    
    CmdQueue getCmdQueue();
}
