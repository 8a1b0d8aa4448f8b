/*
 * Lays out children from properties stored in each node's property map: size DefSizes, "p_margin",
 * "p_float", "p_position" and the edge offsets. Children with position 2 are pinned by their
 * offsets. All others flow in rows, where float type 2 packs from a left cursor and type 3 from a
 * right cursor. layoutChildren carries the row state across the loop, so the order of children
 * decides where each one lands. computePrefHeight estimates the height separately and does not
 * repeat the row breaking.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class PanelImpl extends Pane {

	@Override
	protected double computePrefHeight(double width) {
		// Panel的高度，有以下两种情况
		// 1. 如果设定了panel的固定高度，那么直接返回所设定的高度
		// 2. 否则，浮动组件与第一个不浮动组件中的最高高度，再加上其余不浮动组件的高度之和
		double panelHeight = 0;
		Insets zero_margin = new Insets(0, 0, 0, 0);

		// 第1种情况
		DefSize phs = (DefSize) getProperties().get("p_height");
		if (phs != null && phs.getSizeType() == 0) {
			panelHeight = phs.toFixSize();
		} else {

			// 第2种情况
			double floatHeight = 0;
			double notFloatHeight = 0;
			int i = 0;
			for (Node comp : getChildren()) {
				DefSize ös = (DefSize) comp.getProperties().get("p_height");
				Insets margin = (Insets) comp.getProperties().get("p_margin");
				if (margin == null) {
					margin = zero_margin;
				}

				double h = 0;
				if (ös != null) {
					// Any child "p_height" is converted with toFixSize, whatever its size type;
					// only a missing one falls back to the preferred height.
					h = ös.toFixSize();
				} else {
					h = comp.prefHeight(width);
				}
				double tempomponentHeight = h + (margin.getTop() + margin.getBottom());

				// 2: 左浮动, 3: 右浮动
				Integer flow = (Integer) comp.getProperties().get("p_float");
				// Take children A (not floating, 50), B (float 2, 30) and C (not floating, 20)
				// with no margins. A sets floatHeight to 50 as index 0, B keeps max(50, 30) = 50,
				// and C adds 20, giving 70 before insets. Only the very first child can take the i
				// == 0 branch, and only when it is not floating.
				if (flow != null && (flow.equals(2) || flow.equals(3))) {
					floatHeight = Math.max(floatHeight, tempomponentHeight);
				} else if (i == 0) {
					floatHeight = tempomponentHeight;
				} else {
					notFloatHeight += tempomponentHeight;
				}
				i++;
			}
			panelHeight = floatHeight + notFloatHeight;
		}
		return getInsets().getTop() + panelHeight + getInsets().getBottom();
	}

	@Override
	protected void layoutChildren() {
		Insets padding = getInsets();
		double wid = getWidth();
		double hi = getHeight();
		double paddingTop = padding.getTop();
		double paddingLeft = padding.getLeft();
		double paddingBottom = padding.getBottom();
		double paddingRight = padding.getRight();

		double containerContentWidth = wid - paddingLeft - paddingRight;
		double containerContentHeight = hi - paddingTop - paddingBottom;
		double lmax = paddingLeft + containerContentWidth;// 内容区域右边界的x坐标
		double rmax = paddingTop + containerContentHeight;// 内容区域下边界的y坐标
		Insets zero_margin = new Insets(0, 0, 0, 0);
		double note = paddingTop;// 当前行的y坐标
		double nextNote = paddingTop;// 下一行的y坐标
		double lnote = paddingLeft;
		double rnote = paddingLeft + containerContentWidth;// 最右边数据的x坐标

		// 布局属性
		double impl_width = 0;
		double impl_height = 0;
		for (Node comp : getChildren()) {
			Integer left = (Integer) comp.getProperties().get("p_left");
			Integer top = (Integer) comp.getProperties().get("p_top");
			Integer right = (Integer) comp.getProperties().get("p_right");
			Integer bottom = (Integer) comp.getProperties().get("p_bottom");
			Integer floating = (Integer) comp.getProperties().get("p_float");
			DefSize widthDefSize = (DefSize) comp.getProperties().get("p_width");
			DefSize heightDefSize = (DefSize) comp.getProperties().get("p_height");
			// Every child must carry an Integer "p_position", because the value is unboxed into an
			// int here.
			int position = (Integer) comp.getProperties().get("p_position");
			HPos xalignment = PanelLayoutUtils.getHPos(comp);
			VPos yalignment = PanelLayoutUtils.getVPos(comp);

			Insets margin = (Insets) comp.getProperties().get("p_margin");
			if (margin == null) {
				margin = zero_margin;
			}

			// 其他尺寸类型时保留上一个组件的宽度
			if (widthDefSize != null) {
				if (widthDefSize.getSizeType() == 0) {
					impl_width = widthDefSize.getSize();
				} else if (widthDefSize.getSizeType() == 1) {
					impl_width = containerContentWidth * widthDefSize.getSize() / 100.0;
				} else if (widthDefSize.getSizeType() == 2) {
					impl_width = comp.prefWidth(containerContentHeight);
				}
			} else {
				impl_width = comp.prefWidth(containerContentHeight);
			}

			// 其他尺寸类型时保留上一个组件的高度
			if (heightDefSize != null) {
				if (heightDefSize.getSizeType() == 0) {
					impl_height = heightDefSize.getSize();
				} else if (heightDefSize.getSizeType() == 1) {
					impl_height = containerContentHeight * heightDefSize.getSize() / 100.0;
				} else if (heightDefSize.getSizeType() == 2) {
					impl_height = comp.prefHeight(containerContentWidth);
				}
			} else {
				// With no "p_height", the preferred height is asked for at the width just
				// resolved, so the width must be worked out first.
				impl_height = comp.prefHeight(impl_width);
			}

			// Position 2 places a child by its edge offsets alone and leaves the flow cursors
			// untouched. Left and top are used as coordinates directly, while right and bottom are
			// measured in from the content edges. For example, lmax 300, right 10 and width 80
			// give x = 210. Only the pairs left/top, left/bottom, right/top and right/bottom place
			// the child here.
			if (position == 2) {
				if (left != null) {
					if (top != null) {
						layoutInArea(comp, left, top, impl_width, impl_height, 0, margin, xalignment, yalignment);
					} else {
						if (bottom != null) {
							double ybottom = rmax - bottom - impl_height;
							layoutInArea(comp, left, ybottom, impl_width, impl_height, 0, margin, xalignment,
									yalignment);
						}
					}
				} else {
					if (right != null) {
						if (top != null) {
							double xright = lmax - right - impl_width;
							layoutInArea(comp, xright, top, impl_width, impl_height, 0, margin, xalignment, yalignment);
						} else {
							if (bottom != null) {
								double xright = lmax - right - impl_width;
								double ybottom = rmax - bottom - impl_height;
								layoutInArea(comp, xright, ybottom, impl_width, impl_height, 0, margin, xalignment,
										yalignment);
							}
						}
					}
				}
			} else {
				// A child opens a new row at nextNote on the left edge when it does not float, or
				// when the gap between the cursors is narrower than it. Take content width 300
				// starting at x 0. A (not floating, 100 x 40) opens a row at y 0. B (float 2, 120
				// x 50) fits the gap of 200, goes to x 100 and raises nextNote to 50. C (float 3,
				// width 100) has only 80 left and opens a row at y 50.
				if (floating == null || rnote - lnote < impl_width) {
					rnote = lmax;
					note = nextNote;
					layoutInArea(comp, paddingLeft, note, impl_width, impl_height, 0, margin, xalignment, yalignment);
					lnote = paddingLeft + impl_width;
					// The next row starts below this child; later floating children in the row
					// may raise it.
					nextNote = nextNote + impl_height;
				} else {
					if (floating.equals(2)) {
						layoutInArea(comp, lnote, note, impl_width, impl_height, 0, margin, xalignment, yalignment);
						lnote = lnote + impl_width;
					} else if (floating.equals(3)) {
						layoutInArea(comp, rnote - impl_width, note, impl_width, impl_height, 0, margin, xalignment,
								yalignment);
						rnote = rnote - impl_width;
					}
					nextNote = Math.max(nextNote, note + impl_height);
				}
			}
		}
	}

}
