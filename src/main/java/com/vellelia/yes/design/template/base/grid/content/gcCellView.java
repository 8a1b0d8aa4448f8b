/*
 * Displays one grid cell as a label that mirrors its cell model. The model's text, wrap,
 * alignment, font, colours, border and tooltip are copied onto the control whenever the model
 * notifies this view as an attribute observer. getBorderInfo maps border style codes to strokes,
 * and updateLinked then merges shared edges with the neighbouring cells that the row view reports.
 * select paints the background for selection and focus, and the next updateUI repaints it from the
 * model.
 */
package com.vellelia.yes.design.template.base.grid.content;

import com.vellelia.yes.design.template.base.common.DefaultGridSettings;
import com.vellelia.yes.design.template.base.grid.content.skin.gcCellViewSkin;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.Observable;
import java.util.Observer;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

public class gcCellView extends Labeled implements Observer {

	private AbstractGridCellModel<?> cellModel = null;// 表示Cell数据模型
	/**
	 * Row that owns this cell; it is asked for the neighbouring cells when borders are merged.
	 */
	private gcRowView rowView;

	// Tooltip
	private Tooltip tooltip = null;

	/**
	 * Registers as an observer of the model but does not call updateUI, so apart from the tooltip
	 * nothing from the model is shown until updateUI runs or the model notifies.
	 */
	public gcCellView(gcRowView _rowView, AbstractGridCellModel<?> _cellModel) {
		cellModel = _cellModel;
		tooltip = new Tooltip(cellModel.toString());
		setTooltip(tooltip);
		rowView = _rowView;

		cellModel.addAttrObserver(this);
	}

	public AbstractGridCellModel<?> getModel() {
		return cellModel;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new gcCellViewSkin(this);
	}

	// 通过对象属性更新界面
	public void updateUI() {
		if (cellModel == null) {
			return;
		}
		this.setText(cellModel.getText());
		updateBorder(); // Border
		this.setWrapText(cellModel.isWrapText());
		updateAlign(); // 对齐

		// The font is replaced only when a family is set; otherwise the control keeps its current
		// font.
		String fontFamily = cellModel.getFontFamily();
		if (fontFamily != null) {
			FontWeight fw = cellModel.isBold() ? FontWeight.BOLD : FontWeight.NORMAL;
			FontPosture fp = cellModel.isItalic() ? FontPosture.ITALIC : FontPosture.REGULAR;
			// The size is cut to an int, so a fractional size such as 10.5 would give a 10-point
			// font.
			Font f = Font.font(fontFamily, fw, fp, cellModel.getFontSize().intValue());
			this.setFont(f);
		}

		// 字体颜色
		Color foreColor = cellModel.getForeColor();
		if (foreColor != null) {
			this.setTextFill(foreColor);
		}
		// 背景颜色
		this.setBackground(new Background(new BackgroundFill(cellModel.getBackColor(), null, null)));

		// 设置提示语句
		tooltip.setText(cellModel.toString());
	}

