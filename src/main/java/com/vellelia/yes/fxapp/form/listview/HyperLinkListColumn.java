/*
 * Table column that shows a Hyperlink in each non-empty cell. The link text is the row's DataNode
 * text or, for a null item, the list view's value for that row and key, or an empty string. A
 * click passes the current row index and column key to listView.handleClick, prints any exception,
 * then selects that row and focuses the table. Alignment comes from hAlign/vAlign, and the link's
 * disable state is bound to the column's enable flag.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

public class HyperLinkListColumn extends ListColumn<DataNode> {
	public HyperLinkListColumn(ListView listView, String key, int controlType) {
		super(listView, key, controlType);
		this.listView = listView;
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
						// Clearing the graphic matters because table cells are reused across rows.
						if (empty) {
							setGraphic(null);
						} else {
							Hyperlink hl = new Hyperlink();
							hl.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {

								@Override
								public void handle(MouseEvent event) {
									// Taken from the row at click time, so a reused cell reports
									// the row it shows now.
									int rowIndex = tr.getIndex();
									try {
										listView.handleClick(rowIndex, getKey());
									} catch (Throwable e) {
										e.printStackTrace();
									}
									tv.getSelectionModel().select(tr.getIndex());
									tv.requestFocus();
								}
							});
							hl.setDisable(disable.get());
							if (item != null) {
								hl.setText(item.getText());
							} else {
								Object value = listView.getValue(tr.getIndex(), getKey());
								hl.setText(value == null ? "" : value.toString());
							}
							// 设置对齐方式
							Pos pos = AlignmentUtil.getAlignment(hAlign, vAlign);
							// A null alignment leaves the cell's existing alignment in place.
							if (pos != null) {
								this.setAlignment(pos);
							}
							this.setGraphic(hl);
							// Binding after setDisable lets later setEnable calls on the column
							// reach this link.
							hl.disableProperty().bind(disable);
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
