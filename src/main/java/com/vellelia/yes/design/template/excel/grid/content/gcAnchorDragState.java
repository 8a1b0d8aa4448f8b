/*
 * Handles a drag that starts on the selection's fill handle. mousePressed records the selection
 * and its pixel edges. mouseDragged then extends the range along one axis, outlines it through the
 * content's anchor tracker, and writes the source cell's text into cells in line with that source.
 * For a formula, each cell reference is shifted by the target's offset from the source. On release
 * the delegate switches to its normal state, which handles the release, and the outline is hidden.
 * mousePressed must run before mouseDragged, because the drag reads the bounds it stores.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;
import com.vellelia.yes.dev.editor.expeditor.EditorUtil;
import com.vellelia.yes.dev.editor.expeditor.graphic.AbstractNode;
import com.vellelia.yes.dev.editor.expeditor.graphic.ENodeType;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.input.MouseEvent;

/**
 * 单元格拖动填充工作柄.
 * 
 * 
 */
public class gcAnchorDragState implements IInDesignGridState {
	/**
	 * Supplies the grid and swaps the delegate's current state; shared with the other states of
	 * the same delegate.
	 */
	private gcContentDelegate delegate = null;

	public gcAnchorDragState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		// Stores the selection bounds as row and column indices, plus their pixel edges taken from
		// the rows and leaf columns at those indices. Dragging measures against the lower-right
		// edge (oldX2, oldY2).
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		this.oldLeft = selectionModel.getLeft();
		this.oldTop = selectionModel.getTop();
		this.oldRight = selectionModel.getRight();
		this.oldBottom = selectionModel.getBottom();
		InDesignGridModel model = grid.getModel();
		InDesignGridRow topRow = model.getRowAt(this.oldTop);
		InDesignGridRow bottomRow = model.getRowAt(this.oldBottom);
		InDesignGridColumn leftColumn = model.getLeafColumn(this.oldLeft);
		InDesignGridColumn rightColumn = model.getLeafColumn(this.oldRight);
		this.oldX1 = leftColumn.getLeft();
		this.oldY1 = topRow.getTop();
		this.oldX2 = rightColumn.getRight();
		this.oldY2 = bottomRow.getBottom();
	}

	/**
	 * 鼠标拖动结束后，一定要将状态改变为normal状态。
	 */
	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		// The state changes first; the release is then forwarded on the value setCurrentState
		// returns. The anchor outline is hidden only after that handling.
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(event, context);
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		content.hideAnchor();
	}

	// 拖动开始时的选择区域及其坐标.
	private int oldLeft = -1;
	private int oldTop = -1;
	private int oldRight = -1;
	private int oldBottom = -1;
	/**
	 * Pixel edges share the space of the scroll-adjusted mouse position used in mouseDragged. They
	 * stay -1 until mousePressed runs.
	 */
	private int oldX1 = -1;
	private int oldY1 = -1;
	private int oldX2 = -1;
	private int oldY2 = -1;

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		// A drag with the secondary button held changes nothing.
		if (event.isSecondaryButtonDown()) {
			return;
		}
		int mx = (int) event.getX();
		int my = (int) event.getY();
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		InDesignGridModel model = grid.getModel();
		// Hit testing uses the raw event position. The scroll offsets are added only afterwards,
		// for distance checks against row and column edges. Dragging over no cell returns with
		// nothing changed.
		CellID cellID = content.hitTest(mx, my);
		if (cellID == null) {
			return;
		}
		mx += grid.getXScrollPos();
		my += grid.getYScrollPos();
		int newLeft = this.oldLeft;
		int newTop = this.oldTop;
		int newRight = this.oldRight;
		int newBottom = this.oldBottom;
		int deltaX = Math.abs(mx - this.oldX2);
		int deltaY = Math.abs(my - this.oldY2);
		int curLeft = cellID.getColumnIndex();
		int curTop = cellID.getRowIndex();
		// The fill follows whichever axis the pointer has moved further along from the source's
		// lower-right corner. For example 120 px right and 40 px down gives deltaX 120 > deltaY
		// 40, so only columns grow; a tie counts as vertical. min and max keep the original
		// selection inside the new range.
		if (deltaX > deltaY) {
			newLeft = Math.min(this.oldLeft, cellID.getColumnIndex());
			newRight = Math.max(this.oldRight, cellID.getColumnIndex());
		} else {
			newTop = Math.min(this.oldTop, cellID.getRowIndex());
			newBottom = Math.max(this.oldBottom, cellID.getRowIndex());
		}
		if (cellID != null) {
			// Pixel box of the extended range, from its outer row and column edges, given to the
			// content to place the anchor outline.
			InDesignGridRow topRow = model.getRowAt(newTop);
			InDesignGridRow bottomRow = model.getRowAt(newBottom);
			InDesignGridColumn leftColumn = model.getLeafColumn(newLeft);
			InDesignGridColumn rightColumn = model.getLeafColumn(newRight);
			int x = leftColumn.getLeft();
			int y = topRow.getTop();
			int width = rightColumn.getRight() - leftColumn.getLeft();
			int height = bottomRow.getBottom() - topRow.getTop();
			content.locateAnchor(x, y, width, height);

			// Only the text of the original selection's top-left cell is copied. A leading "="
			// after trimming marks a formula; a null text would throw here.
			String text = model.getText(this.oldTop, this.oldLeft);
			boolean isFormula = text.trim().startsWith("=");
			List<AbstractNode> nodes = null;
			AbstractNode node = null;
			String formatString = "";
			List<CellID> cellIDs = new ArrayList<CellID>();
			// Each cell reference in a formula becomes "%s%d" in a format string, and its cell is
			// kept in cellIDs. Any other token, or a column past the model, is copied literally with
			// '%' doubled. For example "=A1+B2" turns into "=%s%d+%s%d".
			if (isFormula) {
				// EditorUtil.async splits the formula into nodes, and only Symbol nodes are tried
				// as cell references.
				nodes = EditorUtil.async(text);
				for (int i = 0, size = nodes.size(); i < size; i++) {
					node = nodes.get(i);
					if (node.getNodeType() == ENodeType.Symbol) {
						String symbo = node.getInputText();
						int pos = ColumnIDUtil.getSeparatorPos(symbo);
						if (pos == -1) {
							formatString += node.getInputText().replace("%", "%%");
							continue;
						}
						// The part up to and including pos is read as a column and the rest as a
						// row number. Integer.parseInt throws if that rest is not an integer.
						String c1 = symbo.substring(0, pos + 1);
						String c2 = symbo.substring(pos + 1);
						if (StringUtil.isBlankOrNull(c1) || StringUtil.isBlankOrNull(c2)) {
							formatString += node.getInputText().replace("%", "%%");
							continue;
						}
						int columnIndex = ColumnIDUtil.toColumnIndex(c1);
						if (columnIndex >= model.getColumnCount()) {
							formatString += node.getInputText().replace("%", "%%");
							continue;
						}
						int rowIndex = Integer.parseInt(c2);
						formatString += "%s%d";
						cellIDs.add(new CellID(rowIndex, columnIndex));
					} else {
						formatString += node.getInputText().replace("%", "%%");
					}
				}
			}
			// This walks along the fill axis from the hit cell back to the source cell, one cell
			// per step, and writes the text into every cell except the source itself. The loop
			// condition skips that cell when both counters are 0.
			int hSpace = deltaX > deltaY ? curLeft - this.oldLeft : 0;
			int vSpace = deltaX > deltaY ? 0 : curTop - this.oldTop;
			int hCounter = Math.abs(hSpace);
			int vCounter = Math.abs(vSpace);
			// Each step is -1, 0 or +1 and points from the hit cell back toward the source. For
			// example, dragging from column 2 to column 5 gives hSpace 3, hCounter 3 and hStep -1.
			// Columns 5, 4 and 3 are written, and column 2 is skipped.
			int hStep = hSpace == 0 ? 0 : -hSpace / hCounter;
			int vStep = vSpace == 0 ? 0 : -vSpace / vCounter;
			int row = this.oldTop + vSpace;
			int col = this.oldLeft + hSpace;
			for (; hCounter >= 0; hCounter--) {
				// The row restarts at the far end for every column pass.
				vCounter = Math.abs(vSpace);
				row = this.oldTop + vSpace;
				for (; vCounter >= 0 && (hCounter != 0 || vCounter != 0); vCounter--) {
					if (isFormula) {
						// Holds a column key and a row number for each "%s%d" pair. After an early
						// break the remaining slots stay null, and String.format renders them as
						// "null".
						Object[] params = new Object[cellIDs.size() * 2];
						int index = 0;
						int r, c;
						for (CellID cell : cellIDs) {
							// Each reference is moved by the same offset as the target cell from
							// the source, the way a relative reference is filled. A reference that
							// would fall below 0 or past the last column stops filling in parameters.
							r = cell.getRowIndex() + row - this.oldTop;
							c = cell.getColumnIndex() + col - this.oldLeft;
							if (c < 0 || r < 0 || c >= model.getColumnCount()) {
								break;
							}
							params[index * 2 + 0] = model.getColumnAt(c).getKey();
							params[index * 2 + 1] = r;
							index++;
						}
						text = String.format(formatString, params);
					}
					model.setText(row, col, text);
					// The content refreshes its text after every single write, so a fill across n
					// cells triggers n updates.
					this.delegate.getGrid().getContent().updateText();
					row += vStep;
				}
				col += hStep;
			}

		}
	}
}
