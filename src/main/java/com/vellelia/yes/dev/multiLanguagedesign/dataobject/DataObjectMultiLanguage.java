/*
 * Builds a translation tree for a data object and writes it back into string sections. load
 * creates a root for the object, one collection child per table and one grandchild per column,
 * caches that root and attaches it to the tree view. saveData reads the tree view's current root
 * and writes sections from it. The object entry goes to "DataObj", the table entries to
 * "DataObj_Table", and each table's column entries to "DataObj_Column_" plus the table key.
 * saveData expects a root already on the tree, so load has to run first.
 */
package com.vellelia.yes.dev.multiLanguagedesign.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;

import javafx.scene.control.TreeItem;

public class DataObjectMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	/**
	 * Built on the first load with a non-null data object and reused afterwards. Later calls
	 * ignore the string map and data object they receive and only reattach this tree.
	 */
	private TreeItem<MultiLanguageItem> root = null;
	
	public DataObjectMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}
	
	public void load(XmlStringMapImpl stringMap, CacheDataObject cacheDataObject) throws Throwable {
		// With no data object the method returns before touching the tree view, leaving whatever
		// root it showed before.
		if (cacheDataObject == null) return;
		
		if (root == null) {
			StringSection section = stringMap.getSection("DataObj");
	
			root = LanguageTreeUtil.getTreeItem(editor, cacheDataObject.getKey(), cacheDataObject.getCaption(), section);
			root.getValue().setIsCollection();

			loadDataTableData(cacheDataObject, stringMap);

			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(true);
	}
	
	private void loadDataTableData(CacheDataObject cacheDataObject, XmlStringMapImpl stringMap) throws Throwable {
		StringSection tableSection = stringMap.getSection("DataObj_Table");
		for (int i = 0; i < cacheDataObject.size(); i++) {
			CacheTable cacheDataTable = cacheDataObject.get(i);
			TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, cacheDataTable.getKey(), cacheDataTable.getCaption(), tableSection);
			item.getValue().setIsCollection();
			// Only the first table starts expanded.
			if (i == 0) {
				item.setExpanded(true);
			}
			root.getChildren().add(item);
			
			// Each table reads its columns from its own section, so a table keyed "T1" uses
			// "DataObj_Column_T1".
			StringSection columnSection = stringMap.getSection("DataObj_Column_" + cacheDataTable.getKey());
			for (int j = 0; j < cacheDataTable.size(); j++) {
				CacheColumn cacheColumn = cacheDataTable.get(j);
				TreeItem<MultiLanguageItem> columnItem = LanguageTreeUtil.getTreeItem(editor, cacheColumn.getKey(), cacheColumn.getCaption(), columnSection);
				item.getChildren().add(columnItem);
			}
		}	
	}
	
	public void saveData(XmlStringMapImpl stringMap) {
		TreeItem<MultiLanguageItem> root = tree.getRoot();
		StringSection section = new StringSection();
		saveTreeItem(root, section);
		// The object's own section is written even when empty, unlike the table and column
		// sections below.
		stringMap.putSection("DataObj", section);
		
		StringSection tableSection = new StringSection();
		for (int i= 0; i < root.getChildren().size(); i++ ) {
			TreeItem<MultiLanguageItem> sonItem = root.getChildren().get(i);
			saveTreeItem(sonItem, tableSection);
			saveTreeCollection(sonItem, stringMap);
		}
		
		String table = "DataObj_Table";
		if (tableSection.size() > 0) {
			stringMap.putSection(table, tableSection);
		} else {
			stringMap.removeSection(table);
		}
	}
	
	private void saveTreeCollection(TreeItem<MultiLanguageItem> collectionItem, XmlStringMapImpl stringMap) {
		MultiLanguageItem itemValue = collectionItem.getValue();
		
		StringSection collectionSection = new StringSection();
		for (int i= 0; i < collectionItem.getChildren().size(); i++ ) {
			TreeItem<MultiLanguageItem> item = collectionItem.getChildren().get(i);
			saveTreeItem(item, collectionSection);
		}
		
		String table = "DataObj_Column_" + itemValue.getKey();
		// For a table keyed "T1" whose columns all have empty text, the section stays at size 0,
		// so "DataObj_Column_T1" is dropped from the map rather than stored empty.
		if (collectionSection.size() > 0) {
			stringMap.putSection(table, collectionSection);
		} else {
			stringMap.removeSection(table);
		}
	}
	
	private void saveTreeItem(TreeItem<MultiLanguageItem> item, StringSection section) {
		MultiLanguageItem itemValue = item.getValue();
		String language = itemValue.getLanguage();
		// A null or empty text counts as no translation, so the key is removed instead of being
		// stored as an empty string.
		if (language != null && !language.isEmpty()) {
			section.putString(itemValue.getKey(), itemValue.getLanguage());
		} else {
			section.removeString(itemValue.getKey());
		}
	}
}
