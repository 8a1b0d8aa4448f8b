/*
 * Lists the columns of every grid in a form for translation. load walks each block's root
 * component through panels and wrapper components. Each grid it reaches becomes a group item under
 * a hidden root. loadGridColumn then adds the grid's columns, including columns nested inside
 * other columns, as direct children of that group. The root is built once, cached and reattached
 * to the tree view on each call.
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
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import javafx.scene.control.TreeItem;

public class GridColumnMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	/**
	 * Filled by the first load and kept, so later calls reuse it and ignore the section and form
	 * they receive.
	 */
	private TreeItem<MultiLanguageItem> root = null;
	
	public GridColumnMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}
	
	public void load(StringSection section, MetaForm metaForm) throws Throwable {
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
	
	private void loadData(TreeItem<MultiLanguageItem> parentItem, StringSection section, MetaComponent comp) throws Throwable {
		AbstractMetaObject control = (AbstractMetaObject) comp;
		// Unwrap container components until a leaf component is reached
		while (true) {
			if (control == null) {
				return;
			}
			// Children of a panel are walked with the same parent, so every grid group lands
			// directly under the root however deep its panel sits.
			if (((MetaComponent) control).isPanel()) {
				MetaPanel panel = (MetaPanel) control;
				for (int i = 0; i < panel.getComponentCount(); i++) {
					MetaComponent component = panel.getComponent(i);
					loadData(parentItem, section, component);
				}
				return;
			}
			// A matched wrapper code swaps control for the component inside it and loops. Nested
			// wrappers are followed until a panel, a null or an unmatched component is reached.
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

		// Components other than grids, once unwrapped, add nothing.
		if (((MetaComponent) control).getControlType() == 217) {
			MetaGrid grid = (MetaGrid) control;
			TreeItem<MultiLanguageItem> gridComp = LanguageTreeUtil.getGroupTreeItem(editor, grid.getKey(), grid.getCaption());
			gridComp.setExpanded(true);
			loadGridColumn(gridComp, grid.getColumnCollection(), section);
			// The group is attached after its columns are filled, and it is added even if the grid
			// has no column collection.
			parentItem.getChildren().add(gridComp);
		} 
	}
	
	/**
	 * Adds columns in depth-first order, and every column gets an item with no check on its key. A
	 * null collection ends that branch.
	 */
	private void loadGridColumn(TreeItem<MultiLanguageItem> parentItem, MetaGridColumnCollection columnCollection, StringSection section) {
		if (columnCollection == null) {
			return ;
		}
		for (int i = 0; i < columnCollection.size(); i++) {
			MetaGridColumn columnCell = columnCollection.get(i);
			TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, columnCell.getKey(), columnCell.getCaption(), section);
			parentItem.getChildren().add(item);
			// Sub-columns go under the same grid item rather than under their parent column.
			// Column A with sub-columns A1 and A2, followed by column B, gives the grid the flat
			// children A, A1, A2, B.
			loadGridColumn(parentItem, columnCell.getColumnCollection(), section);
		}	
	}
}
