/*
 * Finds the nearest ancestor of the edited component with type 247 and reads the grid key bound in
 * its MetaSubDetail. It then searches the form's design tree for a type-217 component with that
 * key and lists the cells of that grid's detail row. If any step finds nothing (no such ancestor,
 * an empty key, no grid, or no detail row), the list comes back empty.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the detail row cells of the grid bound to the enclosing sub detail.
 */
public class GridCellItem implements IComboItemsProvider<String> {

    private List<BaseComboItem<String>> items = new ArrayList<>();
    
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		items.clear();

		// The property object must be a BaseDesignComponent2, since both the form and the ancestor
		// walk start from it.
		BaseDesignComponent2 propObj = (BaseDesignComponent2) obj;

		DesignForm2 form = propObj.getForm();

		DesignSubDetail2 subDetail = getSubDetail(propObj);
		if (subDetail == null) {
			return items;
		}

		String key = ((MetaSubDetail) subDetail.getMetaObject()).getBindingGridKey();
		// An empty binding key ends the lookup with no items.
		if (key.isEmpty()) {
			return items;
		}
		// The search starts at the form root, not at the sub detail, so the bound grid can sit
		// anywhere in the form. The root must be a BaseDesignPanel2 for this cast to succeed.
		BaseDesignPanel2 pane = (BaseDesignPanel2) form.getRoot();
		DesignGrid2 grid = getGrid(pane, key);
		if (grid == null) {
			return items;
		}
		DesignGridRow2 row = grid.getDetailRow();
		if (row == null) {
			return items;
		}
		for (int i = 0; i < row.size(); i++) {
			DesignGridCell2 gridCell = row.get(i);
			// Cells of type 211 or 10000 are never offered.
			if (gridCell.getCellType() == 211
					|| gridCell.getCellType() == 10000) {
				continue;
			}
			// Here the display text is the caption alone, without the key in front.
			items.add(new BaseComboItem<String>(gridCell.getKey(), gridCell.getCaption()));
		}

		return items;
	}

	@Override
	public boolean isEquals(Object a, Object b) {
		return TypeConvertor.toString(a).equals(TypeConvertor.toString(b));
	}

	/**
	 * Depth-first search in child order that stops at the first match. Type-217 children are
	 * compared by key, and panels are searched recursively. A type-247 child is entered through
	 * its root, which is checked as a grid or searched as a panel. A failed nested search returns
	 * null, so the loop moves on to the next sibling.
	 */
	private DesignGrid2 getGrid(BaseDesignPanel2 pane, String key) {
		DesignGrid2 grid = null;
		for (BaseDesignComponent2 c : pane.getComponents()) {
			BaseDesignComponent2 curCom = c;
			if (curCom.getComponentType() == 217) {
				DesignGrid2 curGrid = (DesignGrid2) curCom;
				// A grid with a null key never matches.
				if (curGrid.getKey() != null && curGrid.getKey().equals(key)) {
					grid = curGrid;
				}
			}
			else if(curCom.isPanel()) {
				grid = getGrid((BaseDesignPanel2) curCom, key);
			} else if (curCom.getComponentType() == 247) {
				BaseDesignComponent2 curCom2 = ((DesignSubDetail2) curCom).getRoot();
				if (curCom2.getComponentType() == 217) {
					DesignGrid2 curGrid = (DesignGrid2) curCom2;
					if (curGrid.getKey() != null && curGrid.getKey().equals(key)) {
						grid = curGrid;
					}
				}
				else if(curCom2.isPanel()) {
					grid = getGrid((BaseDesignPanel2) curCom2, key);
				}
			}
			if (grid != null) {
				break;
			}
		}
		return grid;
	}
	
	/**
	 * Starts from bdc's parent, so bdc itself is never returned even if its type is 247. Returns
	 * null once the top of the tree is reached.
	 */
	private DesignSubDetail2 getSubDetail(BaseDesignComponent2 bdc) {
		BaseDesignComponent2 subDetail = bdc;
		while ((subDetail = subDetail.getParent()) != null) {
			if (subDetail.getComponentType() == 247) {
				return (DesignSubDetail2) subDetail;
			}
		}
		return null;
	}
}
