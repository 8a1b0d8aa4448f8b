/*
 * Builds an editable two-level tree of parameter translations and writes the edited text back into
 * a string map. The first load adds a collection row for each parameter group of the solution,
 * with one child row per parameter. Each child's text comes from the section "Paras-" plus the
 * group key, and later loads only reattach the cached root. saveData walks the top-level rows the
 * tree currently shows and rebuilds each group's section from its children, so it must follow load
 * on the same tree.
 */
package com.vellelia.yes.dev.multiLanguagedesign.solution;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroup;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroupList;
import com.vellelia.yes.design.basis.cache.group.CacheParaItem;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;

import javafx.scene.control.TreeItem;

public class ParaMultiLanguage {

	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;

	public ParaMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}

	private TreeItem<MultiLanguageItem> root = null;

	public void load(XmlStringMapImpl stringMap) throws Throwable {
		Cache cache = Cache.getInstance();
		// The tree is built only once: the stringMap given to later calls is not read again, and
		// text held in the rows survives switching back to this view.
		if (root == null) {
			CacheParaGroupList cacheParaGroupList = cache.getSolution().getParaGroupList();
			root = LanguageTreeUtil.getGroupTreeItem(editor,"root", "root");
			loadParaData(cacheParaGroupList, stringMap);
			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(false);
	}

	private void loadParaData(CacheParaGroupList cacheParaGroupList, XmlStringMapImpl stringMap) throws Throwable {
		if (cacheParaGroupList == null) {
			return;
		}
		CacheParaGroup cacheParaGroup = null;

		for (int i = 0; i < cacheParaGroupList.getGroups().size(); i++) {
			cacheParaGroup = cacheParaGroupList.getGroups().get(i);
			CacheParaItem cacheParaItem = null;
			TreeItem<MultiLanguageItem> treeGroupItem = new MultiLanguageTreeItem();
			MultiLanguageItem groupItem = new MultiLanguageItem(editor);
			groupItem.setKey(cacheParaGroup.getKey());
			groupItem.setCaption(cacheParaGroup.getCaption());
			// Group rows are marked as collections and told not to show a collection language, so
			// only parameter rows carry text.
			groupItem.setIsCollection();
			groupItem.cancelShowCollectionLanguage();
			treeGroupItem.setValue(groupItem);
			root.getChildren().add(treeGroupItem);

			// A group with key "G" reads from section "Paras-G", and saveTreeCollection writes
			// back under the same name.
			StringSection section = stringMap.getSection("Paras-" + cacheParaGroup.getKey());
			for (int j = 0; j < cacheParaGroup.getItems().size(); j++) {
				cacheParaItem = cacheParaGroup.getItems().get(j);
				TreeItem<MultiLanguageItem> treeItem = new MultiLanguageTreeItem();
				MultiLanguageItem entryItem = new MultiLanguageItem(editor);
				entryItem.setKey(cacheParaItem.getKey());
				entryItem.setCaption(cacheParaItem.getCaption());
				entryItem.setLanguage(section == null ? null : section.getString(cacheParaItem.getKey()));
				treeItem.setValue(entryItem);
				treeGroupItem.getChildren().add(treeItem);
			}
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

		// Each group starts from a fresh section, so the saved section holds exactly the non-blank
		// child rows and replaces whatever the map held before.
		StringSection stringSection = new StringSection();
		for (int i = 0; i < treeItem.getChildren().size(); i++) {
			saveTreeItem(treeItem.getChildren().get(i), stringSection);
		}

		String sectionKey = "Paras-" + item.getKey();
		if (stringSection.size() > 0) {
			stringMap.putSection(sectionKey, stringSection);
		} else {
			// With no non-blank rows, the group's section is dropped from the map.
			stringMap.removeSection(sectionKey);
		}
	}

	private void saveTreeItem(TreeItem<MultiLanguageItem> treeItem, StringSection stringSection) {
		MultiLanguageItem item = treeItem.getValue();
		String language = item.getLanguage();
		// Blank text is saved as the absence of the key, not as an empty string.
		if (language == null || language.isEmpty()) {
			stringSection.removeString(item.getKey());
		} else {
			stringSection.putString(item.getKey(), item.getLanguage());
		}
	}

}
