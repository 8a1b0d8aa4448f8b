package com.vellelia.yes.fxwd.skin;

import com.sun.javafx.scene.control.skin.TableViewSkin;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Table skin that makes resizeColumnToFitContent public, so code outside the skin can size a
 * column to its content.
 */
public class TableViewSkinEx<T> extends TableViewSkin<T> {
    public TableViewSkinEx(TableView<T> tableView) {
        super(tableView);
    }

    @Override
    public void resizeColumnToFitContent(TableColumn<T, ?> tc, int maxRows) {
        super.resizeColumnToFitContent(tc,maxRows);
    }
}
