/*
 * Propagates value changes along the form's dependency relations to the components or grid cells
 * that depend on them. Each change handler scans the full relation list and forwards every match
 * to dependedValueChange or dependedCellValueChange, passing null as the last argument.
 * doCalcOneRow instead refreshes behavior for the cells of type 20001 in one row of a type-217
 * component.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.dependency.RelationTree;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.List;

public class UIDependencyProcess {
	private IImplForm form;
	private RelationTree tree;
	
	public UIDependencyProcess(IImplForm form) {
		this.form = form;
		this.tree = form.getImplParas().getFormDependency().getRelationTree();
	}
	
	public void calcAll() throws Throwable {
		//NO NEED
	}
	
	/**
	 * Each relation whose depended field equals the component key is forwarded. If the target is
	 * not a component, it is looked up as a cell and the owning grid is notified; a target that
	 * matches neither is skipped.
	 */
	public void valueChanged(IComponent comp) throws Throwable {
		for (Relation relation : (List<Relation>) (List) this.tree.getRelations()) {
			if (relation.getDependedField().equals(comp.getKey())) {
				String target = relation.getTargetField();
				IComponent component = this.form.findComponent(target);
				if (component == null) {
					//只有关联单元格
					CellLocation location = this.form.findCellLocation(target);
					if (location != null) {
						((IGrid) this.form.findComponent(location.getKey())).dependedValueChange(target, comp.getKey(), null);
					}
				} else {
					component.dependedValueChange(target, comp.getKey(), null);
				}
			}
		}
	}

	/**
	 * Relations are matched on the changed cell's key, and this same grid is notified with the
	 * same row index.
	 */
	public void cellValueChanged(IGrid grid, int row, int col) throws Throwable {
		List<Relation> array = this.tree.getRelations();
		IGridCell cell = grid.getCellAt(row, col);
		for (Relation relation : array) {
			String key = relation.getDependedField();
			String target = relation.getTargetField();
			if (key.equals(cell.getKey())) {
				grid.dependedCellValueChange(row, target, key, null);
			}
		}
	}
	
	public void doCalcOneRow(IComponent component, int idx) throws Throwable {
		if (component.getComponentType() != 217) {
			return;
		}
		IGrid grid = (IGrid) component;
		IGridRow row = grid.getRowAt(idx);
		int colCount = row.getCellCount();
		for (int j = 0; j < colCount; j++) {
			IGridCell cell = row.getCellAt(j);
			int cellType = cell.getCellType();
			if (cellType == 20001) {
				grid.refreshCellBehavior(idx, j);
			}
		}
	}
}
