/*
 * Creates one DictQueryTableCell per cell and passes this factory in, so each cell and its
 * selection listener can reach the query pane's shared selection map through impl.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class DictQueryCellFactory implements
		Callback<TableColumn<BaseItem, String>, TableCell<BaseItem, String>> {

	final DictQueryPaneImpl impl;
	
	DictQueryCellFactory(DictQueryPaneImpl impl){
		this.impl = impl;
	}
	
	@Override
	public final TableCell<BaseItem, String> call(TableColumn<BaseItem, String> tc) {
		return new DictQueryTableCell(this);
	}
}
