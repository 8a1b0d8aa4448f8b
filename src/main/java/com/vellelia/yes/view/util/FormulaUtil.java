/*
 * Moves the column positions of a form's formula items to match a grid whose columns were
 * expanded. updateFormulaPos reads the form's dependency and passes the item arrays of its calc,
 * enable, visible and check rule trees to updatePos. updatePos walks those items, going down into
 * sets. It looks each item's target up through the form's cell lookup and rewrites the item's
 * position only for cells of the given grid.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.FormDependency;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.calc.CalcItem;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItem;
import com.vellelia.yes.view.uistruct.enable.EnableItem;
import com.vellelia.yes.view.uistruct.visible.VisibleItem;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.component.grid.IGrid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the form's formula items in step with the grid's layout.
 */
public class FormulaUtil {

	/**
	 * After the grid's columns were expanded, the formula items of its cells take their cells' new
	 * column positions from the form's cell lookup: every column of an expanded cell, else its
	 * single column.
	 */
	public static void updateFormulaPos(IForm form, IGrid grid) {
		FormDependency dependency = form.getImplParas().getFormDependency();
		// A tree that is null is skipped, so a form with, say, no visible rules passes no items
		// for them.
		if (dependency.getCalcTree() != null) {
			updatePos(form, grid, dependency.getCalcTree().getItemArray());
		}
		if (dependency.getEnableTree() != null) {
			updatePos(form, grid, dependency.getEnableTree().getItemArray());
		}
		if (dependency.getVisibleTree() != null) {
			updatePos(form, grid, dependency.getVisibleTree().getItemArray());
		}
		if (dependency.getCheckRuleTree() != null) {
			updatePos(form, grid, dependency.getCheckRuleTree().getItemArray());
		}
	}

	/**
	 * Items of any other class, and items with no position or target, are left unchanged.
	 */
	private static void updatePos(IForm form, IGrid grid, List<IExprItemObject> items) {
		for (IExprItemObject item : items) {
			// A set item has no target of its own; its children are gathered into a list so this
			// method walks them in turn, at any depth.
			if (item.getObjectType() == IExprItemObject.Set) {
				List<IExprItemObject> children = new ArrayList<IExprItemObject>();
				for (Iterator<IExprItemObject> it = item.iterator(); it.hasNext();) {
					children.add(it.next());
				}
				updatePos(form, grid, children);
				continue;
			}
			String target = null;
			ExprItemPos pos = null;
			if (item instanceof CalcItem) {
				target = ((CalcItem) item).getTarget();
				pos = ((CalcItem) item).getPos();
			} else if (item instanceof EnableItem) {
				target = ((EnableItem) item).getTarget();
				pos = ((EnableItem) item).getPos();
			} else if (item instanceof VisibleItem) {
				target = ((VisibleItem) item).getTarget();
				pos = ((VisibleItem) item).getPos();
			} else if (item instanceof CheckRuleItem) {
				target = ((CheckRuleItem) item).getTarget();
				pos = ((CheckRuleItem) item).getPos();
			}
			// An empty target has no cell to look up.
			if (pos == null || target == null || target.isEmpty()) {
				continue;
			}
			CellLocation location = form.findCellLocation(target);
			// A target the form cannot locate, or one that is a cell of another grid, keeps its
			// old position.
			if (location == null || !grid.getKey().equals(location.getKey())) {
				continue;
			}
			// For example, a target located as expanded over columns 3, 4 and 5 gets the flag set
			// and the indexes [3, 4, 5]; a plain cell at column 2 gets the flag cleared and index
			// 2.
			pos.setColumnExpand(location.isExpand());
			if (location.isExpand()) {
				// A new list is built from the location's columns rather than passing that list
				// itself.
				pos.setIndexes(new ArrayList<Integer>(location.getColumns()));
			} else {
				pos.setIndex(location.getColumn());
			}
		}
	}
}
