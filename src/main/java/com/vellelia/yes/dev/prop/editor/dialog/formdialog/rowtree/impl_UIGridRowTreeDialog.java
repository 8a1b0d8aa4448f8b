/*
 * Builds a fixed-size OK/Cancel dialog for editing a grid row's tree settings. It holds an expand
 * checkbox, an expand-level spinner, a tree-cell key picker, a tree-type combo, foreign and parent
 * column pickers and a formula pane. The constructor reads the form key and table key from the
 * design row to fill the pickers, then lays out one label/editor pair per grid row. showContent
 * loads a MetaRowTree into the controls, and getContent builds a new MetaRowTree from them. The
 * tree type decides which fields are copied: foreign and parent are copied only for type 1.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowtree;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.FormulaInputPane;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.fxext.control.ExIntegerSpinner;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.editor.gcSearchCellComboBox;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;

public class impl_UIGridRowTreeDialog extends Dialog<ButtonType> {
	EnGridPane generalPane = null;

	private Label treeExpandLabelKey = null;
	private Label expandLevelLabelKey = null;
	private Label treeTypeLabelKey = null;
	private Label treeCellKeyLabelKey = null;
	/**
	 * Package-private, unlike the other labels and pickers, so classes in this package, such as
	 * the tree-type listener built in the constructor, can reach the foreign and parent rows.
	 */
	Label treeForeignLabelKey = null;
	Label treeParentLabelKey = null;

	private CheckBox chkTreeExpand = null;
	private ExIntegerSpinner spExpandLevel = null;
	private ExComboBox cmbTreeType = null;
	private gcSearchCellComboBox<BaseComboItem<String>> cmbTreeCellKey = null;
	gcSearchCellComboBox<BaseComboItem<String>> cmbForeign = null;
	gcSearchCellComboBox<BaseComboItem<String>> cmbParent = null;
	private FormulaInputPane textPane = null;

	private MetaGridRow metaRow = null;

	@SuppressWarnings("unchecked")
	public impl_UIGridRowTreeDialog(IConfigEnv env, IPropertyObject object) {
		// The environment must be an IPropContext whose aspect is a FormUIAspect2, and object must
		// be a DesignGridRow2 backed by a MetaGridRow; any other type fails in these casts with a
		// ClassCastException.
		FormUIAspect2 uiAspect = (FormUIAspect2) ((IPropContext) env).getAspect();

		String formKey = uiAspect.getForm().getFormKey();

		DesignGridRow2 row = (DesignGridRow2) object;
		metaRow = (MetaGridRow) row.getMetaObject();
		// Together with the form key, this table key drives the column lists of the foreign and
		// parent pickers further down.
		String tableKey = metaRow.getTableKey();

		generalPane = new EnGridPane();
		generalPane.setPadding(new Insets(10, 10, 10, 10));
		generalPane.addColumn(new DefSize(0, 200));
		generalPane.addColumn(new DefSize(0, 300));
		generalPane.setHgap(5);
		generalPane.setVgap(5);
		// c stays 0, so labels go in column 0 and editors in column 1, and rowIndex takes the
		// index each addRow returns.
		int c = 0, rowIndex = 0;

		// 展开或收叠
		rowIndex = generalPane.addRow(new DefSize(0, 30));
		treeExpandLabelKey = new Label(StringTable.getString("Form", "TreeExpand"));
		generalPane.addNode(treeExpandLabelKey, c, rowIndex, 1, 1);

		chkTreeExpand = new CheckBox();
		chkTreeExpand.setAlignment(Pos.CENTER);
		generalPane.addNode(chkTreeExpand, c + 1, rowIndex, 1, 1);

		// 展开层级
		rowIndex = generalPane.addRow(new DefSize(0, 30));
		expandLevelLabelKey = new Label(StringTable.getString("Form", "ExpandLevel"));
		generalPane.addNode(expandLevelLabelKey, c, rowIndex, 1, 1);

		spExpandLevel = new ExIntegerSpinner(-1, 100, -1);
		generalPane.addNode(spExpandLevel, c + 1, rowIndex, 1, 1);

		// TreeCellKey指定
		rowIndex = generalPane.addRow(new DefSize(0, 30));
		treeCellKeyLabelKey = new Label(StringTable.getString("Form", "TreeCellKey"));
		generalPane.addNode(treeCellKeyLabelKey, c, rowIndex, 1, 1);

		cmbTreeCellKey = new gcSearchCellComboBox<>(true, true, null);
		// Choices come from the row's own cell keys, not from database columns.
		cmbTreeCellKey.setItems(ItemsUtil.getCellKeyItems(row));
		generalPane.addNode(cmbTreeCellKey, c + 1, rowIndex, 1, 1);

		// 树类型
		rowIndex = generalPane.addRow(new DefSize(0, 30));
		treeTypeLabelKey = new Label(StringTable.getString("Form", "TreeType"));
		generalPane.addNode(treeTypeLabelKey, c, rowIndex, 1, 1);

		cmbTreeType = new ExComboBox();
		generalPane.addNode(cmbTreeType, c + 1, rowIndex, 1, 1);
		// Item values -1, 0 and 1 are the tree-type codes that showContent selects and getContent
		// reads back; -1 means the row has no tree.
		cmbTreeType.setItems(FXCollections.observableArrayList(
				new ComboItem(-1, StringTable.getString("Form", "None")),
				new ComboItem(0, StringTable.getString("Form", "Dict")),
				new ComboItem(1, StringTable.getString("Form", "Common"))));
		// The listener is built with this dialog and is notified each time the selected tree type
		// changes.
		cmbTreeType.getSelectionModel().selectedItemProperty()
				.addListener(new ForeignParentVisibilityListener(this));

		// 外间字段ID
		rowIndex = generalPane.addRow(new DefSize(0, 30));
		treeForeignLabelKey = new Label(StringTable.getString("Form", "TreeForeign"));
		generalPane.addNode(treeForeignLabelKey, c, rowIndex, 1, 1);

		cmbForeign = new gcSearchCellComboBox<>(true, true, null);
		// The foreign and parent pickers each get their own lookup with the same formKey and
		// tableKey.
		cmbForeign.setItems(ItemsUtil.getDBColumnKeyItems(formKey, tableKey));
		generalPane.addNode(cmbForeign, c + 1, rowIndex, 1, 1);

		// 父ID
		rowIndex = generalPane.addRow(new DefSize(0, 30));
		treeParentLabelKey = new Label(StringTable.getString("Form", "TreeParent"));
		generalPane.addNode(treeParentLabelKey, c, rowIndex, 1, 1);

		cmbParent = new gcSearchCellComboBox<>(true, true, null);
		cmbParent.setItems(ItemsUtil.getDBColumnKeyItems(formKey, tableKey));
		generalPane.addNode(cmbParent, c + 1, rowIndex, 1, 1);

		rowIndex = generalPane.addRow(new DefSize(0, 30));
		Separator separator = new Separator();
		generalPane.addNode(separator, c, rowIndex, 2, 1);

		rowIndex = generalPane.addRow(new DefSize(0, 300));
		// The formula pane is tied to the form that owns the row's grid component, which is
		// reached through the row's model.
		textPane = new FormulaInputPane(row.getModel().getComponent().getForm(), false);
		textPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		generalPane.addNode(textPane, c, rowIndex, 2, 1);

		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.getDialogPane().setContent(generalPane);
		this.setResizable(false);
	}

	/**
	 * content must be null or a MetaRowTree; null falls back to metaRow.ensureTree(), the tree
	 * held by the row itself. Foreign and parent are loaded only when the tree type is 1, so for
	 * types -1 and 0 those pickers keep whatever they already show.
	 */
	public void showContent(Object content) {
		MetaRowTree tree = null;
		if (null == content) {
			tree = metaRow.ensureTree();
		}
		else {
			tree = (MetaRowTree) content;
		}

		chkTreeExpand.setSelected(tree.isExpand());
		ItemsUtil.setComboValueEx(cmbTreeCellKey, tree.getCellKey());
		cmbTreeType.setValueEx(tree.getTreeType());

		// 普通树类型
		if (tree.getTreeType() == 1) {
			ItemsUtil.setComboValueEx(cmbForeign, tree.getForeign());
			ItemsUtil.setComboValueEx(cmbParent, tree.getParent());
		}

		spExpandLevel.setValueEx(tree.getExpandLevel());
		// The tree stores its script type as an int, which is converted here to the text form the
		// formula pane uses; getContent parses it back.
		textPane.setType(ScriptType.toString(tree.getType()));
		textPane.setContentText(tree.getContent());
	}

	/**
	 * Returns null when the tree type is -1, so callers get no tree rather than an empty one;
	 * otherwise a fresh MetaRowTree is built instead of editing the loaded one. Example: with type
	 * 0 selected, the result has expand, cell key, type, expand level and script set, but foreign
	 * and parent stay unset even if the pickers show values.
	 */
	public MetaRowTree getContent() {
		// A tree-type item must be selected here; its value is converted to the int code tested
		// below.
		int treeType = TypeConvertor
				.toInteger(cmbTreeType.getValue().getValue());
		if (-1 == treeType) {
			return null;
		}

		MetaRowTree tree = new MetaRowTree();
		tree.setExpand(chkTreeExpand.isSelected());
		tree.setCellKey(ItemsUtil.getComboValueEx(cmbTreeCellKey));
		tree.setTreeType(treeType);

		// 普通树类型
		if (treeType == 1) {
			tree.setForeign(ItemsUtil.getComboValueEx(cmbForeign));
			tree.setParent(ItemsUtil.getComboValueEx(cmbParent));
		}

		tree.setExpandLevel(spExpandLevel.getValueEx());

		tree.setType(ScriptType.parse(textPane.getType()));
		tree.setContent(textPane.getContentText());

		return tree;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {

	}
}
