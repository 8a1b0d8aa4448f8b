/*
 * Wraps an ExtGrid in a JavaFX control, with a bottom strip that holds a toolbar and, when paging
 * is used, a pagination bar. The constructor builds the view and then installs a skin whose node
 * is that pane. The toolbar buttons pass row insert, delete, shift and width changes to the owning
 * Grid, and they change the freeze counts in the GridModel directly. The toolbar stays empty until
 * refreshOpts runs, which happens through setEnable or a freeze toggle. initPage creates the
 * pagination on first use and works out its page count from the document's table.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.PageRange;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;

public class GridImpl extends Control {

	/**
	 * Owning grid: supplies the form, focus indices, permission flags and paging settings, and
	 * every button action goes through it.
	 */
	private Grid grid = null;
	/**
	 * Built in createView and anchored to fill the pane except for the bottom 35 pixels, which are
	 * left for the toolbar and pagination.
	 */
	private ExtGrid extGrid = null;

	private AnchorPane pane = null;
	
	private GridModel model = null;

	private Button addRowButton = null;
	private Button deleteRowButton = null;
	private Button upRowButton = null;
	private Button downRowButton = null;
	private Button bestWidthButton = null;

	private Button frozenColumn = null;
	private Button frozenRow = null;

	/**
	 * True once toFitWidth has been applied, so the next click on the best-width button restores
	 * the widths with toOrgWidth.
	 */
	private boolean bestWidthStatus = false;

	private HBox buttons = null;

	/**
	 * Created by initPage only when the page load type is not 0, and created at most once.
	 */
	private CxPagination pagination = null;

	/**
	 * Handed to the pagination only when it is created, so a list set after the first initPage
	 * call never reaches it.
	 */
	private List<Integer> rowList = null;

	/**
	 * createView must run before the skin is installed, because the skin's getNode returns the
	 * pane that createView builds.
	 */
	public GridImpl(Grid _grid, GridModel _model) {
		grid = _grid;
		model = _model;
		createView();

		setSkin(new Skin<GridImpl>() {
			@Override
			public GridImpl getSkinnable() {
				return GridImpl.this;
			}

			@Override
			public Node getNode() {
				return toNode();
			}

			@Override
			public void dispose() {

			}
		});
	}

	public void setRowList(List<Integer> rowList) {
		this.rowList = rowList;
	}

	public ExtGrid getGrid() {
		return extGrid;
	}

	@Override
	public void requestFocus() {
		// If no cell has focus, focus goes to the cell at row 0, column 0.
		GridCellView focus = extGrid.getFocusCellView();
		if (focus != null) {
			focus.requestFocus();
		} else {
			extGrid.focus(0, 0);
		}
	}

	private void createView() {
		pane = new AnchorPane();
		pane.getStyleClass().add("ex-grid-toolbar");

		extGrid = new ExtGrid(grid, model);

		AnchorPane.setTopAnchor(extGrid, 0d);
		AnchorPane.setLeftAnchor(extGrid, 0d);
		AnchorPane.setRightAnchor(extGrid, 0d);
		AnchorPane.setBottomAnchor(extGrid, 35d);

		IImplForm form = grid.getForm();
		// Captions come from the form's StringTable, and the unfreeze captions are loaded here
		// too, so the freeze handlers can swap tooltips without looking them up again.
		String insert = StringTable.getString(form, "", "InsertRow");
		String delete = StringTable.getString(form, "", "DeleteRow");
		String shiftUp = StringTable.getString(form, "", "ShiftUpRow");
		String shiftDown = StringTable.getString(form, "", "ShiftDownRow");
		String bestWidth = StringTable.getString(form, "", "BestWidth");
		String froColumn = StringTable.getString(form, "", "FrozenColumn");
		String froRow = StringTable.getString(form, "", "FrozenRow");
		String unFroColumn = StringTable.getString(form, "", "UnFrozenColumn");
		String unFroRow = StringTable.getString(form, "", "UnFrozenRow");

		Tooltip insertTip = new Tooltip(insert);
		Tooltip deleteTip = new Tooltip(delete);
		Tooltip shiftUpTip = new Tooltip(shiftUp);
		Tooltip shiftDownTip = new Tooltip(shiftDown);
		Tooltip bestWidthTip = new Tooltip(bestWidth);
		Tooltip froColumnTip = new Tooltip(froColumn);
		Tooltip froRowTip = new Tooltip(froRow);
		Tooltip unFroColumnTip = new Tooltip(unFroColumn);
		Tooltip unFroRowTip = new Tooltip(unFroRow);

		addRowButton = new Button();
		addRowButton.setTooltip(insertTip);
		addRowButton.getStyleClass().setAll("grid-add-row-button");
		addRowButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				try {
					// Any Throwable from the grid is printed and swallowed, so it never leaves the
					// JavaFX event handler.
					grid.insertRow(-1);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		deleteRowButton = new Button();
		deleteRowButton.setTooltip(deleteTip);
		deleteRowButton.getStyleClass().setAll("grid-delete-row-button");
		deleteRowButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				try {
					grid.deleteRow(-1);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		upRowButton = new Button();
		upRowButton.setTooltip(shiftUpTip);
		upRowButton.getStyleClass().setAll("grid-swapup-row-button");
		upRowButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// A focus index of -1 on either axis means no cell is focused, so the button does
				// nothing.
				int rowIndex = grid.getFocusRowIndex();
				int colIndex = grid.getFocusColIndex();
				if (rowIndex == -1 || colIndex == -1) {
					return;
				}

				GridModel model = extGrid.getModel();
				IGridRow row = model.getRow(rowIndex);
				// only non-empty data rows (row type 2) can be shifted
				if ((row.getRowType() == 2) && !row.isEmptyRow()) {
					try {
						// Focus moves only when shiftUpRow returns true. For example, a focused
						// cell at row 5, column 2 moves to (4, 2) and stays with the moved row.
						if (grid.shiftUpRow(rowIndex)) {
							extGrid.focus(rowIndex - 1, colIndex);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});

		downRowButton = new Button();
		downRowButton.setTooltip(shiftDownTip);
		downRowButton.getStyleClass().setAll("grid-swapdown-row-button");
		downRowButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				int rowIndex = grid.getFocusRowIndex();
				int colIndex = grid.getFocusColIndex();
				if (rowIndex == -1 || colIndex == -1) {
					return;
				}

				GridModel model = extGrid.getModel();
				IGridRow row = model.getRow(rowIndex);
				// only non-empty data rows (row type 2) can be shifted
				if ((row.getRowType() == 2) && !row.isEmptyRow()) {
					try {
						if (grid.shiftDownRow(rowIndex)) {
							// Same as shifting up, but in the other direction: a focused cell at
							// row 5, column 2 moves to (6, 2) after a successful shift.
							extGrid.focus(rowIndex + 1, colIndex);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});

		bestWidthButton = new Button();
		bestWidthButton.setTooltip(bestWidthTip);
		bestWidthButton.getStyleClass().setAll("grid-bestwidth-button");
		bestWidthButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Toggle: the first click fits the widths, the second restores the original
				// widths, and so on.
				if (bestWidthStatus) {
					grid.toOrgWidth();
				} else {
					grid.toFitWidth();
				}
				bestWidthStatus = !bestWidthStatus;
			}
		});

		frozenColumn = new Button();
		frozenColumn.setTooltip(froColumnTip);
		frozenColumn.getStyleClass().setAll("grid-frozen-column-button");
		frozenColumn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				GridModel model = extGrid.getModel();
				int frozenCount = model.getFreezeColumnCount();
				int colIndex = grid.getFocusColIndex();
				// Columns are frozen only when none are frozen yet; when some are, any click
				// unfreezes them all. For example, focus in column 3 gives a freeze count of 4, so
				// columns 0 to 3 are frozen.
				if (frozenCount == 0) {
					if (colIndex == -1) {
						return;
					}
					GridColumn column = model.getColumn(colIndex);
					// A column that has a parent column is refused as the freeze boundary.
					if (column.getParent() != null) {
						return;
					}

					model.setFreezeColumnCount(colIndex + 1);
					extGrid.frozenColumn(colIndex);
					frozenColumn.setTooltip(unFroColumnTip);
					frozenColumn.getStyleClass().setAll("grid-unfrozen-column-button");
				} else {
					model.setFreezeColumnCount(0);
					// The last frozen index, frozenCount - 1, matches the colIndex that was passed
					// to frozenColumn when the columns were frozen.
					extGrid.unFrozenColumn(frozenCount - 1);
					frozenColumn.setTooltip(froColumnTip);
					frozenColumn.getStyleClass().setAll("grid-frozen-column-button");
				}
				// The toolbar is rebuilt before the grid repaints, so the changed button is shown
				// again in its place.
				refreshOpts();
				extGrid.repaint();
			}
		});

		frozenRow = new Button();
		frozenRow.setTooltip(froRowTip);
		frozenRow.getStyleClass().setAll("grid-frozen-row-button");
		frozenRow.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				GridModel model = extGrid.getModel();
				int frozenCount = model.getFreezeRowCount();
				int rowIndex = grid.getFocusRowIndex();
				if (frozenCount == 0) {
					if (rowIndex == -1) {
						return;
					}
					// Works like the column freeze: focus on row 2 sets the count to 3 and freezes
					// rows 0 to 2. There is no parent check for rows.
					model.setFreezeRowCount(rowIndex + 1);
					extGrid.frozenRow(rowIndex);
					frozenRow.setTooltip(unFroRowTip);
					frozenRow.getStyleClass().setAll("grid-unfrozen-row-button");
				} else {
					model.setFreezeRowCount(0);
					extGrid.unFrozenRow(frozenCount - 1);
					frozenRow.setTooltip(froRowTip);
					frozenRow.getStyleClass().setAll("grid-frozen-row-button");
				}
				refreshOpts();
				extGrid.repaint();
			}
		});

		buttons = new HBox();
		buttons.setSpacing(10d);

		AnchorPane.setLeftAnchor(buttons, 0d);
		AnchorPane.setBottomAnchor(buttons, 5d);

		AnchorPane.setLeftAnchor(buttons, 20d);
		AnchorPane.setBottomAnchor(buttons, 6d);

		pane.getChildren().add(buttons);
		pane.getChildren().add(extGrid);

		getChildren().add(pane);
	}

	public Node toNode() {
		return pane;
	}

	private void refreshOpts() {
		// Buttons are cleared and added again in a fixed order: insert, delete, up/down, freeze
		// row, freeze column, best width. Insert, delete and shift also need the grid to be
		// enabled. The freeze buttons depend only on the grid flags, and best width is always
		// shown.
		buttons.getChildren().clear();

		boolean enable = extGrid.isEnable();
		boolean canInsert = enable && grid.canInsert();
		boolean canDelete = enable && grid.canDelete();
		boolean canShift = enable && grid.canShift();

		if (canInsert) {
			buttons.getChildren().add(addRowButton);
		}
		if (canDelete) {
			buttons.getChildren().add(deleteRowButton);
		}
		if (canShift) {
			buttons.getChildren().add(upRowButton);
			buttons.getChildren().add(downRowButton);
		}
		if (grid.frozenRow()) {
			buttons.getChildren().add(frozenRow);
		}
		if (grid.frozenColumn()) {
			buttons.getChildren().add(frozenColumn);
		}
		buttons.getChildren().add(bestWidthButton);
	}

	/**
	 * The enable flag is set on the ExtGrid first, because refreshOpts reads it back through
	 * isEnable.
	 */
	public void setEnable(boolean enable) {
		extGrid.setEnable(enable);
		refreshOpts();
	}

	private void initPagination() {
		pagination = new CxPagination();
		pagination.setRowList(rowList);
		pagination.setUsePageIndex(true);
		pagination.setPadding(new Insets(2d, 2d, 2d, 2d));
		// Page load type 2 uses skin style 1, and every other type uses style 0.
		if (grid.getPageLoadType() == 2) {
			pagination.setSkinStyle(1);
		} else {
			pagination.setSkinStyle(0);
		}

		pagination.setMaxPageIndicatorCount(grid.getPageIndicatorCount());

		pagination.rowNumProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				// A new page size is stored in the shared PageRange, and the grid then reloads
				// from the first page.
				grid.getPageRange().setPageRowcount(newValue.intValue());
				try {
					grid.getGridHandler().goToPage(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		pagination.currentPageIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				try {
					// Each change of the page index loads that page through the grid handler, and
					// errors are printed instead of thrown.
					grid.getGridHandler().goToPage(newValue.intValue());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		pane.getChildren().add(pagination);
		pagination.setVisible(true);

		// The 250-pixel margins on both sides keep the pagination centred in the bottom strip.
		AnchorPane.setLeftAnchor(pagination, 250d);
		AnchorPane.setRightAnchor(pagination, 250d);
		AnchorPane.setBottomAnchor(pagination, 0d);
	}

	/**
	 * Page load type 0 returns without creating pagination. For other types, the page count is
	 * computed from the total row count and the page size in PageRange.
	 */
	public void initPage() throws Throwable {
		// page load type 0: no paging
		if (grid.getPageLoadType() == 0) {
			return;
		}
		if (pagination == null) {
			initPagination();
		}

		Document document = grid.getForm().getDocument();
		DataTable table = document.get(grid.getTableKey());

		int totalRowCount = 0;
		// page load type 1: all rows are in the loaded table
		if (grid.getPageLoadType() == 1) {
			// Type 1 counts the rows of the loaded table, and other types ask TotalRowCountUtil
			// for the document's total.
			totalRowCount = table.size();
		} else {
			totalRowCount = TotalRowCountUtil.getRowCount(document, grid.getTableKey());
		}
		PageRange pageRange = grid.getPageRange();

		// This is ceiling division. For example, 45 rows at 20 per page give 2 pages with a
		// remainder of 5, which makes 3 pages.
		int pageCount = totalRowCount / pageRange.getPageRowcount();
		int gap = totalRowCount % pageRange.getPageRowcount();
		if (gap > 0) {
			pageCount++;
		}
		// An empty table still shows one page.
		if (pageCount == 0) {
			pageCount = 1;
		}
		pagination.setPageCount(pageCount);
		// Setting the index from PageRange fires the currentPageIndex listener, and so goToPage,
		// only when the value actually changes.
		pagination.setCurrentPageIndex(pageRange.getCurPageIndex());
	}

	/**
	 * Colour setters pass straight to the ExtGrid, and the toolbar is left unchanged.
	 */
	public void setBackColor(String color) {
		extGrid.setBackColor(color);
	}

	public void setForeColor(String color) {
		extGrid.setForeColor(color);
	}

}
