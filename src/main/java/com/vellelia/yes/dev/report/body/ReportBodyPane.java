/*
 * Hosts the report canvas in a JavaFX pane and lays a ReportCellEditor over the cell being edited.
 * The pane starts at A4 paper size, which load can replace, and its preferred size never drops
 * below the paper size. Double clicks are hit-tested against the canvas and open the editor
 * through editAt, which first pushes the value of any open editor and removes it. The three
 * editing indices are the shared state: layoutChildren uses them to keep the editor over its cell,
 * and endEdit clears them by calling editAt with -1.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.dev.report.body.grid.DesignReportCellID;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import javafx.geometry.Insets;
import javafx.print.Paper;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class ReportBodyPane extends Pane implements IReportCanvasInternalListener {

	/**
	 * Floor for the pane's preferred width; it starts as the A4 width in points and is replaced
	 * through setPaperWidth during load.
	 */
	private double paperWidth = 0.0;

	private double paperHeight = 0.0;

	private DesignReportCanvas canvas = null;

	private ReportCellEditor editor = null;
	/**
	 * Position of the cell under edit; all three are -1 when nothing is edited, and editAt always
	 * assigns them together.
	 */
	private int editingSectionIndex = -1;
	private int editingRowIndex = -1;
	private int editingColumnIndex = -1;

	/**
	 * The canvas is created at A4 size and receives the outside listener for canvas events plus
	 * this pane as its internal listener, through which it can reach endEdit.
	 */
	public ReportBodyPane(IReportCanvasListener reportCanvasListener) {
		super();

		this.getStyleClass().setAll("body-pane");

		this.paperWidth = Paper.A4.getWidth();
		this.paperHeight = Paper.A4.getHeight();

		this.canvas = new DesignReportCanvas(this.paperWidth, this.paperHeight);
		this.canvas.setListener(reportCanvasListener);
		this.canvas.setInternalListener(this);

		this.getChildren().add(this.canvas);

		// Registered as a filter rather than a handler, so presses are seen before child nodes
		// such as the open editor receive them.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new ReportBodyDblClickHandler(this));
	}

	/**
	 * Only stored; it takes effect the next time the preferred width is computed.
	 */
	public void setPaperWidth(double paperWidth) {
		this.paperWidth = paperWidth;
	}

	public void setPaperHeight(double paperHeight) {
		this.paperHeight = paperHeight;
	}

	final void processDblClick(MouseEvent me) {
		// Single clicks pass through untouched.
		if (me.getClickCount() == 2) {
			double x = me.getX();
			double y = me.getY();

			// Hit-testing uses the pane's coordinates cut to int; a null result means the click
			// missed every cell.
			DesignReportCellID cellID = this.canvas.hitTest((int) x, (int) y);
			if (cellID != null) {
				int sectionIndex = cellID.getSectionIndex();
				int rowIndex = cellID.getRowIndex();
				int columnIndex = cellID.getColumnIndex();

				// A double click on the cell already under edit is left unconsumed, so its
				// dispatch goes on as usual.
				if (sectionIndex != this.editingSectionIndex || rowIndex != this.editingRowIndex || columnIndex != this.editingColumnIndex) {
					this.editAt(cellID.getSectionIndex(), cellID.getRowIndex(), cellID.getColumnIndex());
					me.consume();
				}

			}
		}
	}

	public DesignReportCanvas getCanvas() {
		return canvas;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// Sizing

	@Override
	public double computePrefWidth(double height) {
		double canvasWidth = this.canvas.computePrefWidth(height);
		// The canvas's preferred width plus 10, but never less than the paper width: a 500-wide
		// canvas on 595-wide paper gives 595, and a 700-wide one gives 710.
		return Math.max(canvasWidth + 10, this.paperWidth);
	}

	@Override
	public double computePrefHeight(double width) {
		double canvasHeight = this.canvas.computePrefHeight(width);
		return Math.max(canvasHeight + 10, this.paperHeight);
	}

	@Override
	protected void layoutChildren() {
		final Insets insets = getInsets();
		final double width = getWidth();
		final double height = getHeight();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double bottom = insets.getBottom();
		final double right = insets.getRight();
		final double contentWidth = width - left - right;
		final double contentHeight = height - top - bottom;

		// The canvas is placed at the origin and given the content size left after insets, then
		// redrawn on every layout pass.
		this.canvas.relocate(0, 0);
		this.canvas.resize(contentWidth, contentHeight);
		this.canvas.setWidth(contentWidth);
		this.canvas.setHeight(contentHeight);

		this.canvas.draw();

		// The open editor is repositioned on every layout pass.
		if (this.editor != null) {
			positionEditor(this.editor, this.editingSectionIndex, this.editingRowIndex, this.editingColumnIndex);
		}
	}

	/**
	 * Places the editor over one row and one column only, e.g. column edges 100 to 180 and row
	 * edges 40 to 70 give an 80 by 30 editor at (100, 40).
	 */
	private void positionEditor(ReportCellEditor editor, int sectionIndex, int rowIndex, int columnIndex) {

		DesignReportSection section = this.canvas.getGrid().getSection(sectionIndex);
		DesignReportRow row = section.getRow(rowIndex);
		DesignReportColumn column = section.getColumn(columnIndex);
		int top = row.getTop();
		int bottom = row.getBottom();
		int left = column.getLeft();
		int right = column.getRight();
		editor.resizeRelocate(left, top, right - left, bottom - top);
	}

	public boolean isEditing() {
		return (editingSectionIndex != -1 && editingRowIndex != -1 && editingColumnIndex != -1);
	}

	/**
	 * Passing -1 for any index only ends the current edit. Calling it for the cell already under
	 * edit would push and rebuild that editor, which processDblClick avoids.
	 */
	public void editAt(int sectionIndex, int rowIndex, int columnIndex) {

		// finish the current edit
		boolean editing = (this.editingSectionIndex != -1 && this.editingRowIndex != -1 && this.editingColumnIndex != -1);
		// Whether an edit is active is judged from the indices, so the editor field must be set
		// whenever all three are not -1.
		if (editing) {

			// The old editor writes its value back before it is taken out of the pane.
			this.editor.pushValue();

			ReportCellEditor editor = this.editor;

			this.editor = null;

			this.getChildren().remove(editor);
		}

		// start editing the new cell
		editing = (sectionIndex != -1 && rowIndex != -1 && columnIndex != -1);
		if (editing) {

			this.editor = new ReportCellEditor(this.canvas, sectionIndex, rowIndex, columnIndex);
			// The editor starts from the meta cell's text.
			String text = this.canvas.getGrid().getSection(sectionIndex).getCell(rowIndex, columnIndex).getMetaObject().getText();
			this.editor.setText(text);
			this.getChildren().add(this.editor);

			this.editor.selectAll();
			this.editor.requestFocus();

			// Positioned at once, not only at the next layout pass.
			this.positionEditor(this.editor, sectionIndex, rowIndex, columnIndex);
		}

		// Stored last, so a call with -1 values leaves the pane marked as not editing.
		this.editingSectionIndex = sectionIndex;
		this.editingRowIndex = rowIndex;
		this.editingColumnIndex = columnIndex;
	}

	@Override
	public void endEdit() {
		// Does nothing when no cell is under edit.
		if (isEditing()) {
			this.editAt(-1, -1, -1);
		}
	}
}
