/*
 * Builds a translation tree for a form's operations, keeping the nesting of operation collections.
 * Single operations become leaf entries. Each collection becomes an entry with its own
 * translation, marked as a collection, with its members below it. Captions are looked up in the
 * one string section passed to load, by key.
 */
package com.vellelia.yes.dev.multiLanguagedesign.form;

import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Iterator;

import javafx.scene.control.TreeItem;

public class OptMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	private TreeItem<MultiLanguageItem> root = null;
	
	public OptMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree){
		this.editor = editor;
		this.tree = tree;
	}
	
	/**
	 * The tree is built once and cached; later calls only re-attach it to the view.
	 */
	public void load(StringSection stringSection,MetaForm form) throws Throwable {
		if(root == null) {
			root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
			MetaOperationCollection ole = form.getOperationCollection();
			load(root,ole,stringSection);
			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(false);
	}
	
	/**
	 * Recurses depth-first in iteration order; a null collection ends the branch. A collection
	 * "File" holding operations "New" and "Open" gives a File node with two leaf children.
	 */
	private void load(TreeItem<MultiLanguageItem> parentNode,MetaOperationCollection opc,StringSection stringSection) {
		if(opc == null)
			return;
		Iterator<KeyPairCompositeObject> it = opc.iterator();
		while(it.hasNext()) {
			KeyPairCompositeObject obj = it.next();
			int type = obj.getObjectType();
			// Object type 0 marks a single operation; any other type is cast to a collection.
			if(type == 0) { //Operation
				MetaOperation opt = (MetaOperation)obj;
				parentNode.getChildren().add(LanguageTreeUtil.getTreeItem(this.editor, opt.getKey(), opt.getCaption(), stringSection));
			}else {	//OperationCollection 
				MetaOperationCollection tmp_opc = (MetaOperationCollection)obj;
				String key = tmp_opc.getKey();
				String caption = tmp_opc.getCaption();
				TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(this.editor, key, caption, stringSection);
				// Marked as a collection, yet still built with getTreeItem, so the collection's
				// own caption can be translated.
				item.getValue().setIsCollection();
				parentNode.getChildren().add(item);
				load(item,tmp_opc,stringSection);
			}
		}
	}
}
