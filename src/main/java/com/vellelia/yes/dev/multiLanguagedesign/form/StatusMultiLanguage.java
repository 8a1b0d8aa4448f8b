/*
 * Builds a flat translation tree of the status entries defined on a form's data object. The
 * statuses are reached through the form's data source and its data object. Each status becomes one
 * entry under a hidden root, translated from the string section passed to load. The tree is built
 * on the first load only and reused afterwards.
 */
package com.vellelia.yes.dev.multiLanguagedesign.form;

import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Iterator;

import javafx.scene.control.TreeItem;

public class StatusMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	private TreeItem<MultiLanguageItem> root = null;
	
	public StatusMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree){
		this.editor = editor;
		this.tree = tree;
	}
	
	public void load(StringSection stringSection,MetaForm form) throws Throwable {
		if(root == null) {
			root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
			load(root,getStatusCollection(form),stringSection);
			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(false);
	}
	
	/**
	 * Returns null as soon as the data source, the data object or the status collection is
	 * missing.
	 */
	private MetaStatusCollection getStatusCollection(MetaForm form) {
		MetaDataSource ds = form.getDataSource();
		if(ds == null)
			return null;
		MetaDataObject dobj = ds.getDataObject();
		if(dobj == null)
			return null;
		MetaStatusCollection msc = dobj.getStatusCollection();
		if(msc == null)
			return null;
		return msc;
	}
	
	private void load(TreeItem<MultiLanguageItem> parentItem,MetaStatusCollection msc,StringSection stringSection) {
		// With no status collection, the root stays childless and the view shows an empty tree.
		if(msc == null)
			return ;
		// Statuses are added in iteration order as direct children, with no grouping or nesting.
		Iterator<MetaStatus> it = msc.iterator();
		while(it.hasNext()) {
			MetaStatus MS = it.next();
			parentItem.getChildren().add(LanguageTreeUtil.getTreeItem(this.editor, MS.getKey(), MS.getCaption(), stringSection));
		}
	}
}
