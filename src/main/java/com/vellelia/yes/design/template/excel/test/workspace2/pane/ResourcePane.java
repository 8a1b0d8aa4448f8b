/*
 * Lays out the resource browser: a title and search field on top, the resource tree in the center.
 * The search button runs searchNext, which passes the trimmed-free text uppercased to the tree.
 * Loading, reloading, selection, solution path and editor container calls all forward unchanged to
 * the ResourceTree built in the constructor.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.design.template.excel.i18n.res.ImageTable;
import com.vellelia.yes.design.template.excel.test.workspace2.IWorkspace;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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
		this.getStyleClass().add("resource-pane");
		
		// Built before the layout so the rest of the constructor and every delegating method can
		// rely on it being set.
		this.resourceTree = new ResourceTree(workspace);
		
		EnGridPane titlePane = new EnGridPane();
		titlePane.addColumn(new DefSize(1, 100));
		titlePane.addRow(new DefSize(0, 30));
		titlePane.addRow(new DefSize(0, 30));
		
		Label title = new Label(StringTable.getString("General", "Application"));
		title.setPrefHeight(35);
		title.setTextAlignment(TextAlignment.CENTER);
		title.setMaxWidth(Double.MAX_VALUE);
		title.getStyleClass().add("resource-title");
		title.setFont(Font.font("Microsoft YaHei",14));
		titlePane.addNode(title, 0, 0, 1, 1);
		
		searchField = new ExSearchTextField();
		Button button = searchField.getButton();
		button.setGraphic(new ImageView(ImageTable.getImageIcon("Search")));
		titlePane.addNode(searchField, 0, 1, 1, 1);
		
		// Only the search button triggers a search.
		button.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				ResourcePane.this.searchNext();
			}
		});
		
		this.setTop(titlePane);
		this.setCenter(resourceTree);
	}

	private void searchNext() {
		String criteria = searchField.getText();
		// Null or empty text skips the search, so an empty field never reaches the tree.
		if (criteria == null || criteria.isEmpty())
			return;
		// The criteria are uppercased here, so the tree receives "ABC" for input "abc" or "Abc".
		resourceTree.search(criteria.toUpperCase());
	}
	
	public void load(String solutionPath) {
		resourceTree.load(solutionPath);
	}
	
	public ResourceTree getTree() {
		return resourceTree;
	}

	public void reload() {
		resourceTree.reload();
	}
	
	public void selectItem(String resource) {
		resourceTree.selectItem(resource);
	}

	public String getOldSolutionPath() {
		return resourceTree.getSolutionPath();
	}

	/**
	 * The tree receives the container used to open and close editor tabs for its items.
	 */
	public void setEditorContainer(IPluginContainer editorContainer) {
		resourceTree.setEditorContainer(editorContainer);
	}
	
}
