/*
 * Builds an editable tree of status translations for data objects and writes the edited text back
 * into a string map. load walks every data object in the shared Cache. It adds a group for each
 * object that has statuses and no form key, and fills that group with one row per status, taking
 * the text from the section "Status-" plus the object key. saveData walks the groups the tree
 * currently shows and rebuilds each section from the row texts, so it must run after load has
 * installed the root on the same tree.
 */
package com.vellelia.yes.dev.multiLanguagedesign.solution;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;

import javafx.scene.control.TreeItem;

public class DataObjectStatusMultiLanguage {

	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;

	public DataObjectStatusMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}

	/**
	 * Replaced on every call to load, so text typed into the old rows is lost on reload unless
	 * saveData ran first.
	 */
	private TreeItem<MultiLanguageItem> root = null;

	public void load(XmlStringMapImpl stringMap) throws Throwable {
		root = LanguageTreeUtil.getGroupTreeItem(editor,"root", "root");
		Cache cache = Cache.getInstance();

		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
		CacheDataObject cacheDataObject = null;
		for (int i = 0; i < cacheDataObjectList.size(); i++) {
			cacheDataObject = cacheDataObjectList.get(i);
			
			String key = cacheDataObject.getKey();
			String caption = cacheDataObject.getCaption();
			CacheStatusList cacheStatusList = cacheDataObject.getStatusList();
			String formKey = cacheDataObject.getFormKey();

			// Only objects with at least one status and a null or empty form key get a group; an
			// object with two statuses and form key "F" is skipped, so its section is neither
			// shown nor saved here.
			if (cacheStatusList != null && cacheStatusList.size() > 0
					&& (formKey == null || formKey.isEmpty())) {
				TreeItem<MultiLanguageItem> group = LanguageTreeUtil.getGroupTreeItem(editor,key, caption);
				root.getChildren().add(group);
				// saveTreeCollection rebuilds this same prefix plus the group key, so the group
				// key must stay equal to the data object key for saved text to land where it was
				// read.
				String section = "Status-" + key;
				loadStatusData(group, cacheStatusList, stringMap.getSection(section));
			}
		}

		root.setExpanded(true);
		tree.setRoot(root);
		// The placeholder root stays hidden, so the object groups appear as top-level rows.
		tree.setShowRoot(false);
	}

	private void loadStatusData(TreeItem<MultiLanguageItem> root, CacheStatusList cacheStatusList,
			StringSection section) throws Throwable {
		if (cacheStatusList == null) {
			return;
		}
		CacheStatus cacheStatus = null;
		for (int i = 0; i < cacheStatusList.size(); i++) {
			cacheStatus = cacheStatusList.get(i);
			TreeItem<MultiLanguageItem> treeItem = new MultiLanguageTreeItem();
			MultiLanguageItem entryItem = new MultiLanguageItem(editor);
			entryItem.setKey(cacheStatus.getKey());
			entryItem.setCaption(cacheStatus.getCaption());
			// A missing section leaves every row without text instead of failing.
			entryItem.setLanguage(section == null ? null : section.getString(cacheStatus.getKey()));
			treeItem.setValue(entryItem);
			root.getChildren().add(treeItem);
		}
	}

	public void saveData(XmlStringMapImpl stringMap) {
		TreeItem<MultiLanguageItem> treeRoot = tree.getRoot();
		for (int i = 0; i < treeRoot.getChildren().size(); i++) {
			saveTreeCollection(treeRoot.getChildren().get(i), stringMap);
		}
	}

	private void saveTreeCollection(TreeItem<MultiLanguageItem> treeItem, XmlStringMapImpl stringMap) {
		MultiLanguageItem item = treeItem.getValue();

		StringSection stringSection = new StringSection();
		for (int i = 0; i < treeItem.getChildren().size(); i++) {
			saveTreeItem(treeItem.getChildren().get(i), stringSection);
		}

		String sectionKey = "Status-" + item.getKey();
		// If every row in a group is blank, the group's section is removed so no empty section
		// stays in the map.
		if (stringSection.size() > 0) {
			stringMap.putSection(sectionKey, stringSection);
		} else {
			stringMap.removeSection(sectionKey);
		}

	}

	private void saveTreeItem(TreeItem<MultiLanguageItem> treeItem, StringSection stringSection) {
		MultiLanguageItem item = treeItem.getValue();
		String language = item.getLanguage();
		// Null and empty text are treated alike, and the key is left out of the section.
		if (language == null || language.isEmpty()) {
			stringSection.removeString(item.getKey());
		} else {
			stringSection.putString(item.getKey(), item.getLanguage());
		}
	}

}
