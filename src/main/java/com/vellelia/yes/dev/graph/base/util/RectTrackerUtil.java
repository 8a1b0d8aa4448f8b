/*
 * Adds or removes a node's rectangular selection overlay as a child of the pane that UIUtil finds
 * above the node. Any earlier overlay is removed before a new one is added. Removal matches any
 * SelectTracker, so LineTrackerUtil uses it as well.
 */
package com.vellelia.yes.dev.graph.base.util;

import com.vellelia.yes.dev.graph.base.IGraphPaneHandler;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * 选择跟踪
 *
 * 
 *
 */
public class RectTrackerUtil {
	
	/**
	 * 安装到画布中
	 * 
	 * @param node
	 */
	public static void installTracker(Node node) {
		unstallTracker(node);
		// The tracker is built before the lookup below; if no pane handler is found, it is simply
		// dropped.
		RectTracker tracker = new RectTracker(node);
		
		IGraphPaneHandler paneHandler = UIUtil.findPaneHanlder(node);
		if (paneHandler == null) {
			return;
		}
		
		Pane pane = paneHandler.getPane();
		
		pane.getChildren().add(tracker);
	}
	
	/**
	 * 从画布中移除
	 * 
	 * @param node
	 */
	public static void unstallTracker(Node node) {
		IGraphPaneHandler paneHandler = UIUtil.findPaneHanlder(node);
		if (paneHandler == null) {
			return;
		}
		
		Pane pane = paneHandler.getPane();
		
		// Trackers are matched by node identity, and only the first match is removed.
		for (Node children : pane.getChildren()) {
			if (!(children instanceof SelectTracker)) {
				continue;
			}
			
			SelectTracker tracker = (SelectTracker) children;
			if (tracker.getNode() == node) {
				pane.getChildren().remove(tracker);
				
				// Breaking right after the removal stops the for-each loop from going on over a
				// list it has just changed, which would throw ConcurrentModificationException.
				break;
			}
		}
	}

}
