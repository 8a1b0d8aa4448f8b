/*
 * Skin for DictCombo that puts a DictTree in the popup and uses one TextField as both the editor
 * and the display node. The tree is built only when first asked for, through getPopupContent or
 * getDictTree. A data source given earlier is kept in treeDataSource and applied in initTree at
 * that point. Selection setters turn ItemData into tree items through the data source, and the
 * getters unwrap tree items back into ItemData.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;
import javafx.scene.control.skin.ComboBoxPopupControl;

import java.util.ArrayList;
import java.util.List;

import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;
import javafx.util.StringConverter;

public class DictComboSkin extends ComboBoxPopupControl<DictTreeItem> {
	
	DictCombo dictCombo = null;
	private TextField textField = null;
	/**
	 * Always ends up as the same TextField as textField, because getDisplayNode fills it from
	 * getEditor.
	 */
	private TextField displayNode = null;
	private IDictTreeDataSource treeDataSource = null;
	static PseudoClass CONTAINS_FOCUS_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("contains-focus");
	
	DictTree tree = null;
	
	public DictComboSkin(DictCombo dictCombo) {
		super(dictCombo);
		this.dictCombo = dictCombo;
		// getEditor creates the field if needed, and adding it to the children lets the skin lay
		// it out.
		textField = getEditor();
		if(textField != null){
			getChildren().add(textField);
		}
	}
	
	public StackPane getArrowButton() {
		return arrowButton;
	}

	/**
	 * Needs tree already built, so only getDictTree calls it. Without checkboxes the click-based
	 * cell factory is used, otherwise the checkbox factory; both get this skin.
	 */
	private void initTree() {
		if (treeDataSource != null) {
			tree.setTreeDataSource(treeDataSource);
		}
		if (!dictCombo.isShowCheckBox()) {
			tree.setCellFactory(new DictComboClickCellFactory(this));
		} else {
			tree.setCellFactory(new DictComboCellFactory(this));
		}
	}
	
	public void setTreeDataSource(IDictTreeDataSource treeDataSource)
			throws Throwable {
		// Kept even when the tree does not exist yet, so initTree can apply it later.
		this.treeDataSource = treeDataSource;
		if (tree != null) {
			tree.setTreeDataSource(treeDataSource);
		}
	}
	
	@Override
	protected double computeMinWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
		// Fixed minimum width of 50, whatever the height and insets.
		return 50;
	}
	
	public boolean isShowCheckBox(){
		return dictCombo.isShowCheckBox();
	}
	
	public TextField getEditor() {
		// Only one editor per skin, so the focus listener below is attached once.
		if(textField != null){
			return textField;
		}
		textField = new TextField();
		textField.setFocusTraversable(true);
		textField.focusedProperty().addListener(new DictComboFocusListener(this));
		return textField;
	}

	@Override
	protected StringConverter<DictTreeItem> getConverter() {
		return null;
	}
	
	public DictTree getDictTree(){
		// The checkbox and independent flags are read from the combo only here, so later changes
		// to them do not reach an already built tree.
		if(tree == null){
			tree = new DictTree(new DictPicker());
			tree.setShowCheckBox(dictCombo.isShowCheckBox());
			tree.setIndependent(dictCombo.isIndependent());
			initTree();
		}
		return tree;
	}
	
	@Override
	protected Node getPopupContent() {
		return getDictTree();
	}
	
	public void setDisPlayText(String value) {
		if (displayNode == null)
			getDisplayNode();
		displayNode.setText(value);
	}

	public Node getDisplayNode() {
		if (displayNode == null) {
			displayNode = getEditor();
		}
		// Sets the node editable again on every call, not only when it is created.
		displayNode.setEditable(true);
		return displayNode;
	}

	public void expandPath(ItemData itemData) {
	}

	public ItemData getSelectionItem() {
		DictTreeItem treeItem = tree.getSelectionItem();
		ItemData data = null;
		if(treeItem != null){
			data = treeItem.getItemData();
		}
		return data;
	}

	public List<ItemData> getSelectionItems() {
		List<DictTreeItem> list = tree.getSelectionItems();
		List<ItemData> dataList = new ArrayList<ItemData>();
		ItemData tmpData = null;
		// Tree items without item data are skipped; when nothing is selected the result is an
		// empty new list.
		for (DictTreeItem treeItem : list) {
			if ((tmpData = treeItem.getItemData()) != null)
				dataList.add(tmpData);
		}
		return dataList;
	}

	protected void setSelectedItem(ItemData data) {
		try {
			// A null value clears the selection; with no data source nothing changes; any
			// Throwable is printed and not rethrown.
			if (data == null) {
				if (tree != null) {
					tree.setSelectionItem(null);
				}
				return;
			}
			if (treeDataSource == null) {
				return;
			}
			DictTreeItem treeItem = treeDataSource.getTreeItemByID(data);
			tree.setSelectionItem(treeItem);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void setSelectedItems(List<ItemData> dataList) {
		try {
			// Null or empty input clears the selection; IDs the data source cannot resolve are
			// dropped from the list.
			if (dataList == null || dataList.size() == 0) {
				if (tree != null) {
					tree.setSelectionItems(null);
				}
				return;
			}
			if (treeDataSource == null) {
				return;
			}
			List<DictTreeItem> treeItems = new ArrayList<DictTreeItem>();
			DictTreeItem treeItem;
			for (ItemData data : dataList) {
				treeItem = treeDataSource.getTreeItemByID(data);
				if(treeItem != null){
					treeItems.add(treeItem);
				}
			}
			tree.setSelectionItems(treeItems);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void collapseAll() {
		if(tree != null){
			tree.collapseAll();
		}
	}
	
	public String getText() {
		return displayNode.getText();
	}

}
