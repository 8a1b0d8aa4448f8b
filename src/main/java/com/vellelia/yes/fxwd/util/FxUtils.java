package com.vellelia.yes.fxwd.util;

import javafx.geometry.Bounds;
import javafx.geometry.HPos;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.stage.Screen;

public class FxUtils {

	/**
	 * Screen position at which to show node next to parent: hpos/vpos say on which side of the
	 * parent (CENTER/BOTTOM: under it, left edges aligned), dx/dy shift it. With reposition, a
	 * node that would leave the parent's screen is moved back onto it (above the parent when
	 * there is no room below).
	 */
	public static Point2D pointRelativeTo(Node parent, Node node, HPos hpos, VPos vpos, double dx, double dy,
			boolean reposition) {
		// The parent's layout bounds in screen coordinates; every position below is a screen
		// position.
		Bounds b = parent.localToScreen(parent.getLayoutBounds());
		double w = node.prefWidth(-1);
		double h = node.prefHeight(-1);

		double x;
		if (hpos == HPos.LEFT) {
			x = b.getMinX() - w;
		} else if (hpos == HPos.RIGHT) {
			x = b.getMaxX();
		} else {
			x = b.getMinX();
		}
		double y;
		if (vpos == VPos.TOP) {
			y = b.getMinY() - h;
		} else if (vpos == VPos.BOTTOM) {
			y = b.getMaxY();
		} else {
			y = b.getMinY();
		}
		x += dx;
		y += dy;

		if (reposition) {
			// The screen is the one holding the parent's top-left corner, or the primary screen
			// when no screen holds it.
			Rectangle2D screen = screenOf(b.getMinX(), b.getMinY());
			// Flips the node above the parent, with dy reversed. For example, with the parent at y
			// 900 to 1000, h 200 and screen bottom 1080, 1200 overflows and y becomes 700.
			if (y + h > screen.getMaxY() && vpos == VPos.BOTTOM) {
				y = b.getMinY() - h - dy;
			}
			// Clamps to the screen. A node wider than the screen ends at the screen's left edge,
			// because the outer max wins.
			x = Math.max(screen.getMinX(), Math.min(x, screen.getMaxX() - w));
			y = Math.max(screen.getMinY(), Math.min(y, screen.getMaxY() - h));
		}
		return new Point2D(x, y);
	}

	private static Rectangle2D screenOf(double x, double y) {
		for (Screen s : Screen.getScreens()) {
			if (s.getVisualBounds().contains(x, y)) {
				return s.getVisualBounds();
			}
		}
		return Screen.getPrimary().getVisualBounds();
	}
}
