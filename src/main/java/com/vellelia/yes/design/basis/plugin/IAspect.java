package com.vellelia.yes.design.basis.plugin;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.global.GlobalSetting;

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

	/**
	 * The solution path of the edited resource; an aspect that does not know its editor's path
	 * gives the designer's current solution path.
	 */
	public default String getSolutionPath() {
		return GlobalSetting.getSolutionPath();
	}

	/**
	 * Switches editing of the diff (extension) layer; an aspect without a diff mode ignores it.
	 */
	public default void setDiffEdit(boolean diffEdit) {
	}

	public default boolean isDiffEdit() {
		return false;
	}
}
