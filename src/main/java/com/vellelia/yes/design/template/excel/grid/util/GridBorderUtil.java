/*
 * Applies border presets to a rectangular cell range of an InDesignGrid and records each touched
 * cell's prior border in a caller-supplied list so the change can be undone. The constructor fixes
 * the range, style, color and grid size. Each set method walks the range and snapshots a cell with
 * getOldBorderByCell before calling grid.setBorder. It also rewrites the facing side of cells just
 * outside the range, so a shared edge carries the same value on both cells. Every set method ends
 * by asking the grid content to update borders for the range, and calling several set methods on
 * one instance appends all their snapshots to the same list.
 */
package com.vellelia.yes.design.template.excel.grid.util;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.cmd.ExcelTemplateCellHistoryInfo;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridBorder;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;

import java.util.ArrayList;

import javafx.scene.paint.Color;

public class GridBorderUtil
{
  private InDesignGrid grid = null;

  /**
   * Inclusive bounds of the range: the loops use <=, so left == right means a single column and
   * top == bottom a single row.
   */
  private int left = -1;
  private int top = -1;
  private int right = -1;
  private int bottom = -1;
  /**
   * Style and color written to the sides a preset draws; the color string is handed to the grid as
   * given.
   */
  private int borderStyle = -1;
  private String color = "";
  private InDesignGridModel model = null;

  /**
   * Grid size, read once in the constructor; the neighbor checks such as bottom < rowCount - 1 use
   * it, so it no longer matches if rows are added or removed later.
   */
  private int rowCount = 0;

  private int columnCount = 0;

  /**
   * Gray as a string, paired with style 0 or 2 for sides a preset resets rather than draws.
   */
  private String borderColor = null;

  /**
   * Caller-owned undo list: this class only appends to it and never clears it, and a null list
   * fails on the first add.
   */
  private ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridBorder>> oldCellBorderArray = null;

  public GridBorderUtil(InDesignGrid grid, int left, int top, int right, int bottom, int borderStyle, String color, ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridBorder>> oldCellBorderArray)
  {
    this.grid = grid;
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.borderStyle = borderStyle;
    this.color = color;

    // The model and its counts are taken from the grid at construction, not on each set call.
    this.model = grid.getModel();
    this.rowCount = this.model.getRowCount();
    this.columnCount = this.model.getColumnCount();
    // Color.toString gives the hex form, for example 0x808080ff for GRAY.
    this.borderColor = color2String(Color.GRAY);

    this.oldCellBorderArray = oldCellBorderArray;
  }

  // Snapshot of the cell's current border, kept for undo
  public ExcelTemplateCellHistoryInfo<InDesignGridBorder> getOldBorderByCell(int i, int j)
  {
    // Reads the cell at row i, column j; callers take the snapshot before setBorder so it records
    // the border as it was.
    InDesignGridCell cell = this.grid.getModel().getCell(i, j);

    ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = new ExcelTemplateCellHistoryInfo<InDesignGridBorder>();
    cellBorder.setRowIndex(i);
    cellBorder.setColumnIndex(j);
    InDesignGridBorder border = cell.getBorder();
    // A cell without a border yields an entry with only its indices set, so undo gets the position
    // but no border info.
    if (border != null) {
      // Stores a clone rather than the border object the cell holds.
      InDesignGridBorder oldBorder = border.clone();
      cellBorder.setInfo(oldBorder);
    }
    return cellBorder;
  }

