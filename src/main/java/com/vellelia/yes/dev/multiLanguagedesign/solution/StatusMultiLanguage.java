/*
 * Shows the translations of the solution-wide status list as a flat, editable list in a tree
 * table. The first load builds one row per status under a hidden root, reading each row's text
 * from the given section by status key. Later calls only reattach the cached root to the tree.
 */
package com.vellelia.yes.dev.multiLanguagedesign.solution;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;

import javafx.scene.control.TreeItem;

public class StatusMultiLanguage {

	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;

	public StatusMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}

	private TreeItem<MultiLanguageItem> root = null;

	public void load(StringSection section) throws Throwable {
		Cache cache = Cache.getInstance();
		// Once built, the root and its rows are reused, so edits persist across reloads and a
		// different section passed later is ignored.
		if (root == null) {
			CacheStatusList cacheStatusList = cache.getSolution().getStatusList();
			root = LanguageTreeUtil.getGroupTreeItem(editor,"root", "root");
			loadStatusData(cacheStatusList, section);
			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(false);
	}

	private void loadStatusData(CacheStatusList cacheStatusList, StringSection section) throws Throwable {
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
			// A null section leaves the rows without text instead of failing.
			entryItem.setLanguage(section == null ? null :section.getString(cacheStatus.getKey()));
			treeItem.setValue(entryItem);
			root.getChildren().add(treeItem);
		}
	}
}
