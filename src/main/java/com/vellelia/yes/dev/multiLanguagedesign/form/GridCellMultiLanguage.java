/*
 * Lists the cells of every grid in a form for translation. load walks the root component of each
 * block in the form body, recursing into panels and unwrapping wrapper components. Each grid it
 * reaches becomes a group item holding one item per keyed cell across all rows. Grid groups sit
 * directly under a hidden root that is built once, cached and reattached to the tree view on each
 * call.
 */
package com.vellelia.yes.dev.multiLanguagedesign.form;

import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import javafx.scene.control.TreeItem;

public class GridCellMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	/**
	 * Kept after the first load, so later calls reuse it and ignore their section and form
	 * arguments.
	 */
	private TreeItem<MultiLanguageItem> root = null;
	
	public GridCellMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}
	
	public void load(StringSection section, MetaForm metaForm) {
		if (root == null) {
			root = LanguageTreeUtil.getGroupTreeItem(editor, "root", "root");

			MetaBody body = metaForm.getMetaBody();
			for (int i = 0; i < body.size(); i++) {
				MetaBlock metaBlock = body.get(i);
				loadData(root, section, metaBlock.getRoot());
			}
			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(false);
	}
	
	private void loadData(TreeItem<MultiLanguageItem> parentItem, StringSection section, MetaComponent comp) {
		AbstractMetaObject control = (AbstractMetaObject) comp;
		// Unwrap container components until a leaf component is reached
		while (true) {
			if (control == null) {
				return;
			}
			// A panel's children are each walked with the same parent, so grids nested in panels
			// still end up as direct children of the root.
			if (((MetaComponent) control).isPanel()) {
				MetaPanel panel = (MetaPanel) control;
				for (int i = 0; i < panel.getComponentCount(); i++) {
					MetaComponent component = panel.getComponent(i);
					loadData(parentItem, section, component);
				}
				return;
			}
			// A matched wrapper code replaces control with the inner component and repeats the
			// checks. Nested wrappers are followed until a panel, a null or another component is
			// reached.
			if (((MetaComponent) control).getControlType() == 247) {
				control = ((MetaSubDetail) control).getRoot();
			} else if (((MetaComponent) control).getControlType() == 228) {
				control = ((MetaContainer) control).getTabGroup();
			} else if (((MetaComponent) control).getControlType() == 268) {
				control = ((MetaRefreshControl) control).getRootComp();
			} else if (((MetaComponent) control).getControlType() == 266) {
				control = ((MetaPopView) control).getRoot();
			} else {
				break;
			}
		}

		// Only grids produce output; any other component reached after unwrapping is skipped.
		if (((MetaComponent) control).getControlType() == 217) {
			MetaGrid grid = (MetaGrid) control;
			// The grid's group item is built from its key and caption alone, with no section.
			TreeItem<MultiLanguageItem> gridComp = LanguageTreeUtil.getGroupTreeItem(editor, grid.getKey(),grid.getCaption());
			gridComp.setExpanded(true);
			for (int i = 0; i < grid.getRowCollection().size(); i++) {
				MetaGridRow metaGridRow = grid.getRowCollection().get(i);
				for (int j = 0; j < metaGridRow.size(); j++) {
					MetaGridCell cell = metaGridRow.get(j);
					String key = cell.getKey();
					// The caption shown is the cell's caption.
					String caption = cell.getCaption();
					// Cells with a null or empty key get no item: two rows of three cells with one
					// empty key yield five children.
					if (key !=null && !key.isEmpty()) {
						TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, key, caption, section);
						gridComp.getChildren().add(item);
					}
				}
			}
			// The grid group is added even when none of its cells had a key, leaving an empty
			// group.
			parentItem.getChildren().add(gridComp);
		} 
	}
}
