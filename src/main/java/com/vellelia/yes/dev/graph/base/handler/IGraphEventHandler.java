/*
 * Callback contract for filling an anchor's context menu and for running an action.
 */
package com.vellelia.yes.dev.graph.base.handler;

import javafx.scene.control.ContextMenu;

/*
 * 流程图事件处理器接口
 */
public interface IGraphEventHandler {
	
	/**
	 * 在画节点或线时触发的填充上下文菜单
	 * @param menu
	 */
	void fireFillAnchorPopMenu(ContextMenu menu);
	
	void fireDoAction();

}
