/*
 * Builds the resource panel: a title label and a search field on top, and a ResourceTree in the
 * centre. The tree comes from the creator held by ExtGlobalSetting and gets the workspace during
 * construction. The search button reaches searchNext through SearchNextAction, and the other
 * methods forward to the tree.
 */
package com.vellelia.yes.dev.main;

import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.ext.ExtGlobalSetting;
import com.vellelia.yes.dev.fxext.control.ExSearchTextField;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

public class ResourcePane extends BorderPane {
	
	private ResourceTree resourceTree = null;

	private ExSearchTextField searchField = null;
	
	public ResourcePane(IWorkspace workspace) {
		getStyleClass().add("resource-pane");
		// createResourceTree is overridable and runs inside the constructor, so a subclass
		// override runs before that subclass's own field initialisers.
		this.resourceTree = createResourceTree();
		this.resourceTree.setWorkspace(workspace);
		EnGridPane searchPane = new EnGridPane();
		// One column and two rows: addNode below puts the title label in row 0 and the search
		// field in row 1.
		searchPane.addColumn(new DefSize(1, 100));
		searchPane.addRow(new DefSize(0, 30));
		searchPane.addRow(new DefSize(0, 30));//搜索框的高度
		Label resourceLabel = new Label(StringTable.getString("General", "Application"));
		resourceLabel.setPrefHeight(35);
		resourceLabel.setTextAlignment(TextAlignment.CENTER);
		resourceLabel.setMaxWidth(Double.MAX_VALUE);
		resourceLabel.getStyleClass().add("resource-title");
		resourceLabel.setFont(Font.font("Microsoft YaHei", 14));
		searchPane.addNode(resourceLabel, 0, 0, 1, 1);
		searchField = new ExSearchTextField();
		Button searchButton = searchField.getButton();
		searchButton.setGraphic(new ImageView(ImageTable.getImageIcon("Search")));
		searchPane.addNode(searchField, 0, 1, 1, 1);
		searchButton.setOnAction(new SearchNextAction(this));
		setTop(searchPane);
		setCenter(this.resourceTree);
	}
	
	final void searchNext() {
		String searchKey = this.searchField.getText();
		// Null or empty text starts no search; other text is uppercased first, so "form" is
		// searched as "FORM".
		if (searchKey != null && !searchKey.isEmpty()) {
			this.resourceTree.search(searchKey.toUpperCase());
		}
	}
	
	public void load(String key) {
		this.resourceTree.load(key);
	}
	
	public ResourceTree getTree() {
		return this.resourceTree;
	}
	
	public void selectItem(String key) {
		this.resourceTree.selectItem(key);
	}
	
	public String getOldWorkPath() {
		return this.resourceTree.getWorkPath();
	}
	
	public void setEditorContainer(IPluginContainer editorContainer) {
		this.resourceTree.setEditorContainer(editorContainer);
	}
	
	protected ResourceTree createResourceTree() {
		return ExtGlobalSetting.getResourceTreeCreator().createResourceTree();
	}

}
