/*
 * A JavaFX table that shows the rows and columns of a ListModel, using an extended table skin.
 * setMode must run before clearRows or getModel are useful. It installs each model column with its
 * position and adds a drag filter that uses the skin. toFitWidth and that filter both read the
 * skin field, which is set only once JavaFX creates the default skin, so they need the control to
 * be skinned first.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxwd.skin.TableViewSkinEx;
import javafx.scene.control.skin.TableColumnHeader;

import java.util.Iterator;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.Skin;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

public class ListViewImpl extends TableView<ListViewRow> {
	private ListModel model = null;

	public ListViewImpl() {
		setEditable(true);
		getStyleClass().add("list-view");
	}

	/**
	 * Kept so toFitWidth and the drag filter can reach skin methods that the base Skin type does
	 * not expose; it stays null until createDefaultSkin runs.
	 */
	TableViewSkinEx<ListViewRow> skin = null;
	@Override
	protected Skin<?> createDefaultSkin() {
		skin = new TableViewSkinEx<ListViewRow>(this);
		return skin;
	}
	
	public void toFitWidth() {
		ObservableList<TableColumn<ListViewRow, ?>> columns = this.getColumns();
		for (TableColumn<ListViewRow, ?> column : columns) {
			if(!column.isVisible()){
				continue;
			}
			// Hidden columns are skipped, so they keep their width; -1 is passed as the row limit.
			skin.resizeColumnToFitContent(column, -1);
		}
	}
	
	public void setMode(ListModel model) {
		this.model = model;
		setItems(model.getRows());
		ObservableList<TableColumn<ListViewRow, ?>> columns = this.getColumns();
		ObservableList<ListColumn<?>> modelColumns = model.getColumns();
		ListColumn<?> column = null;
		int index = 0;
		// The index passed to install is the column's position in the model, so a cell value
		// factory built from it reads the matching cell; for example, the third model column reads
		// cell 2.
		for (Iterator<ListColumn<?>> it = modelColumns.iterator(); it.hasNext();) {
			column = it.next();
			column.install(index);
			index++;
			columns.add(column);
		}
		
		// Each call adds another filter. Filters run before handlers, so on every drag the
		// top-level column headers lose their own onMouseDragged handlers before they see the
		// event; nested headers are not reached.
		addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				ObservableList<TableColumnHeader> headers = skin.getTableHeaderRow().getRootHeader().getColumnHeaders();
				for (TableColumnHeader header : headers) {
					header.setOnMouseDragged(null);
				}	
			}
		});
	}
	
	public void clearRows() {
		model.clearRows();
	}
	
	public ListModel getModel() {
		return this.model;
	}
	
	public int getFocusRowIndex() {
		return getSelectionModel().getSelectedIndex();
	}
	
}