	/**
	 * Merges this cell's shared edges with its neighbours. For each non-null neighbour it builds a
	 * CellBorderPair of this cell and that neighbour. When both have a stroke and the relevant
	 * flag is set, it rebuilds one cell's border so that one edge takes the other cell's colour,
	 * style, width and inset, while the other three edges keep their own values.
	 */
	private void updateLinked() {

		// With no neighbour record from the row view, no edge is merged.
		LinkedCellView linkedCellView = rowView.getLinkedCellView(this);

		if (linkedCellView == null) {
			return;
		}

		CellBorderPair linked = null;

		if (linkedCellView.left != null) {

			linked = new CellBorderPair(this, linkedCellView.left, this);

			// If either cell of the pair has no border stroke, this side is left as it is.
			if (linked.firstStroke != null && linked.secondStroke != null) {

				// When the second cell has its left flag, the first cell's right edge takes the
				// second cell's left colour, style, width and inset.
				if (linked.second.getModel().hasLeftFlag()) {

					Insets insets = new Insets(linked.firstStroke.getInsets().getTop(), linked.secondStroke.getInsets().getLeft(),
							linked.firstStroke.getInsets().getBottom(), linked.firstStroke.getInsets().getLeft());

					BorderWidths widths = new BorderWidths(linked.firstStroke.getWidths().getTop(),
							linked.secondStroke.getWidths().getLeft(), linked.firstStroke.getWidths().getBottom(),
							linked.firstStroke.getWidths().getLeft());

					linked.first.setBorder(new Border(new BorderStroke(linked.firstStroke.getTopStroke(), linked.secondStroke.getLeftStroke(),
							linked.firstStroke.getBottomStroke(), linked.firstStroke.getLeftStroke(), linked.firstStroke.getTopStyle(),
							linked.secondStroke.getLeftStyle(), linked.firstStroke.getBottomStyle(), linked.firstStroke.getLeftStyle(), null, widths,
							insets)));

				} else if (linked.first.getModel().hasRightFlag()) {

					// Otherwise, if the first cell has its right flag, the second cell's left edge
					// takes the first cell's right colour, style, width and inset, and its top,
					// right and bottom edges stay as they are.
					Insets insets = new Insets(linked.secondStroke.getInsets().getTop(), linked.secondStroke.getInsets().getRight(),
							linked.secondStroke.getInsets().getBottom(), linked.firstStroke.getInsets().getRight());

					BorderWidths widths = new BorderWidths(linked.secondStroke.getWidths().getTop(),
							linked.secondStroke.getWidths().getRight(), linked.secondStroke.getWidths().getBottom(),
							linked.firstStroke.getWidths().getRight());

					linked.second.setBorder(new Border(new BorderStroke(linked.secondStroke.getTopStroke(),
							linked.secondStroke.getRightStroke(), linked.secondStroke.getBottomStroke(), linked.firstStroke.getRightStroke(),
							linked.secondStroke.getTopStyle(), linked.secondStroke.getRightStyle(), linked.secondStroke.getBottomStyle(),
							linked.firstStroke.getRightStyle(), null, widths, insets)));

				}

			}
		}

		if (linkedCellView.right != null) {

			linked = new CellBorderPair(this, linkedCellView.right, this);

			if (linked.firstStroke != null && linked.secondStroke != null) {

				// When the second cell has its right flag, the first cell's left edge takes the
				// second cell's right stroke, width and inset; this side has no second branch.
				if (linked.second.getModel().hasRightFlag()) {

					Insets insets = new Insets(linked.firstStroke.getInsets().getTop(), linked.firstStroke.getInsets().getRight(),
							linked.firstStroke.getInsets().getBottom(), linked.secondStroke.getInsets().getRight());

					BorderWidths widths = new BorderWidths(linked.firstStroke.getWidths().getTop(),
							linked.firstStroke.getWidths().getRight(), linked.firstStroke.getWidths().getBottom(),
							linked.secondStroke.getWidths().getRight());

					linked.first.setBorder(new Border(new BorderStroke(linked.firstStroke.getTopStroke(), linked.firstStroke.getRightStroke(),
							linked.firstStroke.getBottomStroke(), linked.secondStroke.getRightStroke(), linked.firstStroke.getTopStyle(),
							linked.firstStroke.getRightStyle(), linked.firstStroke.getBottomStyle(), linked.secondStroke.getRightStyle(), null,
							widths, insets)));
				}

			}
		}

		if (linkedCellView.top != null) {
			linked = new CellBorderPair(this, linkedCellView.top, this);

			if (linked.firstStroke != null && linked.secondStroke != null) {
				// When the second cell has its top flag, the first cell's bottom edge takes the
				// second cell's top stroke, width and inset.
				if (linked.second.getModel().hasTopFlag()) {

					Insets insets = new Insets(linked.firstStroke.getInsets().getTop(), linked.firstStroke.getInsets().getRight(),
							linked.secondStroke.getInsets().getTop(), linked.firstStroke.getInsets().getLeft());

					BorderWidths widths = new BorderWidths(linked.firstStroke.getWidths().getTop(),
							linked.firstStroke.getWidths().getRight(), linked.secondStroke.getWidths().getTop(),
							linked.firstStroke.getWidths().getLeft());

					linked.first.setBorder(new Border(new BorderStroke(linked.firstStroke.getTopStroke(), linked.firstStroke.getRightStroke(),
							linked.secondStroke.getTopStroke(), linked.firstStroke.getLeftStroke(), linked.firstStroke.getTopStyle(),
							linked.firstStroke.getRightStyle(), linked.secondStroke.getTopStyle(), linked.firstStroke.getLeftStyle(), null, widths,
							insets)));

				} else if (linked.first.getModel().hasBottomFlag()) {

					// Otherwise, when the first cell has its bottom flag, the second cell's top
					// edge takes the first cell's bottom stroke, width and inset.
					Insets insets = new Insets(linked.firstStroke.getInsets().getBottom(), linked.secondStroke.getInsets().getRight(),
							linked.secondStroke.getInsets().getBottom(), linked.secondStroke.getInsets().getLeft());

					BorderWidths widths = new BorderWidths(linked.firstStroke.getWidths().getBottom(),
							linked.secondStroke.getWidths().getRight(), linked.secondStroke.getWidths().getBottom(),
							linked.secondStroke.getWidths().getLeft());

					linked.second.setBorder(new Border(new BorderStroke(linked.firstStroke.getBottomStroke(),
							linked.secondStroke.getRightStroke(), linked.secondStroke.getBottomStroke(), linked.secondStroke.getLeftStroke(),
							linked.firstStroke.getBottomStyle(), linked.secondStroke.getRightStyle(), linked.secondStroke.getBottomStyle(),
							linked.secondStroke.getLeftStyle(), null, widths, insets)));

				}

			}
		}

		if (linkedCellView.bottom != null) {

			linked = new CellBorderPair(this, linkedCellView.bottom, this);

			if (linked.firstStroke != null && linked.secondStroke != null) {

				// When the second cell has its bottom flag, the first cell's top edge takes the
				// second cell's bottom stroke, width and inset.
				if (linked.second.getModel().hasBottomFlag()) {

					Insets insets = new Insets(linked.secondStroke.getInsets().getBottom(), linked.firstStroke.getInsets().getRight(),
							linked.firstStroke.getInsets().getBottom(), linked.firstStroke.getInsets().getLeft());

					BorderWidths widths = new BorderWidths(linked.secondStroke.getWidths().getBottom(),
							linked.firstStroke.getWidths().getRight(), linked.firstStroke.getWidths().getBottom(),
							linked.firstStroke.getWidths().getLeft());

					linked.first.setBorder(new Border(new BorderStroke(linked.secondStroke.getBottomStroke(),
							linked.firstStroke.getRightStroke(), linked.firstStroke.getBottomStroke(), linked.firstStroke.getLeftStroke(),
							linked.secondStroke.getBottomStyle(), linked.firstStroke.getRightStyle(), linked.firstStroke.getBottomStyle(),
							linked.firstStroke.getLeftStyle(), null, widths, insets)));

				}

			}
		}

	}

