/*
 * Cell factory for the select column: each call makes a new centered CheckBoxCell that keeps this
 * factory, and through it the dialog, so the cell can read the grid model and the already-added
 * positions.
 */
package com.vellelia.yes.dev.datamap.base;

import com.vellelia.yes.dev.editor.grid.GridRow;

import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * 复选框生成类
 *
 * SelectCheckBoxCellFactory.java
 * 
 */
final class SelectCheckBoxCellFactory implements Callback<TableColumn<GridRow, String>, TableCell<GridRow, String>> {

		final MultiSelectDialog dialog;
		
		SelectCheckBoxCellFactory(MultiSelectDialog dialog) {
			this.dialog = dialog;
		}
		
		/**
		 * 生成一个复选框
		 */
		@Override
		public final TableCell<GridRow, String> call(TableColumn<GridRow, String> p) {
			TableCell<GridRow, String> cell;
			
			cell = new CheckBoxCell(this);
			
			cell.setAlignment(Pos.CENTER);
			
			return cell;
		}
	}
