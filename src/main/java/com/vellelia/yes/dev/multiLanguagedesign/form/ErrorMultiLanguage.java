/*
 * Builds a tree of a form's error texts for translation and shows it in the tree table view. load
 * creates a hidden root with two groups. The first is filled by loadData, which walks each body
 * block, unwraps wrapper components, recurses through panels and adds one item per component whose
 * type is not in NotErrorControl, or a nested group per grid. The second group holds the form's UI
 * check rules. The tree is built only on the first load call, so later calls reuse it and ignore
 * the section and form they receive.
 */
package com.vellelia.yes.dev.multiLanguagedesign.form;

import com.vellelia.yes.dev.i18n.StringTable;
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
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.util.Arrays;

import javafx.scene.control.TreeItem;

/**
 * Lists the error texts of a form: per-component errors and form-level UI check rules, under two
 * fixed group items.
 */
public class ErrorMultiLanguage {
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	/**
	 * Null until the first load call; a non-null value is what marks the tree as already built.
	 */
	private TreeItem<MultiLanguageItem> root = null;
	/**
	 * Both groups are assigned only in the first load call and become children of root in this
	 * order: components first, then form rules.
	 */
	private TreeItem<MultiLanguageItem> componentTreeItem = null;
	private TreeItem<MultiLanguageItem> formTreeItem = null;

	// Control types that carry no error info
	private final Integer[] NotErrorControl = {216, 217, 257, 256, 263, 258, 259, 245, 200, 226, 201, 228, 237, 253,
			208, 270, 211, 271, 209, 227, 30000, 234, 213, 272, 260, 231, 236, 250, 262};
	
	public ErrorMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree) {
		this.editor = editor;
		this.tree = tree;
	}
	
	/**
	 * Built once; group captions come from the "I18N" string table.
	 */
	public void load(StringSection section, MetaForm metaForm) {
		if (root == null) {
			root = LanguageTreeUtil.getGroupTreeItem(editor, "root", "root");

			String error = "ComponentsErrorInfo";
			String message = StringTable.getString("I18N", error);
			// The group key is the fixed table key itself, while the caption shown is the string
			// looked up for it.
			componentTreeItem = LanguageTreeUtil.getGroupTreeItem(editor, error, message);
			MetaBody body = metaForm.getMetaBody();
			for (int i = 0; i < body.size(); i++) {
				MetaBlock metaBlock = body.get(i);
				loadData(componentTreeItem, section, metaBlock.getRoot());
			}
			// The component group is appended before the form rules group, so it is listed first.
			root.getChildren().add(componentTreeItem);
			
			error = "FormUICheckRuleCollection";
			message = StringTable.getString("I18N", error);
			formTreeItem = LanguageTreeUtil.getGroupTreeItem(editor, error, message);
			MetaUICheckRuleCollection metaUICheckRuleCollection = metaForm.getUICheckRuleCollection();
			// A form without a rule collection still gets the form rules group, just with no
			// children.
			if (metaUICheckRuleCollection != null) {
				for (int i = 0; i < metaUICheckRuleCollection.size(); i++) {
					MetaUICheckRule ruleCollection = metaUICheckRuleCollection.get(i);
					
					String key = ruleCollection.getStringID();
					String caption = ruleCollection.getErrorInfo();
					// Rules without a string ID are skipped, since the ID is the translation key.
					if (key != null && !key.isEmpty()) {
						TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, key, caption, section);
						formTreeItem.getChildren().add(item);
					}
				}
			}
			root.getChildren().add(formTreeItem);
			
			root.setExpanded(true);
		}
		// Reattached on every call, so returning to this view shows the same TreeItem objects,
		// with their expansion state as left.
		tree.setRoot(root);
		tree.setShowRoot(false);
	}
	
	/**
	 * Adds to parentItem the error items found under comp; a null comp adds nothing. Recursion
	 * depth follows panel nesting only, since wrapper types are followed by the loop instead.
	 */
	private void loadData(TreeItem<MultiLanguageItem> parentItem, StringSection section, MetaComponent comp) {
		AbstractMetaObject control = (AbstractMetaObject) comp;
		// Unwrap container components until a leaf component is reached
		while (true) {
			if (control == null) {
				return;
			}
			// Panels recurse, flattening their children under the same parent.
			if (((MetaComponent) control).isPanel()) {
				MetaPanel panel = (MetaPanel) control;
				for (int i = 0; i < panel.getComponentCount(); i++) {
					MetaComponent component = panel.getComponent(i);
					loadData(parentItem, section, component);
				}
				return;
			}
			// Wrapper types are unwrapped in place until a non-wrapper is found.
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

		// For a grid only the detail row is read, both its check rules and its cells.
		if (((MetaComponent) control).getControlType() == 217) {
			MetaGrid grid = (MetaGrid) control;
			// Grid group keyed by the grid key and captioned by the grid caption; it is added to
			// parentItem even if it ends up with no children.
			TreeItem<MultiLanguageItem> gridComp = LanguageTreeUtil.getGroupTreeItem(editor, grid.getKey(),grid.getCaption());
			// 表格行
			int detailMetaGridRowIndex = grid.getDetailMetaRowIndex();
			// Assumes the detail row index is valid for the row collection.
			MetaGridRow metaGridRow = grid.getRowCollection().get(detailMetaGridRowIndex);
			// 明细行的UI校验规则
			MetaUICheckRuleCollection uiCheckRuleCollection = metaGridRow.getCheckRuleCollection();
			// An absent or empty rule collection adds no group node at all, unlike the form-level
			// group, which is always added.
			if (uiCheckRuleCollection != null && uiCheckRuleCollection.size() > 0) {
				String error = "DetailUICheckRuleCollection";
				String message = StringTable.getString("I18N", error);
				// 建立UI校验规则父级节点
				TreeItem<MultiLanguageItem> uiCheckItem = LanguageTreeUtil.getGroupTreeItem(editor,
						metaGridRow.getKey() + "-UICheckRuleCollection", message);
				for (int i = 0; i < uiCheckRuleCollection.size(); i++) {
					MetaUICheckRule ruleCollection = uiCheckRuleCollection.get(i);
					String key = ruleCollection.getStringID();
					String caption = ruleCollection.getErrorInfo();
					if (key != null && !key.isEmpty()) {
						TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, key, caption, section);
						uiCheckItem.getChildren().add(item);
					}
				}
				// 将UI校验规则父级节点添加到表格节点下面
				gridComp.getChildren().add(uiCheckItem);

			}
			// Cells are added after the rule group, so when that group exists it is the grid
			// group's first child.
			for (int j = 0; j < metaGridRow.size(); j++) {
				MetaGridCell cell = metaGridRow.get(j);
				String key = cell.getKey();
				String caption = cell.getErrorInfo();
				// Cells whose type is in the excluded list carry no error text and are left out.
				if (!Arrays.asList(NotErrorControl).contains(cell.getCellType())) {
					TreeItem<MultiLanguageItem> gridCell = LanguageTreeUtil.getTreeItem(editor, key, caption, section);
					gridComp.getChildren().add(gridCell);
				}
			}
			parentItem.getChildren().add(gridComp);
		} else if (!Arrays.asList(NotErrorControl).contains(((MetaComponent) control).getControlType())) {
			// Each item pairs the component key with its error info text, looked up against the
			// given section.
			TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, ((MetaComponent) control).getKey(), ((MetaComponent) control).getErrorInfo(), section);
			parentItem.getChildren().add(item);
		}
	}
}
