/*
 * Shows the translations of the solution's operators as a flat, editable list in a tree table. The
 * first load builds one row per operator under a hidden root, taking each row's text from the
 * given section by operator key. Later calls reuse that root and only reattach it to the tree, so
 * a different section passed later is not read.
 */
package com.vellelia.yes.dev.multiLanguagedesign.solution;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.opt.CacheOperator;
import com.vellelia.yes.design.basis.cache.opt.CacheOperatorList;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;

import javafx.scene.control.TreeItem;

public class OptMultiLanguage {

	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;

	public OptMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}

	private TreeItem<MultiLanguageItem> root = null;

	public void load(StringSection section) {
		Cache cache = Cache.getInstance();
		CacheSolution cacheSolution = cache.getSolution();
		// The null check keeps the tree after the first build, so text edited in the rows survives
		// repeated loads.
		if (root == null) {
			CacheOperatorList cacheOptList = cacheSolution.getOperatorList();
			root = LanguageTreeUtil.getGroupTreeItem(editor,"root", "root");
			loadOptData(cacheOptList, section);
			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(false);
	}

	private void loadOptData(CacheOperatorList cacheOptList, StringSection section) {
		if (cacheOptList == null) {
			return;
		}
		CacheOperator cacheOpt = null;
		for (int i = 0; i < cacheOptList.size(); i++) {
			cacheOpt = cacheOptList.get(i);
			TreeItem<MultiLanguageItem> treeItem = new MultiLanguageTreeItem();
			MultiLanguageItem item = new MultiLanguageItem(editor);
			item.setKey(cacheOpt.getKey());
			item.setCaption(cacheOpt.getCaption());
			// With no section, rows start without text instead of failing.
			item.setLanguage(section == null ? null :section.getString(cacheOpt.getKey()));
			treeItem.setValue(item);
			root.getChildren().add(treeItem);
		}
	}
}
