/*
 * Lists the embedded text of a form's text and password editors for translation. load walks the
 * root component of each block in the form body. It recurses into panels and steps through wrapper
 * components to reach the component inside. Each matching editor becomes one item directly under a
 * hidden root. The tree is built once, cached and reattached to the tree view on every call.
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
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import javafx.scene.control.TreeItem;

public class EmbedMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	/**
	 * Created by the first load and kept, so later calls show the same tree and ignore the section
	 * and form passed to them.
	 */
	private TreeItem<MultiLanguageItem> root = null;
	
	public EmbedMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}
	
	public void load(StringSection section, MetaForm metaForm) {
		if (root == null) {
			root = LanguageTreeUtil.getGroupTreeItem(editor, "root", "root");

			MetaBody body = metaForm.getMetaBody();
			for (int i = 0; i < body.size(); i++) {
				MetaBlock metaBlock = body.get(i);
				loadData(root, section, metaBlock.getRoot());
			}
			root.setExpanded(true);
		}
		tree.setRoot(root);
		// The root only holds the items, so the view shows its children as top-level rows.
		tree.setShowRoot(false);
	}
	
	/**
	 * Panel children reuse the parentItem passed in, so the result is flat: editors nested at any
	 * depth land directly under the root.
	 */
	private void loadData(TreeItem<MultiLanguageItem> parentItem, StringSection section, MetaComponent comp) {
		AbstractMetaObject control = (AbstractMetaObject) comp;
		// Unwrap container components until a leaf component is reached
		while (true) {
			if (control == null) {
				return;
			}
			if (((MetaComponent) control).isPanel()) {
				MetaPanel panel = (MetaPanel) control;
				for (int i = 0; i < panel.getComponentCount(); i++) {
					MetaComponent component = panel.getComponent(i);
					loadData(parentItem, section, component);
				}
				return;
			}
			// Each matching code replaces control with the component it wraps and loops again. A
			// chain of wrappers is followed until a panel, a null or an unmatched component is
			// reached.
			if (((MetaComponent) control).getControlType() == 247) {
				control = ((MetaSubDetail) control).getRoot();
			} else if (((MetaComponent) control).getControlType() == 228) {
				control = ((MetaContainer) control).getTabGroup();
			} else if (((MetaComponent) control).getControlType() == 268) {
				control = ((MetaRefreshControl) control).getRootComp();
			} else if (((MetaComponent) control).getControlType() == 266) {
				control = ((MetaPopView) control).getRoot();
			} else {
				break;
			}
		}
		
		boolean isChange = false;
		String caption = null;
		if (((MetaComponent) control).getControlType() == 215) {
			MetaTextEditor input = (MetaTextEditor) control;
			caption = input.getEmbedText();
			isChange = true;
		} else if (((MetaComponent) control).getControlType() == 234) {
			MetaPasswordEditor input = (MetaPasswordEditor) control;
			caption = input.getEmbedText();
			isChange = true;
		}
		// Components of any other type end the walk without adding an item.
		if (isChange) {
			// The item's caption is the embed text read above.
			TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, ((MetaComponent) control).getKey(), caption, section);
			parentItem.getChildren().add(item);
		}
	}
}
