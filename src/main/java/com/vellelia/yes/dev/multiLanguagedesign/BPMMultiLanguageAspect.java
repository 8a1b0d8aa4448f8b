/*
 * A JavaFX panel for editing translated strings in two process-related sections, picked from a
 * combo box keyed BPM_Node and BPM_OPT. The constructor puts the combo box above a tree table and
 * gives that same tree to two section helpers. load and save read the combo box's current value
 * and pass the work to the matching helper. Both use the string map, so setMetaObject must run
 * before load, or getSection is called on null. saveData and saveTree walk the whole tree into a
 * new section.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.multiLanguagedesign.bpm.ProcessNodeMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.bpm.ProcessNodeOptMultiLanguage;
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

public class BPMMultiLanguageAspect extends VBox implements IAspect {
	private XmlStringMapImpl stringTable = null;
	private MultiLanguageTreeTableView tree = null;
	private ExComboBox sectionCmb = null;
	private ProcessNodeOptMultiLanguage processNodeOptI18n = null;
	private ProcessNodeMultiLanguage processNodeI18n = null;

	public BPMMultiLanguageAspect(MultiLanguageEditor editor) {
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

		// Both helpers get the same tree instance that this panel displays.
		this.processNodeOptI18n = new ProcessNodeOptMultiLanguage(editor, this.tree);
		this.processNodeI18n = new ProcessNodeMultiLanguage(editor, this.tree);

		// Index 0 (BPM_Node) is selected before the listener is attached, so
		// BPMSectionChangeListener is not told about this first selection, only later changes.
		this.sectionCmb.getSelectionModel().select(0);
		this.sectionCmb.getSelectionModel().selectedItemProperty().addListener(new BPMSectionChangeListener(this));
	}

	private void initGroupsItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		// The keys BPM_Node and BPM_OPT must match the strings that loadSectionData and
		// saveSectionData compare against; the second argument is a localized label from the I18N
		// table.
		items.add(new ComboItem<String>("BPM_Node", StringTable.getString("I18N", "ProcessNodeGroup")));
		items.add(new ComboItem<String>("BPM_OPT", StringTable.getString("I18N", "ProcessNodeOptGroup")));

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
	 * The helper gets the section stored in the string map under the same name as the combo key;
	 * any other name matches no case and loads nothing.
	 */
	final void loadSectionData(String sectionName) throws Throwable {
		switch (sectionName) {
		case "BPM_OPT": {
			this.processNodeOptI18n.load(this.stringTable.getSection(sectionName));
			break;
		}

		case "BPM_Node": {
			this.processNodeI18n.load(this.stringTable.getSection(sectionName));
			break;
		}
		}
	}

	public void save() {
		this.saveSectionData(this.sectionCmb.getEditorValue().toString());
	}

	/**
	 * The helper is given the whole string map and writes its own data back; a name other than the
	 * two keys saves nothing.
	 */
	public void saveSectionData(String sectionName) {
		if (sectionName.equals("BPM_OPT")) {
			this.processNodeOptI18n.saveData(stringTable);
		} else if (sectionName.equals("BPM_Node")) {
			this.processNodeI18n.saveData(stringTable);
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
	 * Returns null, not an empty section, when the tree walk stored no strings.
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
	 * Pre-order walk starting at the root, so the root must carry a value too; an item with null
	 * or empty language text has its key removed, and any other item maps its key to that text.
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
