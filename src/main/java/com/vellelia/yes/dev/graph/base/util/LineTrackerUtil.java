/*
 * Adds or removes the connector overlay for a node on the pane found through UIUtil. Any existing
 * overlay is removed before a new one is added, and removal shares RectTrackerUtil's search for
 * any SelectTracker that wraps the node.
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
public class LineTrackerUtil {
	
	public static void markTracker(Node node, boolean islocked) {
		if (islocked) {
			installTracker(node);
		} else {
			unstallTracker(node);
		}
	}
	
	/**
	 * 安装到画布中
	 * 
	 * @param node
	 */
	public static void installTracker(Node node) {
		// Removing first keeps repeated installs from stacking several overlays on one node.
		unstallTracker(node);
		LineTracker tracker = new LineTracker(node);
		
		// The tracker is built before this lookup; if the node has no pane-handler ancestor, the
		// tracker is discarded.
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
		RectTrackerUtil.unstallTracker(node);
	}

}
