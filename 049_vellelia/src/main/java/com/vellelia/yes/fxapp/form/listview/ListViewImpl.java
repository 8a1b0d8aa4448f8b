/*
 * Table of ListViewRow items that displays a ListModel. setMode binds the model rows as items,
 * installs each model column with its position, appends it, and adds a drag filter handled by
 * HeaderDragResetHandler. It uses TableViewSkinEx as its skin, which toFitWidth needs to size
 * visible columns.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxwd.skin.TableViewSkinEx;

import java.util.Iterator;

import javafx.collections.ObservableList;
import javafx.scene.control.Skin;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

public class ListViewImpl extends TableView<ListViewRow> {

	private ListModel model = null;

	TableViewSkinEx<?> skin = null;
	public ListViewImpl() {
		super();
		// 设置该属性，方便编辑cell
		this.setEditable(true);
		this.getStyleClass().add("list-view");
	}

	protected Skin<?> createDefaultSkin() {
		// Kept so toFitWidth can resize columns; it stays null until JavaFX creates the skin.
		this.skin = new TableViewSkinEx<>(this);
		return this.skin;
	}

	public void toFitWidth() {
		for (TableColumn column : this.getColumns()) {
			if (column.isVisible()) {
				this.skin.resizeColumnToFitContent(column, -1);
			}
		}
	}

	public void setMode(ListModel model) {
		this.model = model;
		this.setItems(model.getRows());
		ListColumn column;
		 
		ObservableList<TableColumn<ListViewRow, ?>> list = this.getColumns();
		int i = 0;
		// Column i is installed with index i, following the order of model.getColumns().
		for (Iterator iter = model.getColumns().iterator(); iter.hasNext();) {
			column = (ListColumn) iter.next();
			column.install(i++);
			list.add((TableColumn<ListViewRow, ?>) column);
		}
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new HeaderDragResetHandler(this));
	}

	public void clearRows() {
		this.model.clearRows();
	}

	public ListModel getModel() {
		return model;
	}

	public int getFocusRowIndex() {
		// Returns -1 when no row is selected.
		return this.getSelectionModel().getSelectedIndex();
	}

}
