/*
 * Shows and edits a form's translated strings one section at a time, picking the section from a
 * combo box of twelve section codes. The constructor builds one tree-table view and one handler
 * per section, all bound to the same editor and that tree, so only the selected section's rows are
 * on screen. The owning editor must call setMetaObject with the string table before load. load
 * parses the form metadata from the form cache and then fills the tree for the selected section.
 * save writes the selected section back into the same string table, and a
 * FormSectionChangeListener watches selection changes.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.multiLanguagedesign.dataobject.DataObjectMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.EmbedMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.ErrorMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.GridCellMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.GridColumnMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.ItemsMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.ListViewColumnMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.OptMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.PromptMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.StatusMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.TipMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.form.UIMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * 表单切面  显示各国语言版本
 *
 */
public class FormMultiLanguageAspect extends VBox implements IAspect{

	/**
	 * Owning editor; load reads its object key and resolver to find and parse the form.
	 */
	private MultiLanguageEditor editor = null;
	/**
	 * String table set through setMetaObject; both load and save read or change it, so it must be
	 * set before either runs.
	 */
	private XmlStringMapImpl stringTable = null;
	/**
	 * Single view shared by every section handler; saveData reads back whatever rows it currently
	 * holds.
	 */
	private MultiLanguageTreeTableView tree = null;
	private ExComboBox sectionCmb = null;
	
	private UIMultiLanguage uiI18n = null;
	private TipMultiLanguage tipI18n = null;
	private ErrorMultiLanguage errorI18n = null;
	private PromptMultiLanguage promptI18n = null;
	private EmbedMultiLanguage embedI18n = null;
	private GridCellMultiLanguage cellI18n = null;
	private GridColumnMultiLanguage gridColumnI18n = null;
	private ListViewColumnMultiLanguage listViewColumnI18n = null;
	private ItemsMultiLanguage itemsI18n = null;
	private OptMultiLanguage optI18n = null;
	private StatusMultiLanguage statusI18n = null;
	private DataObjectMultiLanguage dataObjectI18 = null;
	
	/**
	 * Form metadata parsed in load and handed to most section handlers.
	 */
	private MetaForm metaForm = null;
	
	public FormMultiLanguageAspect(MultiLanguageEditor editor) {
		this.editor = editor;
		tree = new MultiLanguageTreeTableView(editor);

		sectionCmb = new ExComboBox();
		sectionCmb.setPrefHeight(35);
		
		// Must run before select(0) below, or there is no first item to select.
		initGroupsItems();
		
		sectionCmb.setPadding(new Insets(10));
		Pane cmbPane = new Pane();
		cmbPane.getChildren().add(sectionCmb);
		
		getChildren().addAll(cmbPane, tree);
		VBox.setVgrow(tree, Priority.ALWAYS);
		
		// Every handler gets the same tree, so loading one section replaces the rows of the
		// previous one.
		uiI18n = new UIMultiLanguage(editor, tree);
		tipI18n = new TipMultiLanguage(editor, tree);
		errorI18n = new ErrorMultiLanguage(editor, tree);
		promptI18n = new PromptMultiLanguage(editor, tree);
		embedI18n = new EmbedMultiLanguage(editor, tree);
		cellI18n = new GridCellMultiLanguage(editor, tree);
		gridColumnI18n = new GridColumnMultiLanguage(editor, tree);
		listViewColumnI18n = new ListViewColumnMultiLanguage(editor, tree);
		itemsI18n = new ItemsMultiLanguage(editor, tree);
		optI18n = new OptMultiLanguage(editor, tree);
		statusI18n = new StatusMultiLanguage(editor, tree);
		dataObjectI18 = new DataObjectMultiLanguage(editor, tree);
		
		
		// The first code, "UI", is selected before the listener is attached, so this initial
		// choice does not reach the listener; load reads it instead.
		sectionCmb.getSelectionModel().select(0);
		sectionCmb.getSelectionModel().selectedItemProperty().addListener(new FormSectionChangeListener(this));
		
	}
	
	/**
	 * The first argument of each item is the section code that loadSectionData switches on and
	 * saveSectionData tests. The display text comes from the "I18N" group of StringTable.
	 */
	private void initGroupsItems() {
		ObservableList<ComboItem> itemList = FXCollections.observableArrayList();
		itemList.add(new ComboItem("UI", StringTable.getString("I18N", "UIGroup")));
		itemList.add(new ComboItem("Tip", StringTable.getString("I18N", "TipGroup")));
		itemList.add(new ComboItem("Error", StringTable.getString("I18N", "ErrorGroup")));
		itemList.add(new ComboItem("Prompt", StringTable.getString("I18N", "PromptGroup")));
		itemList.add(new ComboItem("Embed", StringTable.getString("I18N", "EmbedGroup")));
		itemList.add(new ComboItem("Cell", StringTable.getString("I18N", "CellGroup")));
		itemList.add(new ComboItem("GridColumn", StringTable.getString("I18N","GridColumnGroup")));
		itemList.add(new ComboItem("Items", StringTable.getString("I18N","ItemsGroup")));
		itemList.add(new ComboItem("ListViewColumn", StringTable.getString("I18N","ListViewColumnGroup")));
		itemList.add(new ComboItem("Opt", StringTable.getString("I18N","OptGroup")));
		itemList.add(new ComboItem("Status", StringTable.getString("I18N","StatusGroup")));
		itemList.add(new ComboItem("DataObj", StringTable.getString("I18N","DataObjectTableColumnGroup")));
		sectionCmb.getItems().addAll(itemList);
	}
	
