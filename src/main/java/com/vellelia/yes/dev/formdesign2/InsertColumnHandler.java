/*
 * Inserts a column into the grid or list component behind the form's first selection, building an
 * insert command and running it through the aspect's doCmd. The object type of the selection
 * decides which path runs. The path then picks an index from whichever selection model is valid: a
 * top-level column index for grid cells, the selected column's index for column selections, or -1
 * when nothing usable is selected. A nested grid column gets a sibling-insert command instead.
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
import javafx.event.Event;
import javafx.event.EventHandler;

final class InsertColumnHandler implements EventHandler<ActionEvent> {

	private FormUIAspect2		aspect				= null;

	InsertColumnHandler(FormUIAspect2 aaspect) {
		super();
		this.aspect = aaspect;
	}

	@Override
	public final void handle(ActionEvent e) {
		// Only the first selected object counts; with no selection nothing happens.
		ISelectionObject firstSelected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent();
		if (firstSelected != null) {
			int type = firstSelected.getObjectType();
			switch (type) {
			case 0: // form component
				BaseDesignComponent2 bd2 = (BaseDesignComponent2) firstSelected;
				switch (bd2.getComponentType()) {
				case 217: // grid
					DesignGrid2 grid = (DesignGrid2) bd2;
					DesignGridSelectionModel2 model2 = grid.getSelectionModel();
					if (model2.isValid()) {
						// A focused cell maps to its leaf column, and the code then climbs to that
						// column's top parent, so the insert position is a top-level index. For
						// example, if focus column 3 sits under the top column that columnIndexOf
						// reports as 1, ind is 1.
						int col = model2.getFocusColumn();
						DesignGridModel2 gridModel = grid.getModel();
						DesignGridColumn2 dcol = gridModel.getLeafColumn(col);
						DesignGridColumn2 parent = dcol.getTopParent();
						int ind = gridModel.columnIndexOf(parent);
						InsertGridColumnCmd insertCmd = new InsertGridColumnCmd(grid, ind, true);
						this.aspect.doCmd(insertCmd);
					} else {
						DesignGridColumnSelectionModel2 csm = grid.getColumnSelectionModel();
						if (csm.isValid()) {
							int ind = csm.getColumnIndex();
							DesignGridColumn2 col = csm.getColumn();
							// A column with no parent is top-level and gets a plain insert at its
							// index. A child column uses the sibling command, which also receives
							// the column itself.
							if (col.getParent() == null) {
								InsertGridColumnCmd insertCmd = new InsertGridColumnCmd(grid, ind, true);
								this.aspect.doCmd(insertCmd);
							} else {
								InsertGridSiblingColumnCmd isCmd = new InsertGridSiblingColumnCmd(grid, ind, col, true);
								this.aspect.doCmd(isCmd);
							}
						} else {
							// With neither a cell selection nor a column selection valid, index -1
							// is passed to the command.
							int ind = -1;
							InsertGridColumnCmd insertCmd = new InsertGridColumnCmd(grid, ind, true);
							this.aspect.doCmd(insertCmd);
						}
					}
					break;
				// list-like components
				case 216:
				case 256:
				case 257:
				case 258:
				case 259:
				case 263:
					BaseDesignList dataView = (BaseDesignList) bd2;
					DesignListViewSelectionModel2 selectionModel = dataView.getSelectionModel();
					if (selectionModel.isValid()) {
						int col = selectionModel.getFocusColumn();
						InsertListViewColumnCmd icmd = new InsertListViewColumnCmd(dataView, col, true);
						this.aspect.doCmd(icmd);
					} else {
						// A list with no valid focus column also passes index -1.
						InsertListViewColumnCmd icmd = new InsertListViewColumnCmd(dataView, -1, true);
						this.aspect.doCmd(icmd);
					}
					break;
				default:
					break;
				}
				break;
			case 1: // cell range
				// The grid is reached through the cell range itself. The insert runs only when
				// that grid's cell selection model is valid, and the focus column is read from the
				// range, not from the model.
				SelectionCellRange scr = (SelectionCellRange) firstSelected;
				DesignGrid2 sourceGrid = (DesignGrid2) scr.getComponent();
				DesignGridSelectionModel2 rangface = sourceGrid.getSelectionModel();
				if (rangface.isValid()) {
					int col = scr.getFocusColumn();
					DesignGridModel2 gridModel = sourceGrid.getModel();
					DesignGridColumn2 dcol = gridModel.getLeafColumn(col);
					DesignGridColumn2 parent = dcol.getTopParent();
					int ind = gridModel.columnIndexOf(parent);
					InsertGridColumnCmd insertCmd = new InsertGridColumnCmd(sourceGrid, ind, true);
					this.aspect.doCmd(insertCmd);
				}
				break;
			case 3: // column range
				SelectionColumnRange scr1 = (SelectionColumnRange) firstSelected;
				BaseDesignComponent2 bdc21 = scr1.getComponent();
				DesignGrid2 sourceGrid1 = null;
				// A column range may belong to a grid or to a list, so the two tests run
				// independently. On the grid path the column model's validity is checked, while
				// the index and the column come from the range.
				if (bdc21.getComponentType() == 217) {
					sourceGrid1 = (DesignGrid2) bdc21;
					DesignGridColumnSelectionModel2 csmColumn = sourceGrid1.getColumnSelectionModel();
					if (csmColumn.isValid()) {
						int ind = scr1.getColumnIndex();
						DesignGridColumn2 col = (DesignGridColumn2) scr1.getColumn();
						if (col.getParent() == null) {
							InsertGridColumnCmd insertCmd = new InsertGridColumnCmd(sourceGrid1, ind, true);
							this.aspect.doCmd(insertCmd);
						} else {
							InsertGridSiblingColumnCmd isCmd = new InsertGridSiblingColumnCmd(sourceGrid1, ind, col, true);
							this.aspect.doCmd(isCmd);
						}
					}
				}
				// This test uses instanceof instead of a type code, so any BaseDesignList subclass
				// qualifies.
				if (bdc21 instanceof BaseDesignList) {
					BaseDesignList bl = (BaseDesignList) bdc21;
					DesignListViewSelectionModel2 selectionModelCol = bl.getSelectionModel();
					if (selectionModelCol.isValid()) {
						int ind = scr1.getColumnIndex();

						InsertListViewColumnCmd icmd = new InsertListViewColumnCmd(bl, ind, true);
						this.aspect.doCmd(icmd);
					}
				}

				// Row ranges (type 2) have no case in this switch, so they insert nothing.
				break;
			}
		}
	}

}
