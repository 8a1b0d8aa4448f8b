/*
 * Builds a translation tree of list-view column captions for a form. load walks every block of the
 * form body, unwrapping wrapper components and recursing through panels. Each list view becomes a
 * group node holding one entry per keyed column. Translations come from the single string section
 * passed in, looked up by the column's raw key.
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
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import javafx.scene.control.TreeItem;

public class ListViewColumnMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	private TreeItem<MultiLanguageItem> root = null;
	
	public ListViewColumnMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree){
		this.editor = editor;
		this.tree = tree;
	}
	
	/**
	 * Builds the tree only on the first call; later calls re-attach the cached root and ignore
	 * their arguments.
	 */
	public void load(StringSection stringSection,MetaForm form) throws Throwable {
		if(root == null) {
			root = LanguageTreeUtil.getGroupTreeItem(this.editor, "root", "root");
			MetaBody body = form.getMetaBody();
			for(int i = 0; i < body.size(); i++) {
				MetaBlock block = body.get(i);
				loadData(root,stringSection,block.getRoot());
			}
			root.setExpanded(true);
		}
		tree.setRoot(root);
		tree.setShowRoot(false);
	}
	
	/**
	 * Unwraps wrappers the same way as the item loader. Only list views add anything here; other
	 * controls are silently ignored.
	 */
	private void loadData(TreeItem<MultiLanguageItem> treeNode,StringSection stringSection,MetaComponent component) throws Throwable{
		AbstractMetaObject obj = component;
		int type = 0;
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
		if(obj == null)
			return;
		if(((MetaComponent)obj).isPanel()) {
			//Panel: walk its child components
			MetaPanel panel = (MetaPanel)obj;
			for(int i = 0; i < panel.getComponentCount(); i++) {
				loadData(treeNode,stringSection,panel.getComponent(i));
			}
			return;
		}
		type = ((MetaComponent)obj).getControlType();
		if(type == 216){
			MetaListView listView = (MetaListView)obj;
			// The group is added even when no column has a key, so a list view can show up as an
			// empty group.
			TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getGroupTreeItem(this.editor, listView.getKey(), listView.getCaption());
			item.setExpanded(true);
			for(int i = 0; i < listView.getColumnCollection().size(); i++) {
				MetaListViewColumn col = listView.getColumnCollection().get(i);
				String key = col.getKey();
				// A column without a key has nothing to match in the section, so it is left out.
				if(key != null && (!key.isEmpty()))
					item.getChildren().add(LanguageTreeUtil.getTreeItem(this.editor, key, col.getCaption(), stringSection));
			}
			treeNode.getChildren().add(item);
		}
	}
}
