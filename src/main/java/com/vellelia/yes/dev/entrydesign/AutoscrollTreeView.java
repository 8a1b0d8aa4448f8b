package com.vellelia.yes.dev.entrydesign;

import javafx.animation.AnimationTimer;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TreeView;
import javafx.scene.input.DragEvent;

/**
 * A tree view that scrolls by itself while something is dragged over it near its top or bottom
 * edge, so a drop target out of sight can be reached.
 */
public class AutoscrollTreeView<T> extends TreeView<T> {

	/** Height of the band along the top and bottom edge that starts the scrolling. */
	private static final double EDGE = 20;

	/** Share of the scroll range moved on each frame while the pointer stays in the band. */
	private static final double STEP = 0.01;

	/** -1 scrolls up, 1 scrolls down, 0 stands still. */
	private int direction = 0;

	private final AnimationTimer scroller = new AnimationTimer() {
		@Override
		public void handle(long now) {
			ScrollBar bar = getVerticalBar();
			// The bar is looked up on every frame, since it may not exist yet or may be replaced.
			if (bar == null || direction == 0) {
				return;
			}
			// Moves one hundredth of the range per frame. With min 0 and max 1, a value of 0.5
			// becomes 0.51 going down.
			double value = bar.getValue() + direction * STEP * (bar.getMax() - bar.getMin());
			bar.setValue(Math.max(bar.getMin(), Math.min(bar.getMax(), value)));
		}
	};

	public AutoscrollTreeView() {
		super();
		addEventFilter(DragEvent.DRAG_OVER, event -> {
			double y = event.getY();
			if (y < EDGE) {
				direction = -1;
			} else if (y > getHeight() - EDGE) {
				direction = 1;
			} else {
				direction = 0;
			}
			// Started on every drag-over. When the pointer leaves the bands, direction 0 keeps the
			// timer ticking without moving until one of the events below stops it.
			scroller.start();
		});
		// Leaving the view, dropping, or ending the drag all stop the timer.
		addEventFilter(DragEvent.DRAG_EXITED, event -> stopScroll());
		addEventFilter(DragEvent.DRAG_DROPPED, event -> stopScroll());
		addEventFilter(DragEvent.DRAG_DONE, event -> stopScroll());
	}

	private void stopScroll() {
		direction = 0;
		scroller.stop();
	}

	private ScrollBar getVerticalBar() {
		for (Node node : lookupAll(".scroll-bar")) {
			if (node instanceof ScrollBar && ((ScrollBar) node).getOrientation() == Orientation.VERTICAL) {
				return (ScrollBar) node;
			}
		}
		return null;
	}
}
