/*
 * Inserts a column into a grid or list-view component, chosen from the main form's first selected
 * object, and issues each insertion as a command through FormUIAspect2.doCmd. A selected component
 * inserts at its focused or selected column, or falls back to index -1 with the flag true when it
 * has no valid selection. A cell range or column range inserts at the column it points to. Grids
 * tell top-level columns apart from nested ones, which go to a separate sibling command.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.cmd.grid.InsertGridColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.InsertGridSiblingColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.listview.InsertListViewColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionColumnRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumnSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewSelectionModel2;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertColumnAction implements EventHandler<ActionEvent> {
	private FormUIAspect2 aspect;

	InsertColumnAction(FormUIAspect2 aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		InsertColumnAction action = this;
		ISelectionObject selected;
		if ((selected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent()) != null) {
			switch (selected.getObjectType()) {
			case 0: // component
				BaseDesignComponent2 component;
				// Types 216, 256 to 259 and 263 are all handled as BaseDesignList and 217 as
				// DesignGrid2; any other type reaches the break and does nothing.
				switch ((component = (BaseDesignComponent2) selected).getComponentType()) {
				// list-based components
				case 216:
				case 256:
				case 257:
				case 258:
				case 259:
				case 263:
					BaseDesignList list;
					DesignListViewSelectionModel2 listSelectionModel;
					// A valid list selection supplies its focus column as the insertion index,
					// with the flag false.
					if ((listSelectionModel = (list = (BaseDesignList) component).getSelectionModel()).isValid()) {
						int focusColumn = listSelectionModel.getFocusColumn();
						InsertListViewColumnCmd cmd = new InsertListViewColumnCmd(list, focusColumn, false);
						action.aspect.doCmd(cmd);
						return;
					}

					// With no valid list selection there is no column to anchor on, so index -1
					// and flag true are passed instead.
					InsertListViewColumnCmd appendCmd = new InsertListViewColumnCmd(list, -1, true);
					action.aspect.doCmd(appendCmd);
					break;
				case 217: // grid
					DesignGrid2 grid;
					DesignGridSelectionModel2 gridSelectionModel;
					if ((gridSelectionModel = (grid = (DesignGrid2) component).getSelectionModel()).isValid()) {
						int focusColumn = gridSelectionModel.getFocusColumn();
						DesignGridModel2 model;
						// The focus column counts leaf columns, but the insert command takes a
						// top-level index, so the leaf is mapped to its outermost ancestor; a leaf
						// nested under top-level column 2 yields index 2.
						DesignGridColumn2 topParent = (model = grid.getModel()).getLeafColumn(focusColumn).getTopParent();
						int columnIndex = model.columnIndexOf(topParent);
						InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, columnIndex, false);
						action.aspect.doCmd(cmd);
						return;
					}

					DesignGridColumnSelectionModel2 columnSelectionModel;
					// Reached only when the cell selection is invalid; a selected column with no
					// parent gets a plain insert, while a nested one goes to the sibling command,
					// which also receives the column object.
					if ((columnSelectionModel = grid.getColumnSelectionModel()).isValid()) {
						int columnIndex = columnSelectionModel.getColumnIndex();
						DesignGridColumn2 column;
						if ((column = columnSelectionModel.getColumn()).getParent() == null) {
							InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, columnIndex, false);
							action.aspect.doCmd(cmd);
							return;
						}

						InsertGridSiblingColumnCmd siblingCmd = new InsertGridSiblingColumnCmd(grid, columnIndex, column, false);
						action.aspect.doCmd(siblingCmd);
						return;
					}

					// Neither selection is valid, so the grid gets the same -1 and true fallback
					// as lists.
					InsertGridColumnCmd appendColumnCmd = new InsertGridColumnCmd(grid, -1, true);
					action.aspect.doCmd(appendColumnCmd);
					return;
				}
				break;
			case 1: // cell range
				SelectionCellRange cellRange;
				DesignGrid2 cellGrid;
				// A cell range's component is cast straight to DesignGrid2; validity is checked on
				// the grid's selection model, but the focus column is read from the range and then
				// mapped to its top-level index as above.
				if ((cellGrid = (DesignGrid2) (cellRange = (SelectionCellRange) selected).getComponent()).getSelectionModel()
						.isValid()) {
					int focusColumn = cellRange.getFocusColumn();
					DesignGridModel2 model;
					DesignGridColumn2 topParent = (model = cellGrid.getModel()).getLeafColumn(focusColumn).getTopParent();
					int columnIndex = model.columnIndexOf(topParent);
					InsertGridColumnCmd cmd = new InsertGridColumnCmd(cellGrid, columnIndex, false);
					action.aspect.doCmd(cmd);
				}
				return;
			case 3: // column range
				SelectionColumnRange columnRange;
				BaseDesignComponent2 columnComponent;
				if ((columnComponent = (columnRange = (SelectionColumnRange) selected).getComponent())
						.getComponentType() == 217) {
					DesignGrid2 grid = (DesignGrid2) columnComponent;
					int columnIndex = columnRange.getColumnIndex();
					DesignGridColumn2 column;
					if ((column = (DesignGridColumn2) columnRange.getColumn()).getParent() == null) {
						InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, columnIndex, false);
						action.aspect.doCmd(cmd);
					} else {
						InsertGridSiblingColumnCmd cmd = new InsertGridSiblingColumnCmd(grid, columnIndex, column, false);
						action.aspect.doCmd(cmd);
					}
				}

				// Runs after the grid branch rather than as its else, and acts only when the
				// component is a BaseDesignList whose list selection is valid.
				BaseDesignList list;
				if (columnComponent instanceof BaseDesignList
						&& (list = (BaseDesignList) columnComponent).getSelectionModel().isValid()) {
					int columnIndex = columnRange.getColumnIndex();
					InsertListViewColumnCmd cmd = new InsertListViewColumnCmd(list, columnIndex, false);
					action.aspect.doCmd(cmd);
				}
			}
		}

	}
}
