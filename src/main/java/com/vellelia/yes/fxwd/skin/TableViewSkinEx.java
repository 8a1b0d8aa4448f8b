package com.vellelia.yes.fxwd.skin;

import java.lang.reflect.Method;

import javafx.scene.Node;
import javafx.scene.control.skin.TableColumnHeader;
import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TableViewSkin;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Table skin that makes resizeColumnToFitContent and the header row public, so code outside the
 * skin can size a column to its content and reach the column headers.
 */
public class TableViewSkinEx<T> extends TableViewSkin<T> {
    public TableViewSkinEx(TableView<T> tableView) {
        super(tableView);
    }

    /**
     * JavaFX 17 moved the fitting to the column's header (TableColumnHeader, protected there), so
     * it is run on the header that shows tc.
     */
    public void resizeColumnToFitContent(TableColumn<T, ?> tc, int maxRows) {
        for (Node n : getSkinnable().lookupAll(".column-header")) {
            if (n instanceof TableColumnHeader && ((TableColumnHeader) n).getTableColumn() == tc) {
                try {
                    Method m = TableColumnHeader.class.getDeclaredMethod("resizeColumnToFitContent", int.class);
                    m.setAccessible(true);
                    m.invoke(n, maxRows);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The header row, open to code outside the skin (JavaFX 17 keeps it protected). */
    @Override
    public TableHeaderRow getTableHeaderRow() {
        return super.getTableHeaderRow();
    }
}
