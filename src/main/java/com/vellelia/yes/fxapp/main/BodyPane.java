/*
 * Lays out each child as a full-height column, stacked downward. Each child gets the configured
 * body width and is placed left, centred or right within the space left after insets and fixed
 * margins, then shifted right by a fixed left margin. Percentage and fill margins take no space.
 */
package com.vellelia.yes.fxapp.main;

import com.vellelia.yigo.common.def.DefSize;

import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class BodyPane extends Pane {
	private HPos hPos = HPos.LEFT;
	private VPos vPos = VPos.TOP;
	/**
	 * Defaults to 100 with size type 1, which is a percentage: the full available width.
	 */
	private DefSize bodyWidth = new DefSize(1, 100);
	private DefSize leftMargin = null;
	private DefSize rightMargin = null;

	public void setHPos(HPos pos) {
		hPos = pos;
	}

	public void setVPos(VPos pos) {
		vPos = pos;
	}

	public void setBodyWidth(DefSize size) {
		bodyWidth = size;
	}

	public void setLeftMargin(DefSize leftMargin) {
		this.leftMargin = leftMargin;
	}

	public void setRightMargin(DefSize rightMargin) {
		this.rightMargin = rightMargin;
	}

	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();

		// Example: width 800, insets of 10 on each side, and fixed margins of 50 left and 30 right
		// leave 800-20-50-30 = 700 for the body.
		double availableWidth = width - left - right;
		double availableHeight = height - top - bottom;

		// 尺寸类型: 0 固定, 1 百分比, 2 填充
		if (leftMargin != null) {
			if (leftMargin.getSizeType() == 0) {
				availableWidth -= leftMargin.getSize();
			}
		}
		if (rightMargin != null) {
			if (rightMargin.getSizeType() == 0) {
				availableWidth -= rightMargin.getSize();
			}
		}

		double y = 0;
		Insets margin = new Insets(0, 0, 0, 0);
		List<Node> children = getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Node item = children.get(i);
			double bodyWidthV = 0;
			switch (bodyWidth.getSizeType()) {
			case 0:
				bodyWidthV = bodyWidth.getSize();
				break;
			case 1:
				// With 700 available, the default 100% gives a 700-wide body, and 50% would give
				// 350.
				bodyWidthV = availableWidth * bodyWidth.getSize() / 100;
				break;
			case 2:
				bodyWidthV = availableWidth;
				break;
			}
			double x = 0;
			if (hPos == HPos.LEFT) {
				x = left;
			} else {
				if (hPos == HPos.CENTER) {
					// Centring uses only the available width: 700 available and a 350 body give x
					// = 175, and a fixed left margin of 50 then moves it to 225. The left inset is
					// added only in the LEFT case.
					x = (availableWidth - bodyWidthV) / 2;
				} else if (hPos == HPos.RIGHT) {
					x = (availableWidth - bodyWidthV);
				}
			}
			if (leftMargin != null) {
				if (leftMargin.getSizeType() == 0) {
					x += leftMargin.getSize();
				}
			}
			layoutInArea(item, x, y, bodyWidthV, availableHeight, 0, margin, hPos, vPos);
			// Each child takes one full available height, so children stack vertically, one below
			// another.
			y += availableHeight;
		}
	}
}
