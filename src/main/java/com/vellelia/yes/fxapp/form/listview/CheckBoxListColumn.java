/*
 * Table column of check boxes that drive row selection. Each non-empty cell builds a CheckBox
 * showing the row's Boolean item or, when it is null, the list view's value for the row and key
 * converted by TypeConvertor.toBoolean. A mouse press is forwarded to listView.doSelect with the
 * requested state and the Shift flag; failures go to an ExceptionDialog and are printed. install
 * sets both factories and, for a multi-select selection column, puts the list view's select-all
 * control in the header.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class CheckBoxListColumn extends ListColumn<Boolean> {
	
	public CheckBoxListColumn(ListView listView, String key, int controlType) {
		super(listView, key, controlType);

		// Returns null both ways, so this column supplies no text conversion for its Boolean
		// values.
		this.converter = new StringConverter<Boolean>() {
			public String toString(Boolean object) {
				return null;
			}

			public Boolean fromString(String string) {
				return null;
			}
		};
		this.listView = listView;
	}

	@Override
	public Callback<TableColumn<ListViewRow, Boolean>, TableCell<ListViewRow, Boolean>> getCustomCellFactory() {
		return new Callback<TableColumn<ListViewRow, Boolean>, TableCell<ListViewRow, Boolean>>() {
			public TableCell<ListViewRow, Boolean> call(TableColumn<ListViewRow, Boolean> param) {
				ListViewCell<ListViewRow, Boolean> tc = new ListViewCell<ListViewRow, Boolean>(listView) {

					@Override
					protected void updateItem(Boolean item, boolean empty) {
						super.updateItem(item, empty);
						TableRow<?> tr = this.getTableRow();
						TableView<ListViewRow> tv = this.getTableView();
						if (empty) {
							setGraphic(null);
						} else {
							CheckBox select = new CheckBox();
							// A MOUSE_PRESSED filter runs before the click toggles the box, so
							// !isSelected() is the state being asked for: an unchecked box sends
							// true.
							select.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {

								@Override
								public void handle(MouseEvent event) {
									int rowIndex = tr.getIndex();
									// Resolved by key on each press rather than stored with the
									// cell.
									int colIndex = listView.findIndex(getKey());
									try {
										listView.doSelect(rowIndex, colIndex, !select.isSelected(), event.isShiftDown());
									} catch (Throwable e) {
										ExceptionDialog.showException(tv, e);
										e.printStackTrace();
									}
									// Runs even when doSelect failed, so the pressed row is still
									// selected and focused.
									tv.getSelectionModel().select(rowIndex);
									tv.requestFocus();
								}
							});
							select.setDisable(disable.get());
							select.setSelected(item == null ? TypeConvertor.toBoolean(listView.getValue(tr.getIndex(),
									getKey())) : item);
							this.setAlignment(Pos.CENTER);
							this.setGraphic(select);
							select.disableProperty().bind(disable);
						}
					}
				};
				return tc;
			}
		};
	}

	@Override
	public ListCellValueFactory<Boolean> getCustomCellValueFactory(int columnIndex) {
		return new ListCellValueFactory<Boolean>(columnIndex);
	}

	@Override
	public void install(int columnIndex) {
		this.setCellValueFactory(this.getCustomCellValueFactory(columnIndex));
		this.setCellFactory(this.getCustomCellFactory());
		// 设置TableColumn头上的按钮/checkBox
		if (this.isSelect && !singleSelect) {
			this.setGraphic(this.listView.getSelectAll());
		}
	}
}
