/*
 * Lists the detail row cells of the grid bound to the DesignSubDetail2 that contains the edited
 * component. getItemList climbs the parent chain with getSubDetail, reads that DesignSubDetail2's
 * binding grid key, then searches the form's root panel with getGrid for a grid with that key. If
 * any step finds nothing, the cleared list is returned empty.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class GridCellItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public GridCellItem() {
    }
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		items.clear();
		
		BaseDesignComponent2 component = (BaseDesignComponent2) propertyObject;
        DesignForm2 form = component.getForm();
        
		DesignSubDetail2 subDetail = getSubDetail(component);
		if (subDetail == null) {
			return items;
		}
		
		MetaSubDetail metaSubDetail = (MetaSubDetail) subDetail.getMetaObject();
		String bindingGridKey = metaSubDetail.getBindingGridKey();
		if (bindingGridKey.isEmpty()) {
			return items;	
		}
		DesignGrid2 grid = getGrid((BaseDesignPanel2) form.getRoot(), bindingGridKey);
		if (grid != null) {
			DesignGridRow2 detailRow = grid.getDetailRow();
			if (detailRow != null) {
				for (int i = 0; i < detailRow.size(); i++) {
					DesignGridCell2 cell = detailRow.get(i);
					// Cells of type 211 or 10000 are left out. Entries show only the caption,
					// unlike the key-plus-caption entries built by the form and component lists.
					if (cell.getCellType() != 211) {
						if (cell.getCellType() != 10000) {
							items.add(new KeyCaptionPair(cell.getKey(), cell.getCaption()));
						}
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * Depth-first search of a panel's components: grids (type 217) are matched by key, panels are
	 * searched recursively, and a DesignSubDetail2 (type 247) is checked through its root, which
	 * may itself be a grid or a panel. The loop stops at the first match; null means no grid in
	 * this subtree has the key.
	 */
	private DesignGrid2 getGrid(BaseDesignPanel2 panel,String gridKey) {
		DesignGrid2 grid = null;
		ArrayList<BaseDesignComponent2> components = panel.getComponents();
		for (BaseDesignComponent2 component : components) {
			
			if (component.getComponentType() == 217) {
				DesignGrid2 g = (DesignGrid2) component;
				if (g.getKey() != null && g.getKey().equals(gridKey)) {
					grid = g;
				}
			} else if (component.isPanel()) {
				grid = getGrid((BaseDesignPanel2) component, gridKey);
			} else if (component.getComponentType() == 247) {
				DesignSubDetail2 subDetail = (DesignSubDetail2) component;
				BaseDesignComponent2 root = subDetail.getRoot();
				if (root.getComponentType() == 217) {
					DesignGrid2 g = (DesignGrid2)root;
					if (g.getKey() != null && g.getKey().equals(gridKey)) {
						grid = g;
					}
				} else if (root.isPanel()) {
					grid = getGrid((BaseDesignPanel2)root, gridKey);
				}
			}
			
			if (grid != null) {
				break;
			}
		}
		return grid;
	}
	
	/**
	 * Walks up from the component's parent to the nearest ancestor of type 247. The component
	 * itself is not tested, and reaching a component with no parent returns null.
	 */
	private DesignSubDetail2 getSubDetail(BaseDesignComponent2 component) {
		DesignSubDetail2 sub = null;
		BaseDesignComponent2 parent = component.getParent();
		if (parent != null) {
			if (parent.getComponentType() == 247) {
				sub = (DesignSubDetail2) parent;
			} else {
				sub = getSubDetail(parent);
			}
		}
		return sub;
	}
}
