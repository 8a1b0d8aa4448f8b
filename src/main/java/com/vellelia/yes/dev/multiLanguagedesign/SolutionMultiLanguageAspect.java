/*
 * Edits solution-level translations. A top row shows the solution's caption next to a text field
 * for its translated caption. Below it are a combo box of six section codes and a tree-table
 * shared by four section handlers. setMetaObject must supply the string table before load. load
 * puts the caption from the "Solution" section into the text field and fills the tree for the
 * selected section. save writes the caption back from solutionLang and then writes the selected
 * section.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.multiLanguagedesign.solution.DataObjectStatusMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.solution.OptMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.solution.ParaMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.solution.StatusMultiLanguage;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * 解决方案切面  显示各国语言版本
 *
 */
public class SolutionMultiLanguageAspect extends VBox implements IAspect {

	private XmlStringMapImpl stringTable = null;
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	private ExComboBox sectionCmb = null;
	
	private OptMultiLanguage optI18n = null;
	private ParaMultiLanguage paraI18n = null;
	private StatusMultiLanguage statusI18n = null;
	private DataObjectStatusMultiLanguage dataObjectStatusI18n = null;
	/**
	 * Filled in load from the "Solution" section. save writes it back only when non-empty, so
	 * edits in the text field reach the table only through this field.
	 */
	String solutionLang = "";
	TextField text = null;
	public SolutionMultiLanguageAspect(MultiLanguageEditor editor) {
		this.editor = editor;
		tree = new MultiLanguageTreeTableView(editor);
		
		HBox solutionBox = new HBox();
		solutionBox.setMinHeight(45);
		Text Lable = new Text(StringTable.getString("I18N", "SolutionCaptionGroup"));
		Lable.setWrappingWidth(150);
		// The cached solution is found by the editor's solution path, and its caption is shown as
		// plain text.
		CacheSolution solList = Cache.getInstance().getSolutionList().getByPath(editor.getSolutionPath());
		String caption = solList.getCaption(); 
		Text solContext = new Text(caption);
		solContext.setWrappingWidth(150);
		text = new TextField();
		text.setMinWidth(1450);
		solutionBox.setAlignment(Pos.CENTER_LEFT);
		solutionBox.getChildren().addAll(Lable,solContext,text);

		
		sectionCmb = new ExComboBox();
		sectionCmb.setPrefHeight(35);
		
		initGroupsItems();
		
		Pane cmbPane = new Pane();
		cmbPane.getChildren().add(sectionCmb);
		
		getChildren().addAll(solutionBox,cmbPane, tree);
		VBox.setVgrow(tree, Priority.ALWAYS);
		
		// All handlers share one tree, so the selected section's rows replace the previous
		// section's.
		optI18n = new OptMultiLanguage(editor, tree);
		paraI18n = new ParaMultiLanguage(editor, tree);
		statusI18n = new StatusMultiLanguage(editor, tree);
		dataObjectStatusI18n = new DataObjectStatusMultiLanguage(editor, tree);
		
		// Selects "Opt" before the listener is attached; load then reads this selection itself.
		sectionCmb.getSelectionModel().select(0);
		sectionCmb.getSelectionModel().selectedItemProperty().addListener(new SolutionSectionChangeListener(this));
		// Reacts to focus changes on the caption field; the editor's save requests focus elsewhere
		// first.
		text.focusedProperty().addListener(new SolutionLangBlurListener(this,editor));
	}
	
	/**
	 * "OptProcessNode" and "BPM_Node" have no case in loadSectionData.
	 */
	private void initGroupsItems() {
		ObservableList<ComboItem> itemList = FXCollections.observableArrayList();
		itemList.add(new ComboItem("Opt", StringTable.getString("I18N", "OptGroup")));
		itemList.add(new ComboItem("Status", StringTable.getString("I18N", "StatusGroup")));
		itemList.add(new ComboItem("Paras", StringTable.getString("I18N", "ParasGroup")));
		itemList.add(new ComboItem("StatusDataObject", StringTable.getString("I18N", "DataObjectStatusGroup")));
		itemList.add(new ComboItem("OptProcessNode", StringTable.getString("I18N", "ProcessNodeOptGroup")));
		itemList.add(new ComboItem("BPM_Node", StringTable.getString("I18N", "ProcessNodeGroup")));
		sectionCmb.getItems().addAll(itemList);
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
		CacheSolution solList=Cache.getInstance().getSolutionList().getByPath(editor.getSolutionPath());
		// The solution key is the entry key inside the "Solution" section.
		String solutionKey =  solList.getKey();
		solutionLang=stringTable.getString("Solution", solutionKey);
		text.setText(solutionLang);
		loadSectionData(sectionCmb.getEditorValue().toString());
	}
	
	/**
	 * "Opt" and "Status" receive only their own section; "Paras" and "StatusDataObject" receive
	 * the whole table. Any other code loads nothing.
	 */
	final void loadSectionData(String section) throws Throwable {
		switch (section) {
		case "Opt":
			optI18n.load(stringTable.getSection(section));
			break;
		case "Paras":
			paraI18n.load(stringTable);
			break;
		case "Status":
			statusI18n.load(stringTable.getSection(section));
			break;
		case "StatusDataObject":
			dataObjectStatusI18n.load(stringTable);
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

	public void save() {
		//Solution解决方案
		if(solutionLang!=null&&!solutionLang.isEmpty()){
			// A fresh section holding just the solution entry is put under "Solution". An empty
			// caption leaves the existing "Solution" section as it is rather than removing it.
			StringSection secData1=new StringSection();
			CacheSolution solList=Cache.getInstance().getSolutionList().getByPath(editor.getSolutionPath());
			String solutionKey =  solList.getKey();
			secData1.putString(solutionKey, solutionLang);
			stringTable.putSection("Solution", secData1);
		}
		//tree
		saveSectionData(sectionCmb.getEditorValue().toString());
	}
	
	/**
	 * "Paras" and "StatusDataObject" write through their own loaders against the whole table;
	 * "Opt" and "Status" are rebuilt from the tree, and an empty result removes the section. The
	 * other sections load nothing, so nothing is written for them.
	 */
	public void saveSectionData(String section) {
		if (section.equals("Paras")) {
			paraI18n.saveData(stringTable);
			return;
		}
		if (section.equals("StatusDataObject")) {
			dataObjectStatusI18n.saveData(stringTable);
			return;
		}
		if (!section.equals("Opt") && !section.equals("Status")) {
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
	 * Walks the tree from its root and returns null when no row produced an entry.
	 */
	public StringSection saveData() {
		StringSection secData = new StringSection();
		TreeItem<MultiLanguageItem> root = tree.getRoot();
		saveTree(root, secData);
		if(secData.size() == 0) {
			return null;
		}
		return secData;
	}
	
	/**
	 * Pre-order walk. Unlike the form aspect, this version has no isShowCollectionLanguage check,
	 * so every row with non-empty text is written. For a repeated key, the later row either
	 * overwrites the entry or removes it.
	 */
	private void saveTree(TreeItem<MultiLanguageItem> treeItem, StringSection secData) {
		MultiLanguageItem item = treeItem.getValue();
		String lang = item.getLanguage();
		if (lang == null || lang.isEmpty()) {
			secData.removeString(item.getKey());
		}
		else {
			secData.putString(item.getKey(), item.getLanguage());
		}
		for (int i = 0; i < treeItem.getChildren().size(); i++) {
			saveTree(treeItem.getChildren().get(i), secData);
		}
	}

}
