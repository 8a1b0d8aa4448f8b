/*
 * Cell factory for Boolean checkbox columns: each call creates a new CheckBoxTableCellEx that
 * shares the list view passed in here, which the cell uses to report value changes.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class CheckBoxCellFactory implements Callback<TableColumn<ListRow, Boolean>, TableCell<ListRow, Boolean>> {
    
    private ListViewEx listViewEx = null;
    
    public CheckBoxCellFactory(ListViewEx listViewEx) {
        this.listViewEx = listViewEx;
    }
    
    @Override
    public TableCell<ListRow, Boolean> call(TableColumn<ListRow, Boolean> param) {

        return new CheckBoxTableCellEx(this.listViewEx);
        
    }

}