	/**
	 * Rebuilds this cell's border from the model's per-side style codes and colours, then merges
	 * edges with neighbours; a null border model gives a 0.5-wide solid slate-grey line on every
	 * side, with no insets.
	 */
	public void updateBorder() {
		AbstractGridBorderModel border = cellModel.getBorder();
		if (border == null) {

			this.setBorder(new Border(new BorderStroke(Color.SLATEGREY, Color.SLATEGREY, Color.SLATEGREY,
					Color.SLATEGREY, BorderStrokeStyle.SOLID, BorderStrokeStyle.SOLID, BorderStrokeStyle.SOLID,
					BorderStrokeStyle.SOLID, null, new BorderWidths(0.5), null)));

			// Neighbour merging still runs for the default border, and in both paths it runs only
			// after this cell's own border has been replaced.
			updateLinked();
			return;
		}

		int borderBtmStyle = border.getBottomStyle();
		int borderLeftStyle = border.getLeftStyle();
		int borderRightStyle = border.getRightStyle();
		int borderTopStyle = border.getTopStyle();

		Color bottomColor = border.getBottomColor();
		Color leftColor = border.getLeftColor();
		Color rightColor = border.getRightColor();
		Color topColor = border.getTopColor();

		CellBorderLine btmBorderLayer = getBorderInfo(borderBtmStyle, bottomColor);
		CellBorderLine leftBorderLayer = getBorderInfo(borderLeftStyle, leftColor);
		CellBorderLine rightBorderLayer = getBorderInfo(borderRightStyle, rightColor);
		CellBorderLine topBorderLayer = getBorderInfo(borderTopStyle, topColor);

		// Each side's width comes from its style code, so a top code of 6 with code 0 on the other
		// sides gives a top width of 2 and widths of 0.5 on the right, bottom and left.
		BorderWidths widths = new BorderWidths(topBorderLayer.width, rightBorderLayer.width, btmBorderLayer.width,
				leftBorderLayer.width); // 定义BorderWidths对象

		// Each inset is that side's index, which getBorderInfo sets to 1 only for style code 1 and
		// to 0 for every other code.
		Insets insets = new Insets(topBorderLayer.index, rightBorderLayer.index, btmBorderLayer.index, leftBorderLayer.index);

		this.setBorder(new Border(new BorderStroke(topBorderLayer.color, rightBorderLayer.color, btmBorderLayer.color,
				leftBorderLayer.color, topBorderLayer.style, rightBorderLayer.style, btmBorderLayer.style, leftBorderLayer.style, null,
				widths, insets))); // 设置边框对象

		updateLinked();
	}

