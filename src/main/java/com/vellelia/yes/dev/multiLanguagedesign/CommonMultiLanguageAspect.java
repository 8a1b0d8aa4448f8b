/*
 * A JavaFX panel for editing translated strings in four project sections, picked from a combo box
 * keyed Entry, Opt, Status and Paras. The constructor puts the combo box above a tree table and
 * gives that tree to four section helpers. load and save read the combo box's current value. The
 * Paras and Entry helpers save through the string map directly. Opt, Status and any other name are
 * saved by flattening the tree with saveData and storing the result under that section name.
 * setMetaObject must supply the string map before load or save.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.multiLanguagedesign.project.EntryMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.project.OptMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.project.ParaMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.project.StatusMultiLanguage;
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

public class CommonMultiLanguageAspect extends VBox implements IAspect {
	private XmlStringMapImpl stringTable = null;
	private MultiLanguageTreeTableView tree = null;
	private ExComboBox sectionCmb = null;
	private EntryMultiLanguage entryI18n = null;
	private OptMultiLanguage optI18n = null;
	private StatusMultiLanguage statusI18n = null;
	private ParaMultiLanguage paraI18n = null;

	public CommonMultiLanguageAspect(MultiLanguageEditor editor) {
		this.tree = new MultiLanguageTreeTableView(editor);

		Pane top = null;
		{
			this.sectionCmb = new ExComboBox();
			this.sectionCmb.setPrefHeight(35);

			this.initGroupsItems();

			this.sectionCmb.setPadding(new Insets(10));

			top = new Pane();
			top.getChildren().add(this.sectionCmb);
		}

		this.getChildren().addAll(top, this.tree);
		VBox.setVgrow(this.tree, Priority.ALWAYS);

		// All four helpers get the same tree instance that this panel displays.
		this.entryI18n = new EntryMultiLanguage(editor, this.tree);
		this.optI18n = new OptMultiLanguage(editor, this.tree);
		this.statusI18n = new StatusMultiLanguage(editor, this.tree);
		this.paraI18n = new ParaMultiLanguage(editor, this.tree);

		// Selecting index 0 (Entry) before the listener is added means CommonSectionChangeListener
		// only hears later selection changes.
		this.sectionCmb.getSelectionModel().select(0);
		this.sectionCmb.getSelectionModel().selectedItemProperty().addListener(new CommonSectionChangeListener(this));
	}

	private void initGroupsItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		// These keys are the section names that loadSectionData and saveSectionData test; the
		// second argument is a localized label from the I18N table.
		items.add(new ComboItem<String>("Entry", StringTable.getString("I18N", "EntryGroup")));
		items.add(new ComboItem<String>("Opt", StringTable.getString("I18N", "OptGroup")));
		items.add(new ComboItem<String>("Status", StringTable.getString("I18N", "StatusGroup")));
		items.add(new ComboItem<String>("Paras", StringTable.getString("I18N", "ParasGroup")));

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
		this.loadSectionData(this.sectionCmb.getEditorValue().toString());
	}

	/**
	 * Paras gets the whole string map, while Entry, Opt and Status get only the section stored
	 * under their own key; the default case ignores unknown names.
	 */
	final void loadSectionData(String sectionName) throws Throwable {
		switch (sectionName) {
		case "Entry": {
			this.entryI18n.load(this.stringTable.getSection(sectionName));
			break;
		}

		case "Opt": {
			this.optI18n.load(this.stringTable.getSection(sectionName));
			break;
		}

		case "Status": {
			this.statusI18n.load(this.stringTable.getSection(sectionName));
			break;
		}

		case "Paras": {
			this.paraI18n.load(stringTable);
			break;
		}

		default:
			break;
		}
	}

	public void save() {
		this.saveSectionData(this.sectionCmb.getEditorValue().toString());
	}

	/**
	 * Example: saving Status when every row's language text is null or empty makes saveData return
	 * null, so the Status section is removed from the map. If any row has text, the rebuilt
	 * section replaces the old one under that name.
	 */
	public void saveSectionData(String sectionName) {
		if (sectionName.equals("Paras")) {
			this.paraI18n.saveData(this.stringTable);
		} else if (sectionName.equals("Entry")) {
			this.entryI18n.saveData(this.stringTable);
		} else {
			StringSection section = this.saveData();
			if (section == null) {
				this.stringTable.removeSection(sectionName);
			} else {
				this.stringTable.putSection(sectionName, section);
			}
		}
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
	 * Builds a new section from the tree and returns null instead of an empty one, which is what
	 * makes saveSectionData remove the section.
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
	 * Pre-order walk that includes the root, whose value must be non-null; empty or null text
	 * removes the key, and any other text is stored under it.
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