	/**
	 * Only the currently selected section is written; other sections keep whatever the table
	 * already holds.
	 */
	public void save() {
		saveSectionData(sectionCmb.getEditorValue().toString());
	}

	/**
	 * The "Items" and "DataObj" handlers write into the whole table themselves. Every other code
	 * is rebuilt from the tree. For example, if all "Tip" rows have empty text, saveData returns
	 * null and the "Tip" section is removed.
	 */
	public void saveSectionData(String section) {
		if (section.equals("Items")) {
			itemsI18n.saveData(stringTable);
			return;
		}
		if (section.equals("DataObj")) {
			dataObjectI18.saveData(stringTable);
			return;
		}
		StringSection secData;
		
		if ((secData = saveData()) == null) {
			stringTable.removeSection(section);
		}
		else {
			stringTable.putSection(section, secData);
		}
	}
	
	/**
	 * Collects the whole tree from the root. Null means no row produced an entry, which the caller
	 * treats as removing the section.
	 */
	private StringSection saveData() {
		StringSection secData = new StringSection();
		TreeItem<MultiLanguageItem> root = tree.getRoot();
		saveTree(root, secData);
		if(secData.size() == 0) {
			return null;
		}
		return secData;
	}
	
	/**
	 * Pre-order walk. A row is written only when its language text is non-empty and
	 * isShowCollectionLanguage is true; otherwise its key is removed. Since secData starts empty,
	 * removal only matters for a repeated key. For example, a parent with key "k" and text "x"
	 * followed by a child with key "k" and empty text leaves no "k".
	 */
	private void saveTree(TreeItem<MultiLanguageItem> treeItem, StringSection secData) {
		MultiLanguageItem item = treeItem.getValue();
		String lang = item.getLanguage();
		if (lang == null || lang.isEmpty() || !item.isShowCollectionLanguage()) {
			secData.removeString(item.getKey());
		}
		else {
			secData.putString(item.getKey(), item.getLanguage());
		}
		// Children are visited after their parent, so for a repeated key the later row decides the
		// result.
		for (int i = 0; i < treeItem.getChildren().size(); i++) {
			saveTree(treeItem.getChildren().get(i), secData);
		}
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		// The cached form is found by the object key the editor derived from its file key.
		CacheForm cache = Cache.getInstance().getFormList().getBy(editor.getObjectKey());
		MetaFormLoad loader = new MetaFormLoad(2);
		loader.load(editor.getResolver(), cache.getResource());
		// Handlers other than "DataObj" read this parsed form, so it must be set before
		// loadSectionData.
		metaForm = (MetaForm) loader.getRootMetaObject();
		
		loadSectionData(sectionCmb.getEditorValue().toString());
		
	}
	
	/**
	 * Most handlers get only their own section. "Items" and "DataObj" get the whole table. A code
	 * with no case loads nothing and leaves the tree as it was.
	 */
	final void loadSectionData(String section) throws Throwable {
		switch (section) {
		case "UI":
			uiI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "Tip":
			tipI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "Error":
			errorI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "Prompt":
			promptI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "Embed":
			embedI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "Cell":
			cellI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "GridColumn":
			gridColumnI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "ListViewColumn":
			listViewColumnI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "Items":
			itemsI18n.load(stringTable, metaForm);
			break;
		case "Opt":
			optI18n.load(stringTable.getSection(section), metaForm);
			break;
		case "Status":
			statusI18n.load(stringTable.getSection(section), metaForm);
			break;
		// Uses the data object of the cached form's data source rather than metaForm. A missing
		// form or data source passes null on to the handler.
		case "DataObj":
			CacheForm cacheForm = Cache.getInstance().getFormList().getBy(editor.getObjectKey());
			CacheDataSource cacheDataSource = null;
			if(cacheForm != null) {
				cacheDataSource = cacheForm.getDataSource();
			}
			CacheDataObject cacheDataObject = null;
			if(cacheDataSource != null) {
				cacheDataObject = cacheDataSource.getDataObject();
			}
			dataObjectI18.load(stringTable, cacheDataObject);
			break;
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

	/**
	 * The object must be an XmlStringMapImpl, or the cast throws ClassCastException.
	 */
	@Override
	public void setMetaObject(Object metaObject) {
		stringTable = (XmlStringMapImpl) metaObject;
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

	@Override
	public Node getToolBar() {
		return null;
	}
}