	// 根据边框样式取得线型、颜色与宽度
	// 默认网格线颜色：@slategrey=#708090
	private CellBorderLine getBorderInfo(int border, Color color) {
		// Maps a style code to a stroke style, colour, inset index and width, starting from solid,
		// width 1.0 and index 0.
		Color lineColor = color;

		int b = 0;
		double width = 1.0;
		BorderStrokeStyle a = BorderStrokeStyle.SOLID;
		// A missing colour becomes slate grey for code 0 and black for any other code; for
		// example, code 4 with no colour yields a black dashed line of width 1.0.
		if (color == null) {
			lineColor = (border == 0) ? Color.SLATEGREY : Color.BLACK;
		}

		switch (border) {
		// Code 0 uses slate grey at width 0.5 even when a colour is given.
		case 0:
			// 默认网格线颜色：@slategrey=#708090
			lineColor = Color.SLATEGREY;
			width = 0.5;
			break;
		case 1:
			b = 1;
			break;
		case 3:
			width = 1.5;
			break;
		case 4:
			a = BorderStrokeStyle.DASHED;
			break;
		case 5:
			a = BorderStrokeStyle.DOTTED;
			break;
		case 6:
			width = 2;
			break;
		// Code 2 and any unlisted code keep the solid, 1.0-wide defaults.
		default:
			break;
		}
		return new CellBorderLine(this, a, lineColor, b, width);
	}

	// 通过对象属性更新对齐方式
	// 水平对齐方式。 0-左对齐； 1-居中；2-右对齐
	// 竖直对齐方式。0-上对齐;1-居中;2-下对齐
	public void updateAlign() {
		// Picks one of nine positions from the horizontal and vertical codes; for example, hAlign
		// 2 with vAlign 1 gives CENTER_RIGHT.
		int hAlign = cellModel.getHAlign();
		int vAlign = cellModel.getVAlign();

		// A code outside 0 to 2 on either axis leaves the current alignment unchanged.
		switch (hAlign) {
		case 0:
			switch (vAlign) {
			case 0:
				this.setAlignment(Pos.TOP_LEFT);
				break;
			case 1:
				this.setAlignment(Pos.CENTER_LEFT);
				break;
			case 2:
				this.setAlignment(Pos.BOTTOM_LEFT);
				break;
			}
			break;
		case 1:
			switch (vAlign) {
			case 0:
				this.setAlignment(Pos.TOP_CENTER);
				break;
			case 1:
				this.setAlignment(Pos.CENTER);
				break;
			case 2:
				this.setAlignment(Pos.BOTTOM_CENTER);
				break;
			}
			break;
		case 2:
			switch (vAlign) {
			case 0:
				this.setAlignment(Pos.TOP_RIGHT);
				break;
			case 1:
				this.setAlignment(Pos.CENTER_RIGHT);
				break;
			case 2:
				this.setAlignment(Pos.BOTTOM_RIGHT);
				break;
			}
			break;
		}
	}

	// 选中与聚焦
	public void select(boolean selected, boolean fouse) {
		// A selected cell with focus gets the focus colour and a selected cell without it gets the
		// selection colour; an unselected cell falls back to the model's back colour, or to white
		// when that is null.
		Color color = null;
		if (selected) {
			if (fouse) {
				color = DefaultGridSettings.FOCUS_BACK_COLOR;
			} else {
				color = DefaultGridSettings.SELECT_BACK_COLOR;
			}
		} else {
			if (getModel().getBackColor() != null) {
				color = getModel().getBackColor();

			} else {
				color = Color.WHITE;
			}
		}

		// This fill stays until the next select or updateUI call, which resets the background from
		// the model.
		this.setBackground(new Background(new BackgroundFill(color, null, null)));
	}

	@Override
	public void update(Observable o, Object arg) {
		// Every attribute change in the model triggers a full refresh of text, border, alignment,
		// font, colours and tooltip, then asks for a new layout, since any of these may change the
		// cell's size.
		updateUI();
		this.requestLayout();
	}
}
