/*
 * Builds a tree of the prompt texts of a form's editor controls and shows it in the given tree
 * table view. load walks each block of the form body through loadData, which unwraps wrapper
 * controls, flattens panels and adds a row for each text editor, number editor, text button or
 * password editor under a hidden root. The root is cached on the instance, so the tree is built on
 * the first load only and later loads reattach it.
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
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import javafx.scene.control.TreeItem;

/**
 * Lists the prompt text of editor controls, keyed by the control key, from one shared section.
 */
public class PromptMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	/**
	 * Stays null until the first load builds it, and is then reused by every later load.
	 */
	private TreeItem<MultiLanguageItem> root = null;
	
	public PromptMultiLanguage(MultiLanguageEditor editor,MultiLanguageTreeTableView tree){
		this.editor = editor;
		this.tree = tree;
	}
	
	/**
	 * The section and form are read only on the first call; later calls ignore both arguments and
	 * show the tree built earlier.
	 */
	public void load(StringSection stringSection,MetaForm form) {
		if(root == null) {
			// The root is a group node that is hidden below, so its children appear as top-level
			// rows.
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
	
	private void loadData(TreeItem<MultiLanguageItem> treeNode,StringSection stringSection,MetaComponent component){
		AbstractMetaObject obj = component;
		int type = 0;
		// Unwraps container-like controls by type until a panel or a plain control is reached.
		while((obj != null) && (((MetaComponent)obj).isPanel() != true)){
			// The type is read again on each pass because obj moves to the inner root each time.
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
		// A wrapper whose inner root is null adds no rows.
		if(obj == null)
			return;
		// Panel children are added flat under the same node.
		if(((MetaComponent)obj).isPanel()) {
			//Panel: walk its child components
			MetaPanel panel = (MetaPanel)obj;
			for(int i = 0; i < panel.getComponentCount(); i++) {
				loadData(treeNode,stringSection,panel.getComponent(i));
			}
			return;
		}
		String cap = null;			
		// A separate flag is needed because cap can be null even for a matched control, so cap
		// alone cannot mark a match.
		boolean bol = false;
		// Type 215 is a text editor and type 210 a number editor.
		if(((MetaComponent)obj).getControlType() == 215) {
			MetaTextEditor textEidt = (MetaTextEditor)obj;
			cap = textEidt.getPromptText();  
			bol = true;
		}else if(((MetaComponent)obj).getControlType() == 210) {
			MetaNumberEditor num = (MetaNumberEditor)obj;
			cap = num.getPromptText();
			bol = true;
		}else if(((MetaComponent)obj).getControlType() == 214) {
			MetaTextButton btn = (MetaTextButton)obj;
			cap = btn.getPromptText();
			bol = true;
		}else if(((MetaComponent)obj).getControlType() == 234){
			MetaPasswordEditor pwd = (MetaPasswordEditor)obj;
			cap = pwd.getPromptText();  
			bol = true;
		}
		// Only the listed control types get a row; the caption shown is the prompt text, which may
		// be null.
		if(bol == true){
			// The row is keyed by the control key, so a control "Name" with prompt "Enter name"
			// gives a row "Name" whose default text is "Enter name".
			treeNode.getChildren().add(LanguageTreeUtil.getTreeItem(this.editor, ((MetaComponent)obj).getKey(), cap, stringSection));
		}
	}
}
