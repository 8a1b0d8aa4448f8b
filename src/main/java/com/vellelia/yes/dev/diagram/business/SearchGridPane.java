/*
 * Stacks a search field above a grid view built from the given model. The grid is filtered with
 * the field's text on every change and sized to the whole pane.
 */
package com.vellelia.yes.dev.diagram.business;

import com.vellelia.yes.dev.editor.expeditor.IOutputListener;
import com.vellelia.yes.dev.editor.grid.GridModel;
import com.vellelia.yes.dev.editor.grid.GridView;
import com.vellelia.yes.dev.editor.i18n.StringTable;

import javafx.beans.Observable;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

public class SearchGridPane extends VBox {
	private TextField searchBox = null;
	private GridView gridView = null;
	
	public SearchGridPane(GridModel gridModel,IOutputListener outputListener){
		super();
		this.searchBox = new TextField();
		this.gridView = new GridView(gridModel,outputListener);
		
		this.getChildren().addAll(searchBox,gridView);
		
		this.searchBox.textProperty().addListener((final Observable o) -> {
			gridView.filter(searchBox.getText());
		});
		this.searchBox.setOnKeyPressed(event -> {
			// Pressing Down while no row is selected fires a synthetic Tab press at the field and
			// then selects the first row, so the keyboard can move from the search into the grid.
			if (event.getCode() == KeyCode.DOWN && gridView.getSelectionModel().getSelectedItem() == null) {
				searchBox.fireEvent(
						 new KeyEvent(KeyEvent.KEY_PRESSED, KeyEvent.CHAR_UNDEFINED, "", KeyCode.TAB,
						 false, false, false, false));
				gridView.getSelectionModel().select(0);
			}
		});
		this.gridView.prefHeightProperty().bind(this.heightProperty());
		this.gridView.prefWidthProperty().bind(this.widthProperty());
	}
	
	public GridView getGridView(){
		return gridView;
	}
	
	public void setSearchPromptText(String objectLabel) {
		String text = StringTable.getString(null, "", "EntryNeedSearch");
		String msg = StringTable.getString(null, "", "Message");
		
		// The prompt joins the localized lead-in, the given label and the localized tail with no
		// spaces between them.
		this.searchBox.setPromptText(text + objectLabel + msg);
	}

}
