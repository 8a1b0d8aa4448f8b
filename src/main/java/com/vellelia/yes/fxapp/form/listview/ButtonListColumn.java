/*
 * Table column that shows a button in each non-empty cell, labelled with the row's DataNode text
 * or, for a null item, the list view's value for that row and key, with an optional icon. install
 * sets the value factory for the column index, then the button cell factory. A click passes the
 * row index and key to listView.handleClick, then selects the row and focuses the table.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

public class ButtonListColumn extends ListColumn<DataNode> {
	
	/**
	 * Icon name given to ImageUtil.getImage; when it yields null the button has text only.
	 */
	String icon = null;

	public ButtonListColumn(ListView listView, String key, int controlType, String icon) {
		super(listView, key, controlType);
		this.icon = icon;
	}
	
	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory() {
		return new Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>>() {
			public TableCell<ListViewRow, DataNode> call(TableColumn<ListViewRow, DataNode> param) {
				ListViewCell<ListViewRow, DataNode> tc = new ListViewCell<ListViewRow, DataNode>(listView) {
					@Override
					protected void updateItem(DataNode item, boolean empty) {
						super.updateItem(item, empty);
						TableRow<?> tr = this.getTableRow();
						TableView<ListViewRow> tv = this.getTableView();
						// Empty rows clear the graphic so a reused cell does not keep a button
						// from a previous row.
						if (empty) {
							setGraphic(null);
						} else {
							Button btn = new Button();
							btn.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {

								@Override
								public void handle(MouseEvent event) {
									// Read at click time, so it is the row this cell shows when
									// clicked, not when the button was built.
									int rowIndex = tr.getIndex();
									try {
										listView.handleClick(rowIndex, getKey());
									} catch (Throwable e) {
										// The exception is only printed; selection and focus below
										// still run.
										e.printStackTrace();
									}
									tv.getSelectionModel().select(tr.getIndex());
									tv.requestFocus();
								}
							});
							btn.setDisable(disable.get());
							if (item != null) {
								btn.setText(item.getText());
							} else {
								Object value = listView.getValue(tr.getIndex(), getKey());
								btn.setText(value == null ? "" : value.toString());
							}
							Image image = ImageUtil.getImage(icon);
							if (image != null) {
								btn.setGraphic(new ImageView(image));
							}
							this.setAlignment(Pos.CENTER);
							this.setGraphic(btn);
							// Binding after the one-off setDisable lets later setEnable calls on
							// the column reach this button.
							btn.disableProperty().bind(disable);
						}
					}
				};
				return tc;
			}
		};
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int columnIndex) {
		return new ListCellValueFactory<DataNode>(columnIndex);
	}
	
	@Override
	public void install(int columnIndex) {
		this.setCellValueFactory(this.getCustomCellValueFactory(columnIndex));
		this.setCellFactory(this.getCustomCellFactory());		
	}
}
