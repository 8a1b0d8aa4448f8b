/*
 * A JavaFX panel for editing translated strings for one data object's table columns. It shows a
 * single fixed section, with the combo box disabled and no selection listener. load uses the
 * editor's object key to find the data object in the shared Cache, then hands that object and the
 * string map to one helper. save passes the string map back to the same helper. setMetaObject must
 * supply the string map first, and saveData and saveTree offer a separate tree-to-section walk.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.multiLanguagedesign.dataobject.DataObjectMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class DataObjectMultiLanguageAspect extends VBox implements IAspect {
	/**
	 * Kept only so that load can ask for the current object key.
	 */
	private MultiLanguageEditor editor = null;
	private XmlStringMapImpl stringTable = null;
	private MultiLanguageTreeTableView tree = null;
	private ExComboBox sectionCmb = null;
	private DataObjectMultiLanguage dataObjectI18 = null;

	public DataObjectMultiLanguageAspect(MultiLanguageEditor editor) {
		this.editor = editor;
		this.tree = new MultiLanguageTreeTableView(editor);

		Pane top = null;
		{
			this.sectionCmb = new ExComboBox();
			// Disabled, and holding only one item, so the user cannot switch sections.
			this.sectionCmb.setDisable(true);
			this.sectionCmb.setPrefHeight(35);

			this.initGroupsItems();

			this.sectionCmb.setPadding(new Insets(10));

			top = new Pane();
			top.getChildren().add(this.sectionCmb);
		}

		this.getChildren().addAll(top, this.tree);
		VBox.setVgrow(this.tree, Priority.ALWAYS);

		// The helper shares the displayed tree, so the tree shows whatever the helper loads.
		this.dataObjectI18 = new DataObjectMultiLanguage(editor, this.tree);

		// Shows the only item; no listener is added, because the section never changes.
		this.sectionCmb.getSelectionModel().select(0);
	}

	private void initGroupsItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(
				new ComboItem<String>("DataObj_Table", StringTable.getString("I18N", "DataObjectTableColumnGroup")));

		this.sectionCmb.getItems().addAll(items);
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		// The object is looked up again on every load, so it reflects the cache's current
		// contents; whatever getBy returns for the key is passed to the helper unchanged.
		Cache cache = Cache.getInstance();
		String objectKey = this.editor.getObjectKey();
		CacheDataObject dataObject = cache.getDataObjectList().getBy(objectKey);
		this.dataObjectI18.load(this.stringTable, dataObject);
	}

	/**
	 * Ignores the combo box, because there is only one section to save.
	 */
	public void save() {
		this.dataObjectI18.saveData(this.stringTable);
	}

	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	@Override
	public void setMetaObject(Object value) {
		this.stringTable = (XmlStringMapImpl) value;
	}

	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public void showContainer() {
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

	public MultiLanguageTreeTableView getTree() {
		return this.tree;
	}

	/**
	 * Returns null when the walk stored no strings, rather than an empty section.
	 */
	public StringSection saveData() {
		StringSection section = new StringSection();
		saveTree(this.tree.getRoot(), section);
		if (section.size() == 0) {
			return null;
		}
		return section;
	}

	/**
	 * Visits the root first and then each child in order; items with null or empty language text
	 * remove their key, and any other item stores its text under its key.
	 */
	private void saveTree(TreeItem<MultiLanguageItem> item, StringSection section) {
		MultiLanguageItem data = item.getValue();
		String language = data.getLanguage();
		if (language == null || language.isEmpty()) {
			section.removeString(data.getKey());
		} else {
			section.putString(data.getKey(), data.getLanguage());
		}
		for (int i = 0; i < item.getChildren().size(); i++) {
			saveTree(item.getChildren().get(i), section);
		}
	}
}