  /**
   * Draws all four sides of every cell in the range, then the one facing side of each neighbor on
   * all four edges. Example: rows 1-2, columns 1-2 on a 5x5 grid append 4 inner cells plus 2
   * above, 2 left, 2 below and 2 right, 12 snapshots.
   */
  public void setFullBorder() {
    for (int i = this.top; i <= this.bottom; i++) {
      for (int j = this.left; j <= this.right; j++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, j);

        // The four flag, style, color groups run left, top, right, bottom, as the neighbor calls
        // below show; here all four flags are true.
        this.grid.setBorder(i, j, true, this.borderStyle, 
          this.color, true, this.borderStyle, 
          this.color, true, this.borderStyle, 
          this.color, true, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }
    }

    // The row above exists only when top > 0; its cells get just their bottom side, matching the
    // range's top edge.
    if (this.top > 0) {
      for (int i = this.left; i <= this.right; i++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(this.top - 1, i);

        this.grid.setBorder(this.top - 1, i, false, this.borderStyle, this.color, false, 
          this.borderStyle, this.color, false, this.borderStyle, this.color, true, 
          this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

    }

    // The column to the left gets only its right side.
    if (this.left > 0) {
      for (int i = this.top; i <= this.bottom; i++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.left - 1);

        this.grid.setBorder(i, this.left - 1, false, this.borderStyle, this.color, false, 
          this.borderStyle, this.color, true, this.borderStyle, this.color, false, 
          this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

    }

    // The row below, guarded by the row count from the constructor, gets only its top side.
    if (this.bottom < this.rowCount - 1) {
      for (int i = this.left; i <= this.right; i++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(this.bottom + 1, i);

        this.grid.setBorder(this.bottom + 1, i, false, this.borderStyle, this.color, true, 
          this.borderStyle, this.color, false, this.borderStyle, this.color, false, 
          this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

    }

    // The column to the right gets only its left side.
    if (this.right < this.columnCount - 1) {
      for (int i = this.top; i <= this.bottom; i++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.right + 1);

        this.grid.setBorder(i, this.right + 1, true, this.borderStyle, this.color, false, 
          this.borderStyle, this.color, false, this.borderStyle, this.color, false, 
          this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

    }

    // Runs after every setBorder call, with the range bounds.
    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Resets every side in the range to style 2 in gray, and sets each neighbor's facing side the
   * same way, so both cells on a shared edge carry the reset value.
   */
  public void setNoBorder() {
    for (int i = this.top; i <= this.bottom; i++) {
      for (int j = this.left; j <= this.right; j++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, j);

        this.grid.setBorder(i, j, true, 2, this.borderColor, true, 2, this.borderColor, 
          true, 2, this.borderColor, true, 2, this.borderColor);

        this.oldCellBorderArray.add(cellBorder);
      }
    }
    if (this.top > 0) {
      for (int i = this.left; i <= this.right; i++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(this.top - 1, i);

        // Only the bottom group is flagged true and it carries style 2 in gray; the other groups
        // pass the preset style with false flags.
        this.grid.setBorder(this.top - 1, i, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, 2, this.borderColor);

        this.oldCellBorderArray.add(cellBorder);
      }

    }

    if (this.left > 0) {
      for (int i = this.top; i <= this.bottom; i++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.left - 1);

        this.grid.setBorder(i, this.left - 1, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, 2, this.borderColor, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

    }

    if (this.bottom < this.rowCount - 1) {
      for (int i = this.left; i <= this.right; i++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(this.bottom + 1, i);

        this.grid.setBorder(this.bottom + 1, i, false, this.borderStyle, this.color, true, 2, this.borderColor, false, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

    }

    if (this.right < this.columnCount - 1) {
      for (int i = this.top; i <= this.bottom; i++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.right + 1);

        this.grid.setBorder(i, this.right + 1, true, 2, this.borderColor, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

    }

    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Draws only the outline of the range. The first loop handles the top and bottom edges and the
   * second the left and right edges, each together with the facing side of the neighbor outside.
   */
  public void setOutBorder() {
    for (int i = this.left; i <= this.right; i++) {
      ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(this.top, i);

      this.grid.setBorder(this.top, i, false, this.borderStyle, this.color, true, 
        this.borderStyle, this.color, false, this.borderStyle, this.color, false, 
        this.borderStyle, this.color);

      this.oldCellBorderArray.add(cellBorder);

      // For a single-row range the bottom cell is the top cell already snapshotted above, so it is
      // updated without a second history entry.
      if (this.top == this.bottom)
      {
        this.grid.setBorder(this.bottom, i, false, this.borderStyle, this.color, false, 
          this.borderStyle, this.color, false, this.borderStyle, this.color, true, 
          this.borderStyle, this.color);
      }
      else
      {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(this.bottom, i);

        this.grid.setBorder(this.bottom, i, false, this.borderStyle, this.color, false, 
          this.borderStyle, this.color, false, this.borderStyle, this.color, true, 
          this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder1);
      }

      // The neighbors above and below are set per column inside the same loop.
      if (this.top > 0) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder2 = getOldBorderByCell(this.top - 1, i);

        this.grid.setBorder(this.top - 1, i, false, this.borderStyle, this.color, false, 
          this.borderStyle, this.color, false, this.borderStyle, this.color, true, 
          this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder2);
      }

      if (this.bottom < this.rowCount - 1) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder3 = getOldBorderByCell(this.bottom + 1, i);

        this.grid.setBorder(this.bottom + 1, i, false, this.borderStyle, this.color, true, 
          this.borderStyle, this.color, false, this.borderStyle, this.color, false, 
          this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder3);
      }

    }

    for (int i = this.top; i <= this.bottom; i++) {
      // Top-row and bottom-row cells were snapshotted in the first loop, so only middle rows add
      // new entries here.
      if ((i == this.top) || (i == this.bottom))
      {
        this.grid.setBorder(i, this.left, true, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color);
      }
      else {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.left);

        this.grid.setBorder(i, this.left, true, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

      // When left == right the right cell is the left cell just handled, so it gets no second
      // snapshot. Example: a 1x1 range at row 2, column 2 of a 5x5 grid appends the cell once plus
      // the four neighbors, 5 entries in all.
      if ((i == this.top) || (i == this.bottom) || (this.left == this.right))
      {
        this.grid.setBorder(i, this.right, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, this.borderStyle, this.color, false, this.borderStyle, this.color);
      }
      else {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.right);

        this.grid.setBorder(i, this.right, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

      // Outer neighbors to the left and right are set for every row, including the top and bottom
      // rows.
      if (this.left > 0) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.left - 1);

        this.grid.setBorder(i, this.left - 1, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }

      if (this.right < this.columnCount - 1) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.right + 1);

        this.grid.setBorder(i, this.right + 1, true, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);
      }
    }
    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Sets only the left side of each cell in the range's left column and, when left > 0, the right
   * side of the cell before it, row by row.
   */
  public void setLeftOutBorder() {
    for (int i = this.top; i <= this.bottom; i++) {
      ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.left);

      this.grid.setBorder(i, this.left, true, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color);

      this.oldCellBorderArray.add(cellBorder);

      if (this.left > 0) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(i, this.left - 1);

        this.grid.setBorder(i, this.left - 1, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder1);
      }
    }
    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Top-edge counterpart: each top-row cell's top side and, when top > 0, the bottom side of the
   * cell above.
   */
  public void setTopOutBorder() {
    for (int i = this.left; i <= this.right; i++) {
      ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(this.top, i);

      this.grid.setBorder(this.top, i, false, this.borderStyle, this.color, true, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color);

      this.oldCellBorderArray.add(cellBorder);

      if (this.top > 0) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(this.top - 1, i);

        this.grid.setBorder(this.top - 1, i, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder1);
      }
    }
    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Right-edge counterpart: each right-column cell's right side and, when a column follows, that
   * column's left side.
   */
  public void setRightOutBorder() {
    for (int i = this.top; i <= this.bottom; i++) {
      ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, this.right);

      this.grid.setBorder(i, this.right, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, this.borderStyle, this.color, false, this.borderStyle, this.color);

      this.oldCellBorderArray.add(cellBorder);

      if (this.right < this.columnCount - 1) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(i, this.right + 1);

        this.grid.setBorder(i, this.right + 1, true, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder1);
      }
    }
    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Bottom-edge counterpart: each bottom-row cell's bottom side and, when a row follows, that
   * row's top side.
   */
  public void setBottomOutBorder() {
    for (int i = this.left; i <= this.right; i++) {
      ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(this.bottom, i);

      this.grid.setBorder(this.bottom, i, false, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color, true, this.borderStyle, this.color);

      this.oldCellBorderArray.add(cellBorder);

      if (this.bottom < this.rowCount - 1) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(this.bottom + 1, i);

        this.grid.setBorder(this.bottom + 1, i, false, this.borderStyle, this.color, true, this.borderStyle, this.color, false, this.borderStyle, this.color, false, this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder1);
      }
    }
    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Draws the line at the left of each column in the range: each cell's left side gets the preset
   * while its top, right and bottom are reset to style 0 in gray.
   */
  public void setLeftBorder() {
    for (int i = this.left; i <= this.right; i++) {
      for (int j = this.top; j <= this.bottom; j++) {
        // The column loop is outer and the row loop inner, so i is the column and j the row, which
        // is why cells are addressed as (j, i).
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(j, i);

        this.grid.setBorder(j, i, true, this.borderStyle, this.color, true, 
          0, this.borderColor, true, 0, this.borderColor, true, 0, this.borderColor);

        this.oldCellBorderArray.add(cellBorder);

        // The cell to the left gets its right side drawn so the shared edge matches; for the first
        // column that cell is outside the range and exists only when left > 0.
        if (i == this.left) {
          if (this.left > 0) {
            ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(j, this.left - 1);

            this.grid.setBorder(j, this.left - 1, false, this.borderStyle, this.color, false, 
              this.borderStyle, this.color, true, this.borderStyle, this.color, false, 
              this.borderStyle, this.color);

            this.oldCellBorderArray.add(cellBorder1);
          }
        }
        else {
          // Inside the range the left-hand cell was handled on the previous column pass, where its
          // right side was reset to style 0; this call draws it again, so the order of the passes
          // matters.
          ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder2 = getOldBorderByCell(j, i - 1);

          this.grid.setBorder(j, i - 1, false, this.borderStyle, this.color, false, 
            this.borderStyle, this.color, true, this.borderStyle, this.color, false, 
            this.borderStyle, this.color);

          this.oldCellBorderArray.add(cellBorder2);
        }
      }
    }

    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Horizontal counterpart of setLeftBorder: each cell's top side gets the preset, the other three
   * are reset to style 0 in gray, and the cell above gets its bottom side drawn.
   */
  public void setTopBorder() {
    for (int i = this.top; i <= this.bottom; i++) {
      for (int j = this.left; j <= this.right; j++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, j);

        this.grid.setBorder(i, j, true, 0, this.borderColor, true, 
          this.borderStyle, this.color, true, 0, this.borderColor, true, 0, this.borderColor);

        this.oldCellBorderArray.add(cellBorder);

        // For the top row the cell above lies outside the range and is touched only when top > 0;
        // for lower rows it is the previous row's cell, whose bottom side was reset on the earlier
        // pass and is drawn again here.
        if (i == this.top) {
          if (this.top > 0) {
            ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(this.top - 1, j);

            this.grid.setBorder(this.top - 1, j, false, this.borderStyle, this.color, false, 
              this.borderStyle, this.color, false, this.borderStyle, this.color, true, 
              this.borderStyle, this.color);

            this.oldCellBorderArray.add(cellBorder1);
          }
        }
        else {
          ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder2 = getOldBorderByCell(i - 1, j);

          this.grid.setBorder(i - 1, j, false, this.borderStyle, this.color, false, 
            this.borderStyle, this.color, false, this.borderStyle, this.color, true, 
            this.borderStyle, this.color);

          this.oldCellBorderArray.add(cellBorder2);
        }
      }
    }

    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Each cell's right side gets the preset and the others are reset. Columns after the first also
   * draw their own left side, and the last column's right neighbor gets its left side.
   */
  public void setRightBorder() {
    InDesignGridModel model = this.grid.getModel();
    model.getRowCount();
    // The column count is read again from the model here, in a local that hides the field.
    int columnCount = model.getColumnCount();
    for (int i = this.left; i <= this.right; i++) {
      for (int j = this.top; j <= this.bottom; j++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(j, i);

        this.grid.setBorder(j, i, true, 0, this.borderColor, true, 
          0, this.borderColor, true, this.borderStyle, this.color, true, 
          0, this.borderColor);

        this.oldCellBorderArray.add(cellBorder);

        // For i > left the cell just reset is set again with only its left side flagged, so the
        // line between columns i - 1 and i shows on both cells.
        if (i > this.left) {
          ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(j, i);

          this.grid.setBorder(j, i, true, this.borderStyle, this.color, false, 
            this.borderStyle, this.color, false, this.borderStyle, this.color, false, 
            this.borderStyle, this.color);

          this.oldCellBorderArray.add(cellBorder1);
        }

          // The right neighbor is touched only on the last column, and only when such a column
          // exists.
          if ((i == this.right) && (this.right < columnCount - 1)) {
            ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder2 = getOldBorderByCell(j, this.right + 1);

            this.grid.setBorder(j, this.right + 1, true, this.borderStyle, this.color, false, 
              this.borderStyle, this.color, false, this.borderStyle, this.color, false, 
              this.borderStyle, this.color);

            this.oldCellBorderArray.add(cellBorder2);
          }
      }
    }
    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Each cell's bottom side gets the preset and the others are reset. Rows after the first also
   * draw their own top side, and the row below the range gets its top side.
   */
  public void setBottomBorder() {
    InDesignGridModel model = this.grid.getModel();
    // The row count is read again from the model here, in a local that hides the field.
    int rowCount = model.getRowCount();
    model.getColumnCount();
    for (int i = this.top; i <= this.bottom; i++) {
      for (int j = this.left; j <= this.right; j++) {
        ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = getOldBorderByCell(i, j);

        this.grid.setBorder(i, j, true, 0, this.borderColor, true, 
          0, this.borderColor, true, 0, this.borderColor, true, 
          this.borderStyle, this.color);

        this.oldCellBorderArray.add(cellBorder);

        // Rows after the first draw their own top side, so the edge shared with the row above
        // appears on both cells.
        if (i > this.top) {
          ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder1 = getOldBorderByCell(i, j);

          this.grid.setBorder(i, j, false, this.borderStyle, this.color, true, 
            this.borderStyle, this.color, false, this.borderStyle, this.color, false, 
            this.borderStyle, this.color);

          this.oldCellBorderArray.add(cellBorder1);
        }

          // Below the last row, the next row's top side is drawn only when that row exists.
          if (i == this.bottom) {
            if (this.bottom < rowCount - 1) {
              ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder2 = getOldBorderByCell(this.bottom + 1, j);
              this.grid.setBorder(this.bottom + 1, j, false, this.borderStyle, 
                this.color, true, this.borderStyle, 
                this.color, false, this.borderStyle, 
                this.color, false, this.borderStyle, this.color);

              this.oldCellBorderArray.add(cellBorder2);
            }
          }
      }
    }

    createGridRowViews(this.left, this.top, this.right, this.bottom);
  }

  /**
   * Asks the grid content to update cell borders for the inclusive bounds given; each set method
   * calls it last, after all its setBorder calls.
   */
  public void createGridRowViews(int left, int top, int right, int bottom) {
    this.grid.getContent().updateCellBorder(left, top, right, bottom);
  }

  /**
   * A null color gives an empty string instead of failing.
   */
  private String color2String(Color color) {
    if (color != null) {
      return color.toString();
    }
    return "";
  }
}
