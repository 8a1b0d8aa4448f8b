/*
 * Builds rows for the multi-language tree. Leaf rows carry a key, a caption and a translation
 * looked up by key. Group rows are marked as collections with their translation field hidden, so
 * they can expand and the paste shortcut passes over them.
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.i18n.StringSection;

import javafx.scene.control.TreeItem;

public class LanguageTreeUtil {
	public static TreeItem<MultiLanguageItem> getTreeItem(MultiLanguageEditor editor, String key, String caption, StringSection stringSection) {
		TreeItem<MultiLanguageItem> childItem = new MultiLanguageTreeItem();
		MultiLanguageItem multiLanguageItem = new MultiLanguageItem(editor);
		multiLanguageItem.setKey(key);
		multiLanguageItem.setCaption(caption);
		// With no section, the translation is set to null instead of being looked up.
		multiLanguageItem.setLanguage((null == stringSection) ? null : stringSection.getString(key));
		childItem.setValue(multiLanguageItem);
		return childItem;
	}

	public static TreeItem<MultiLanguageItem> getGroupTreeItem(MultiLanguageEditor editor, String key, String caption) {
		TreeItem<MultiLanguageItem> childItem = new MultiLanguageTreeItem();
		MultiLanguageItem item = new MultiLanguageItem(editor);
		item.setKey(key);
		item.setCaption(caption);
		item.setIsCollection();
		item.cancelShowCollectionLanguage();
		childItem.setValue(item);
		return childItem;
	}
}
