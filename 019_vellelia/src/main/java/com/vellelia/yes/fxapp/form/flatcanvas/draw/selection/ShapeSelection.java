/*
 * Tracks the shapes selected on a board and shows eight small handle squares around each one.
 * Every change to the observable list runs _mark, which adds handles to the board as temporary
 * nodes and records them per shape; _clearMark removes them all. select clears first, so it leaves
 * exactly one shape selected and then notifies the board.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw.selection;

import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDrawBoard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Shape;

public class ShapeSelection {
	private IDrawBoard board = null;
	private ObservableList<Shape> lstSelectedNodes = FXCollections.observableArrayList();
	private HashMap<Shape, Group<BorderRect>> mapGroups = new HashMap<Shape, Group<BorderRect>>();

	public ShapeSelection(IDrawBoard board) {
		this.board = board;
		// The listener rebuilds handles for every selected shape, so old handles must be removed
		// before the list changes to avoid doubles.
		this.lstSelectedNodes.addListener(new ListChangeListener<Shape>() {
			@Override
			public void onChanged(Change<? extends Shape> c) {
				_mark();
			}
		});
	}

	public void select(Shape node) {
		this.clear();
		if (!lstSelectedNodes.contains(node)) {
			lstSelectedNodes.add(node);
			board.fireSelectionChanged();
		}
	}

	public Shape getSelectedShape() {
		if (lstSelectedNodes.isEmpty()) {
			return null;
		}
		return lstSelectedNodes.get(0);
	}

	public void clear() {
		// Handles are removed before the list is emptied; the resulting change finds an empty
		// list, so no new handles are added.
		this._clearMark();
		lstSelectedNodes.clear();
	}

	public boolean contains(Node node) {
		return lstSelectedNodes.contains(node);
	}

	private void _clearMark() {
		for (Map.Entry<Shape, Group<BorderRect>> entry : mapGroups.entrySet()) {
			Group<BorderRect> group = entry.getValue();
			Iterator<BorderRect> iter = group.iterator();
			while (iter.hasNext()) {
				BorderRect rect = iter.next();
				board.removeTempNode(rect);
			}
		}
		mapGroups.clear();
	}

	private void _mark() {
		for (Shape shape : lstSelectedNodes) {
			Group<BorderRect> g = new Group<BorderRect>();
			Bounds bounds = shape.getLayoutBounds();
			int minX = (int) bounds.getMinX();
			int minY = (int) bounds.getMinY();
			int width = (int) bounds.getWidth();
			int height = (int) bounds.getHeight();

			for (int i = 0; i < 3; i++) {
				// With minX 10 and width 41, width / 2 is 20, so handle columns sit at x = 10, 30
				// and 50.
				int x = minX + (width / 2) * i;

				for (int j = 0; j < 3; j++) {
					int y = minY + (height / 2) * j;

					// The centre point is skipped, leaving eight handles at the corners and edge
					// midpoints.
					if (i == 1 && j == 1) {
						continue;
					}

					BorderRect borderRect = new BorderRect(x, y);
					borderRect.setStroke(Color.GRAY);
					g.add(borderRect);
					board.addTempNode(borderRect);
				}
			}

			mapGroups.put(shape, g);
		}
	}
}
