/*
 * Builds and saves a translation tree for the fixed item lists of a form's controls: combo-box and
 * check-list-box items, plus split-button and dropdown-button entries. load walks each block of
 * the form body and unwraps wrapper components until it reaches panels, grids, list views or plain
 * controls. Each control with items becomes one group node under a single shared root. saveData
 * later reads that same tree back, writing one "Items-" section per group into the string map.
 */
package com.vellelia.yes.dev.multiLanguagedesign.form;

import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import javafx.scene.control.TreeItem;

public class ItemsMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	/**
	 * Prefix for each item's string key, added on both load and save; an item keyed "A" is stored
	 * as "Item-A" in its section.
	 */
	private static String Item = "Item-"; 
	/**
	 * Built on the first load and cached; the loadItemTreeGroup methods attach their groups to
	 * this field directly.
	 */
	private TreeItem<MultiLanguageItem> root = null;
	
	public ItemsMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree){
		this.editor = editor;
		this.tree = tree;
	}
	
	/**
	 * Only the first call builds the tree; later calls ignore both arguments and just re-attach
	 * the cached root. Hiding the root makes the groups the visible top level.
	 */
	public void load(XmlStringMapImpl xsm,MetaForm form) throws Throwable {
		if(root == null) {
			root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
			MetaBody body = form.getMetaBody();
			for(int i = 0; i < body.size(); i++) {
				MetaBlock block = body.get(i);
				loadData(root,xsm,block.getRoot());
			}
			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(false);
		
	}
	
	/**
	 * Groups end up flat under the root field however deeply the component is nested, because the
	 * item loaders add to root and not to parentNode.
	 */
	private void loadData(TreeItem<MultiLanguageItem> parentNode,XmlStringMapImpl xsm,MetaComponent comp) throws Throwable{
		AbstractMetaObject obj = comp;
		int type = 0;
		// Unwraps wrapper components one level at a time (subdetail root, container tab group,
		// refresh-control root, pop-view root) until it reaches a panel, a null, or a type that is
		// not a wrapper.
		while((obj != null) && (((MetaComponent)obj).isPanel() != true)){
			type = ((MetaComponent)obj).getControlType();
			if(type == 247)
				obj = ((MetaSubDetail)obj).getRoot();
			else if(type == 228)
				obj = ((MetaContainer)obj).getTabGroup();
			else if(type == 268)
				obj = ((MetaRefreshControl)obj).getRootComp();
			else if(type == 266)
				obj = ((MetaPopView)obj).getRoot();
			else 
				break;
		}
		// A wrapper with no inner component leaves obj null, so there is nothing to load.
		if(obj == null)
			return;
		if(((MetaComponent)obj).isPanel()) {
			//Panel: walk its child components
			MetaPanel panel = (MetaPanel)obj;
			for(int i = 0; i < panel.getComponentCount(); i++) {
				loadData(parentNode,xsm,panel.getComponent(i));
			}
			return;
		}
		type = ((MetaComponent)obj).getControlType();
		// In a grid, each keyed cell is checked on its own cell type and properties; a cell keyed
		// "Status" reads the section "Items-Status".
		if(type == 217){
			//Grid 
			MetaGrid grid = (MetaGrid)obj;
			for(int i = 0; i < grid.getRowCollection().size(); i++) {
				MetaGridRow row = grid.getRowCollection().get(i);
				for(int j = 0; j < row.size(); j++) { 
					MetaGridCell cell = row.get(j);
					StringSection ss = xsm.getSection("Items-"+cell.getKey());
					// A keyless cell is skipped, since the key names both the group and its
					// section.
					if(cell.getKey() == null || cell.getKey().isEmpty()) {
						continue;
					}
					loadItemTreeGroup(cell.getCellType(),cell.getProperties(),cell.getKey(),cell.getCaption(),ss);
				}
			}
		}else if(type == 216){
			//ListView 
			MetaListView listView = (MetaListView)obj;
			for(int i = 0; i < listView.getColumnCollection().size(); i++) {
				MetaListViewColumn col = listView.getColumnCollection().get(i);
				StringSection ss = xsm.getSection("Items-"+col.getKey());
				// Keyless columns are skipped for the same reason as keyless grid cells.
				if(col.getKey() == null || col.getKey().isEmpty()) {
					continue;
				}
				loadItemTreeGroup(col.getColumnType(),col.getProperties(),col.getKey(),col.getCaption(),ss);
			}
		}else {
			// Both item loaders run on a plain control; for any one control type at most one of
			// them finds an item collection, and the other adds nothing.
			StringSection ss = xsm.getSection("Items-"+((MetaComponent)obj).getKey());
			loadItemTreeGroup(((MetaComponent)obj).getControlType(),((MetaComponent)obj).getProperties(),((MetaComponent)obj).getKey(),((MetaComponent)obj).getCaption(),ss);
			loadItemTreeGroup1(((MetaComponent)obj).getControlType(),(obj),((MetaComponent)obj).getKey(),((MetaComponent)obj).getCaption(),ss);
		}
		
	}
	
	/**
	 * Only combo-box (204) and check-list-box (202) properties yield a collection; for other types
	 * it stays null and no group is added.
	 */
	private void loadItemTreeGroup(int type,AbstractMetaObject obj,String key,String metaCap,StringSection ss) {
		MetaListBoxItemCollection itemCollection = null;
		int sourceType = 0;
		if(type == 204) {//Combo
			itemCollection = ((MetaComboBoxProperties)obj).getItems();
			sourceType = ((MetaComboBoxProperties)obj).getSourceType();
		}else if(type == 202) {//CheckListBox 
			itemCollection = ((MetaCheckListBoxProperties)obj).getItems();
			sourceType = ((MetaCheckListBoxProperties)obj).getSourceType();
		}
		// The group is created whenever the collection has entries, so with a nonzero source type
		// it can end up with no children.
		if(itemCollection != null && itemCollection.size() > 0) {
			TreeItem<MultiLanguageItem> parent = LanguageTreeUtil.getGroupTreeItem(this.editor, key, metaCap);
			root.getChildren().add(parent);
			TreeItem<MultiLanguageItem> item = null;
			for(int i = 0; i < itemCollection.size();i++){
				MetaDefaultItem defaultItem = itemCollection.get(i);
				// Only items with source type 0 are listed; other source types are not entered
				// here.
				if(sourceType == 0) {
					// The translation is looked up under the prefixed key, while setKey stores the
					// raw key; saveTreeItem adds the prefix again when writing.
					item = LanguageTreeUtil.getTreeItem(this.editor, Item+defaultItem.getKey(), defaultItem.getCaption(), ss);
					item.getValue().setKey(defaultItem.getKey());
					parent.getChildren().add(item);
				}				
			}
		}
	}
	
	/**
	 * Same as loadItemTreeGroup, but for split-button (236) and dropdown-button (237) entries,
	 * with no source-type filter.
	 */
	private void loadItemTreeGroup1(int type,AbstractMetaObject obj,String key,String metaCap,StringSection ss) {
		MetaDropdownItemCollection itemCollection = null;
		if(type == 236) {
			itemCollection = ((MetaSplitButton)obj).getItemCollection();
		}else if(type == 237) {
			itemCollection = ((MetaDropdownButton)obj).getItemCollection();
		}
		if(itemCollection != null && itemCollection.size() > 0) {
			TreeItem<MultiLanguageItem> parent = LanguageTreeUtil.getGroupTreeItem(this.editor, key, metaCap);
			root.getChildren().add(parent);
			TreeItem<MultiLanguageItem> item = null;
			for(int i = 0; i < itemCollection.size();i++){
				MetaDropdownItem defaultItem = itemCollection.get(i);
				item = LanguageTreeUtil.getTreeItem(this.editor,Item+defaultItem.getKey(), defaultItem.getCaption(),ss);
				item.getValue().setKey(defaultItem.getKey());
				parent.getChildren().add(item);		
			}
		}
	}
	
	
	/**
	 * Reads whatever root the tree shows, so it relies on load having set this class's root on the
	 * tree.
	 */
	public void saveData(XmlStringMapImpl xsm) {
		TreeItem<MultiLanguageItem> treeRoot = this.tree.getRoot();
		for(int i = 0; i < treeRoot.getChildren().size(); i++) {
			TreeItem<MultiLanguageItem> treeItem = treeRoot.getChildren().get(i);
			saveTreeCollection(treeItem,xsm);
		}
	}
	
	/**
	 * Makes one fresh section per group; if no child has a translation, the group's existing
	 * section is removed, so cleared entries do not survive. A group "Status" with one translated
	 * child "X" gives section "Items-Status" holding "Item-X".
	 */
	private void saveTreeCollection(TreeItem<MultiLanguageItem> treeItem,XmlStringMapImpl xsm) {
		MultiLanguageItem itemNode = treeItem.getValue();
		StringSection ss = new StringSection();
		for(int i = 0; i < treeItem.getChildren().size(); i++) {
			TreeItem<MultiLanguageItem> treeChildren = treeItem.getChildren().get(i);
			saveTreeItem(treeChildren,ss);
		}
		String ssKey = "Items-"+itemNode.getKey();
		
		if(ss.size() > 0)	
			xsm.putSection(ssKey, ss);
		else
			xsm.removeSection(ssKey);
	}
	
	private void saveTreeItem(TreeItem<MultiLanguageItem> treeItem,StringSection stringSection) {
		MultiLanguageItem MLItemNode = treeItem.getValue();
		String language = MLItemNode.getLanguage();
		// With an empty or null language, nothing is written for the item in the new section.
		if((language == null) || (language.isEmpty())) {
			stringSection.removeString(Item+MLItemNode.getKey());
		}else {
			stringSection.putString(Item+MLItemNode.getKey(), MLItemNode.getLanguage());
		}
	}
}
