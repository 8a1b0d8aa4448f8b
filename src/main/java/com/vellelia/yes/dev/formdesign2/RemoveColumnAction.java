/*
 * Removes the grid or list-view column tied to the main form's first selected object, issuing each
 * change as a command through FormUIAspect2.doCmd. A grid cell range removes the column under its
 * focus cell, and a column range removes the selected column. Top-level and nested grid columns go
 * to different command classes, and other selection kinds do nothing.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.cmd.grid.RemoveGridColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.RemoveGridSiblingColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.listview.RemoveListViewColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionColumnRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumnSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RemoveColumnAction implements EventHandler<ActionEvent> {
	private FormUIAspect2 aspect;

	RemoveColumnAction(FormUIAspect2 aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		RemoveColumnAction action = this;
		ISelectionObject selected;
		if ((selected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent()) != null) {
			switch (selected.getObjectType()) {
			case 1: // cell range
				SelectionCellRange cellRange;
				DesignGrid2 grid;
				if ((grid = (DesignGrid2) (cellRange = (SelectionCellRange) selected).getComponent()).getSelectionModel()
						.isValid()) {
					int focusColumn = cellRange.getFocusColumn();
					DesignGridModel2 model;
					DesignGridColumn2 leafColumn;
					// The focus column is a leaf index; its top-level ancestor's index locates the
					// header group, so for a leaf nested under top-level column 2 both commands
					// receive 2.
					DesignGridColumn2 topParent = (leafColumn = (model = grid.getModel()).getLeafColumn(focusColumn)).getTopParent();
					int columnIndex = model.columnIndexOf(topParent);
					// A leaf with a parent lies inside a group, so only that leaf is passed to the
					// sibling command; a leaf with no parent is itself top-level and is removed by
					// index alone.
					if (leafColumn.getParent() != null) {
						RemoveGridSiblingColumnCmd siblingCmd = new RemoveGridSiblingColumnCmd(grid, columnIndex, leafColumn);
						action.aspect.doCmd(siblingCmd);
						return;
					}

					RemoveGridColumnCmd cmd = new RemoveGridColumnCmd(grid, columnIndex);
					action.aspect.doCmd(cmd);
				}
				break;
			case 3: // column range
				SelectionColumnRange columnRange;
				BaseDesignComponent2 component;
				if ((component = (columnRange = (SelectionColumnRange) selected).getComponent())
						.getComponentType() == 217) {
					DesignGrid2 columnGrid = (DesignGrid2) component;
					DesignGridColumnSelectionModel2 columnSelectionModel;
					// The grid's own column selection model must be valid, not just the range; the
					// index and column object are still taken from the range.
					if ((columnSelectionModel = ((DesignGrid2) component).getColumnSelectionModel()).isValid()) {
						int columnIndex = columnRange.getColumnIndex();
						DesignGridColumn2 column;
						if ((column = (DesignGridColumn2) columnRange.getColumn()).getParent() != null) {
							RemoveGridSiblingColumnCmd siblingCmd = new RemoveGridSiblingColumnCmd(columnGrid, columnIndex, column);
							action.aspect.doCmd(siblingCmd);
						} else {
							RemoveGridColumnCmd cmd = new RemoveGridColumnCmd(columnGrid, columnIndex);
							action.aspect.doCmd(cmd);
						}
					}
				}

				BaseDesignList list;
				// Runs after the grid branch rather than as its else, and acts only when the
				// component is a BaseDesignList whose list selection is valid.
				if (component instanceof BaseDesignList&& (list=(BaseDesignList)component).getSelectionModel().isValid()){
					int columnIndex=columnRange.getColumnIndex();
					RemoveListViewColumnCmd listCmd=new RemoveListViewColumnCmd(list, columnIndex);
					action.aspect.doCmd(listCmd);
				}
			}
		}

	}
}
