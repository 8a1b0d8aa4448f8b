/*
 * Callback contract for a graph pane host: it hands out its Pane and element views, and it
 * receives double-click, right-click and anchor pop-up menu fill events.
 */
package com.vellelia.yes.dev.graph.base;

import com.vellelia.yes.dev.graph.base.view.AbstractElement;

import java.util.List;

import javafx.scene.control.ContextMenu;
import javafx.scene.layout.Pane;

public interface IGraphPaneHandler {
	Pane getPane();

	List<AbstractElement<?>> getElementViews();

	void fireFillAnchorPopMenu(ContextMenu menu, int index);

	void fireElementDBClick(AbstractElement<?> element);

	void fireElementRightClick(AbstractElement<?> element);
}
