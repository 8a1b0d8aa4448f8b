/*
 * Base for the list view's columns. It keeps the column key, control type, display converter, a
 * unit converter chosen from the control type, an optional buddy column key and the owning list
 * view. Subclasses supply the cell and value factories and join them in install, which receives
 * the column's index into each row's cells.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.dev.fxext.convert.IUnitConverter;

import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

public abstract class ListColumn<T> extends TableColumn<ListRow, T> {
    private String key = "";
    protected int controlType = -1;
    /**
     * Null here; subclasses that need a converter assign it in their own constructors.
     */
    protected StringConverter<T> converter = null;
    protected IUnitConverter unitConverter = null;
    /**
     * Null until setListView is called; subclasses that hand it to their cells read it when
     * install builds the cell factory.
     */
    protected ListViewEx listViewEx = null;
    protected String buddyColumnKey = "";

    public ListColumn(String key, int controlType) {
        this.key = key;
        this.controlType = controlType;
        this.unitConverter = UnitConverterFactory.newConverter(controlType);
    }

    public ListColumn(String key, int controlType, String buddyColumnKey) {
        this.key = key;
        this.controlType = controlType;
        this.buddyColumnKey = buddyColumnKey;
        this.unitConverter = UnitConverterFactory.newConverter(controlType);
    }

    public String getBuddyColumnKey() {
        return buddyColumnKey;
    }

    public void setBuddyColumnKey(String buddyColumnKey) {
        this.buddyColumnKey = buddyColumnKey;
    }

    public String getKey() {
        return this.key;
    }

    public int getControlType() {
        return this.controlType;
    }

    public StringConverter<T> getConverter() {
        return this.converter;
    }

    public IUnitConverter getUnitConverter() {
        return this.unitConverter;
    }

    public void setListView(ListViewEx listViewEx) {
        this.listViewEx = listViewEx;
    }

    /**
     * The default offers no editor, which makes CustomListCell.startEdit return without editing; a
     * subclass must override this to supply one.
     */
    public Node getEditNode(int rowIndex) {
        return null;
    }

    public void appendAutoRow() {
    }

    public abstract Callback<TableColumn<ListRow, T>, TableCell<ListRow, T>> getCustomCellFactory();

    public abstract Callback<TableColumn.CellDataFeatures<ListRow, T>, ObservableValue<T>> getCustomCellValueFactory(
            int index);

    public abstract void install(int index);
}
