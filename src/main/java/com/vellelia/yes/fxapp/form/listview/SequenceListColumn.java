/*
 * A fixed-width column that shows each row's 1-based position taken from the table row, not from
 * the cell value, as a disabled centered label. For example, the row at index 4 shows "5".
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.util.Callback;

public class SequenceListColumn extends ListColumn<DataNode> {

	public SequenceListColumn(ListView listView, String key, int controlType) {
		super(listView, key, controlType);
		// Keeps the column from shrinking below 60 pixels.
		setMinWidth(60);
	}

	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory() {
		return new Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>>() {

			@Override
			public TableCell<ListViewRow, DataNode> call(TableColumn<ListViewRow, DataNode> param) {
				ListViewCell<ListViewRow, DataNode> tc = new ListViewCell<ListViewRow, DataNode>(listView)  {

					@Override
					protected void updateItem(DataNode item, boolean empty) {
						super.updateItem(item, empty);
						TableRow<?> tr = getTableRow();
						// Clearing the graphic on empty cells stops recycled cells from keeping an
						// old number.
						if (empty) {
							setGraphic(null);
						} else {
							Label lb = new Label();
							// Without a table row the label is left blank.
							if(tr!=null){
								lb.setText(""+(tr.getIndex()+1));
							}
							lb.setDisable(true);
							setAlignment(Pos.CENTER);
							setGraphic(lb);
						}
					}
				};
				return tc;
			}
		};
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int index) {
		return new ListCellValueFactory<DataNode>(index);
	}
	
	/**
	 * The value factory is set before the cell factory, reading the cell at this column's model
	 * position.
	 */
	public void install(int index) {
		setCellValueFactory(getCustomCellValueFactory(index));
		setCellFactory(getCustomCellFactory());
	}
	
}
