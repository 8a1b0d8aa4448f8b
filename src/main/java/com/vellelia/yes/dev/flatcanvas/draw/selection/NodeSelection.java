/*
 * Keeps the ordered list of selected views on a board and draws eight resize handles around each
 * of them. Any change to the list triggers SelectionChangeListener, which calls _mark to create
 * handles for every selected view. _clearMark takes all handles off the board and forgets them.
 * Moving the selection goes through trans, which shifts each view and then rebuilds the handles so
 * they follow the new bounds.
 */
package com.vellelia.yes.dev.flatcanvas.draw.selection;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.flatcanvas.draw.util.DirectionUtil;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

import java.util.HashMap;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.paint.Color;

public class NodeSelection {
	private IDrawBoard board = null;

	// 被选中的节点view
	private ObservableList<AbstractGraphView> lstSelectedNodes = FXCollections.observableArrayList();

	// 选中标记map 节点view->group<BorderRect>
	private HashMap<AbstractGraphView, Group<BorderRect>> mapGroups = new HashMap<>();

	public NodeSelection(IDrawBoard board) {
		this.board = board;
		this.lstSelectedNodes.addListener(new SelectionChangeListener(this));
	}

	/**
	 * add nodeView to selection
	 * 
	 * @param nodeView
	 * @param isMultiSelection
	 *            false 选了。以前的就没有了。true则是拖选
	 */
	public void add(AbstractGraphView nodeView, boolean isMultiSelection) {
		// A single selection first drops the previous selection and its handles; a multi selection
		// keeps them.
		if (!isMultiSelection) {
			this.clear();
		}
		// A view that is already selected is not added twice, and no selection event is fired for
		// it.
		if (!lstSelectedNodes.contains(nodeView)) {
			lstSelectedNodes.add(nodeView);
			board.fireSelectionChanged();// 激活单击选中节点
		}
	}

	/**
	 * Builds a new list on each call, so later selection changes do not show up in it; every
	 * selected view must implement IPropertyObject, or the cast fails with ClassCastException.
	 */
	public ObservableList<IPropertyObject> getSelectedPropObjects() {
		ObservableList<IPropertyObject> lstPropObj = FXCollections.observableArrayList();
		for (AbstractGraphView nodeView : lstSelectedNodes) {
			lstPropObj.add((IPropertyObject) nodeView);
		}

		return lstPropObj;
	}

	/**
	 * This is the live list: adding to it or removing from it triggers the listener and so draws
	 * new handles.
	 */
	public ObservableList<AbstractGraphView> getSelectedNodes() {
		return lstSelectedNodes;
	}

	public void clear() {
		// Handles are removed first, while the map still holds them; clearing the list then fires
		// the listener, whose _mark finds nothing left to draw.
		this._clearMark();
		lstSelectedNodes.clear();
	}

	public boolean contains(Node node) {
		return lstSelectedNodes.contains(node);
	}

	public void trans(int dx, int dy) {
		for (AbstractGraphView view : lstSelectedNodes) {
			view.trans(dx, dy);
		}
		remark();// 重置标记大小
	}

	public void remark() {
		this._clearMark();
		this._mark();
		// Here the change event fires only when the selection is empty.
		if (lstSelectedNodes.size() == 0) {
			board.fireSelectionChanged();
		}
	}

	private void _clearMark() {
		for (Map.Entry<AbstractGraphView, Group<BorderRect>> entry : mapGroups.entrySet()) {
			Group<BorderRect> group = entry.getValue();
			for (BorderRect rect : group) {
				board.removeTempNode(rect);
			}
		}
		mapGroups.clear();
	}

	/**
	 * Walks a 3 by 3 grid over each view's bounds. For example, minX 10, minY 20, width 100 and
	 * height 50 give x in 10, 60, 110 and y in 20, 45, 70. Integer division puts the far edge at
	 * startX + 2*(width/2), one unit short when the width is odd.
	 */
	final void _mark() {
		for (AbstractGraphView view : lstSelectedNodes) {
			Group<BorderRect> rects = new Group<>();
			Bounds bounds = view.getBounds();

			int startX = (int) bounds.getMinX();
			int startY = (int) bounds.getMinY();
			int width = (int) bounds.getWidth();
			int height = (int) bounds.getHeight();

			for (int i = 0; i < 3; i++) {
				int x = startX + (width / 2) * i;
				for (int j = 0; j < 3; j++) {
					int y = startY + (height / 2) * j;
					BorderRect rect = null;
					// Skipping the grid center leaves the four corners and the four edge
					// midpoints.
					if (i == 1 && j == 1) {
						continue;
					}
					rect = new BorderRect(board, view, x, y);
					// The row index j and the column index i choose the handle's direction.
					rect.setDirection(DirectionUtil.getDirection(j, i));
					rect.setStroke(Color.GRAY);
					rects.add(rect);
					board.addTempNode(rect);
				}
			}
			mapGroups.put(view, rects);
		}
	}
}
