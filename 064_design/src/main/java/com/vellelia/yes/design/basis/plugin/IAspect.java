package com.vellelia.yes.design.basis.plugin;

import com.vellelia.yes.design.basis.cmd.CmdQueue;

import javafx.scene.Node;

/**
 * One editing view of a plugin; it exposes its own toolbar, node, clipboard actions and command
 * queue.
 */
public interface IAspect {
	public Node getToolBar();
	
	/**
	 * Returns the node shown for this aspect; the toolbar is separate and obtained through
	 * getToolBar.
	 */
	public Node toNode();
	
	/**
	 * 装载
	 * @throws Throwable
	 */
	public void load() throws Throwable;
	
	/**
	 * 复制
	 */
	public void copy();
	
	/**
	 * 剪切
	 */
	public void cut();
	
	/**
	 * 粘贴
	 */
	public void paste();
	
	/**
	 * 删除
	 */
	public void delete();
	
	public void setMetaObject(Object obj);
	
	/**
	 * The container that showContainer places this aspect's content into.
	 */
	public void setDefaultContainer(IContainer container);
	
	public void showContainer();
	
	public CmdQueue getCmdQueue();
}
