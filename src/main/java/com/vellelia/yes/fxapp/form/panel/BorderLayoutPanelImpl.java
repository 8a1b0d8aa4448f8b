/*
 * Overrides BorderPane layout so that size definitions from the owning BorderLayoutPanel can set
 * region sizes. Top and bottom take the full content width; each uses a fixed definition height if
 * one exists, otherwise its preferred height. Left and right fill the band between them, using a
 * fixed definition width or their preferred width. The center takes whatever rectangle remains.
 * Each node is resized first and then placed with positionInArea, which uses the BorderPane
 * alignment when one is set.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yigo.common.def.DefSize;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

public class BorderLayoutPanelImpl extends BorderPane {

	/**
	 * Owning panel; layout reads component size definitions through its getters.
	 */
	private BorderLayoutPanel panel;
	/**
	 * Zero margin used for the center.
	 */
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

	public BorderLayoutPanelImpl(BorderLayoutPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	protected void layoutChildren() {
		final Insets insets = getInsets();
		final double width = getWidth();
		final double height = getHeight();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double right = insets.getRight();
		final double bottom = insets.getBottom();
		final double w = width - left - right;
		final double h = height - top - bottom;

		Node center = getCenter();
		Node right1 = getRight();
		Node bottom1 = getBottom();
		Node left1 = getLeft();
		Node top1 = getTop();
		double topHeight = 0;
		// A missing or unmanaged top leaves topHeight at 0, so the side regions and the center
		// start at the top inset.
		if (top1 != null && top1.isManaged()) {
			Insets margin = new Insets(0, 0, 0, 0);

			// size type 0: fixed size
			DefSize ds;
			// Only size type 0 (fixed) is honoured; any other or missing definition falls back to
			// prefHeight(w).
			if ((ds = this.panel.getTop().getDefHeight()) != null && ds.getSizeType() == 0) {
				topHeight = ds.toFixSize();
			} else {
				topHeight = top1.prefHeight(w);
			}

			// positionInArea only moves a node, so its size is set here first.
			top1.resize(w, topHeight);

			final Pos alignment = getAlignment(top1);
			// With no alignment set for this child, it defaults to left and top.
			HPos halignment = (alignment != null? alignment.getHpos(): HPos.LEFT) ;
			VPos valignment = (alignment != null?alignment.getVpos(): VPos.TOP);
			positionInArea(top1, left, top, w, topHeight, 0, margin, halignment, valignment, isSnapToPixel());
		}
		
		double bottomHeight = 0;
		if (bottom1 != null && bottom1.isManaged()) {
			Insets margin = new Insets(0, 0, 0, 0);
			DefSize ds;
			if ((ds = this.panel.getButtom().getDefHeight()) != null && ds.getSizeType() == 0) {
				bottomHeight = ds.toFixSize();
			} else {
				bottomHeight = bottom1.prefHeight(w);
			}

			bottom1.resize(w, bottomHeight);

			final Pos alignment = getAlignment(bottom1);
			HPos halignment = (alignment != null? alignment.getHpos(): HPos.LEFT) ;
			VPos valignment = (alignment != null?alignment.getVpos(): VPos.BOTTOM);
			// The bottom sits flush with the lower edge; example: top inset 0, h = 500,
			// bottomHeight 40 puts it at y = 460.
			positionInArea(bottom1, left, top + h - bottomHeight, w, bottomHeight, 0, margin, halignment, valignment, isSnapToPixel());
		}

		double leftWidth = 0;
		if (left1 != null && left1.isManaged()) {
			Insets margin1 = new Insets(0, 0, 0, 0);
			// t is the height of the band between top and bottom; it is given to prefWidth and
			// used as the left node's height.
			double t = h - topHeight - bottomHeight;
			DefSize ds;
			if ((ds = this.panel.getLeft().getDefWidth()) != null && ds.getSizeType() == 0) {
				leftWidth = ds.toFixSize();
			} else {
				leftWidth = left1.prefWidth(t);
			}
			left1.resize(leftWidth, t);

			final Pos alignment = getAlignment(left1);
			HPos halignment = (alignment != null? alignment.getHpos(): HPos.LEFT) ;
			VPos valignment = (alignment != null?alignment.getVpos(): VPos.TOP);
			positionInArea(left1, left, top + topHeight, leftWidth, h - topHeight - bottomHeight, 0, margin1, halignment, valignment, isSnapToPixel());
		}

		double rightWidth = 0;
		if (right1 != null && right1.isManaged()) {
			Insets margin2 = new Insets(0, 0, 0, 0);
			double s = h - topHeight - bottomHeight;
			DefSize ds;
			if ((ds = this.panel.getRight().getDefWidth()) != null && ds.getSizeType() == 0) {
				rightWidth = ds.toFixSize();
			} else {
				rightWidth = right1.prefWidth(s);
			}
			right1.resize(rightWidth, s);

			final Pos alignment = getAlignment(right1);
			HPos halignment = (alignment != null? alignment.getHpos(): HPos.RIGHT) ;
			VPos valignment = (alignment != null?alignment.getVpos(): VPos.TOP);
			// The right node is aligned to the right edge: x = left + w - rightWidth, with
			// HPos.RIGHT as its default alignment.
			positionInArea(right1, left + w - rightWidth, top + topHeight, rightWidth, h - topHeight - bottomHeight, 0, margin2, halignment, valignment, isSnapToPixel());
		}

		if (center != null && center.isManaged()) {
			final Pos alignment = getAlignment(center);
			// Example: w = 800, leftWidth 150, rightWidth 100 gives a 550-wide center starting 150
			// to the right of the left inset.
			center.resize(w - leftWidth - rightWidth, h - topHeight - bottomHeight);
			HPos halignment = (alignment != null? alignment.getHpos(): HPos.CENTER) ;
			VPos valignment = (alignment != null?alignment.getVpos(): VPos.CENTER);
			positionInArea(center, left + leftWidth, top + topHeight, w - leftWidth - rightWidth, h - topHeight - bottomHeight, 0, EMPTY_INSETS, halignment, valignment, isSnapToPixel());
		}
	}
}
