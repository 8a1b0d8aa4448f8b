/*
 * Callback that fills a context menu; the type constant tells whether a node or a line raised it.
 */
package com.vellelia.yes.dev.diagram.business.impl;

import javafx.scene.control.ContextMenu;

public interface IGraphEventHandler {

	public static final int TYPE_NODE_EVENT = 1;

	public static final int TYPE_LINE_EVENT = 2;

	public void fireFillAnchorPopMenu(ContextMenu contextMenu, int type);
}
