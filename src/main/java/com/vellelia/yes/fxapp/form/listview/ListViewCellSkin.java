package com.vellelia.yes.fxapp.form.listview;

import javafx.scene.control.skin.TableCellSkinBase;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

public class ListViewCellSkin<S, T> extends TableCellSkinBase<S, T, TableCell<S, T>>{
    private ListViewCellBehavior<S, T> behavior;

    public ListViewCellSkin(TableCell<S, T> tableCell) {
        super(tableCell);
        // JavaFX 17's base skin takes no behaviour: the cell's mouse handling is this skin's own.
        this.behavior = new ListViewCellBehavior<S, T>(tableCell);
    }

	@Override
	public ReadOnlyObjectProperty<TableColumn<S, T>> tableColumnProperty() {
		// The column's visible and width properties are what the base skin uses to show and size
		// the cell.
		return getSkinnable().tableColumnProperty();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (this.behavior != null) {
			this.behavior.dispose();
			this.behavior = null;
		}
	}
}
