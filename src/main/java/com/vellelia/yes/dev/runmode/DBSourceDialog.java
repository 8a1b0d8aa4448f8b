/*
 * Lists the data sources recorded in the development history in a table, and lets the user mark
 * one as the current database, add a source, edit a source or delete one. initData fills one row
 * for each usable history name. The button columns and handler objects are each given this dialog.
 * The protected methods select, edit and delete act on the row selected in the list, and insert
 * and defaultInsert prepare a new entry. updateInfo writes a Properties set of Name, DBType and
 * URL into the table. The shared rowIndex field tells updateInfo which row to change, and -1 means
 * it appends a new row.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DevHistoryUtil;
import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListRow;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.fxext.listview.TextFieldListColumn;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.Properties;
import java.util.PropertyResourceBundle;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class DBSourceDialog extends Dialog<ButtonType> {
    protected ListModel listModel = null;

    protected ListViewEx listView = null;

    /**
     * Row that the next updateInfo call writes to. A value of -1 makes updateInfo append a new
     * row. select, delete and edit set it from the list selection, and insert resets it to -1.
     */
    int rowIndex = -1;

    public DBSourceDialog(Object owner) {
        this.initOwner(Utils.getWindow(owner));
        this.setTitle(StringTable.getString("General", "DataSourceSet"));

        // initDialog must run first, because initData writes into the listModel and listView that
        // initDialog creates.
        this.initDialog();
        this.initData();
    }

    private void initDialog() {
        VBox dialogVbox = new VBox();
        dialogVbox.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        dialogVbox.setSpacing(10);

        this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

        Button btnOK = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
        btnOK.setOnAction(new DBSourceEventActionHandler(this));

        ButtonType btnAdd = new ButtonType(StringTable.getString("General", "New"), ButtonBar.ButtonData.OTHER);
        this.getDialogPane().getButtonTypes().addAll(btnAdd);
        Button btnInsert = (Button) this.getDialogPane().lookupButton(btnAdd);
        btnInsert.setOnAction(new DBSourceInsertHandler(this));

        ButtonType btnDefaultInsert = new ButtonType(StringTable.getString("General", "Default"), ButtonBar.ButtonData.OTHER);
        this.getDialogPane().getButtonTypes().addAll(btnDefaultInsert);
        Button btnDefault = (Button) this.getDialogPane().lookupButton(btnDefaultInsert);
        btnDefault.setOnAction(new DBSourceDefaultInsertHandler(this));

        // A Dialog closes when any of its button types is clicked, New and Default included, so
        // the close handler is given both extra types.
        this.setOnCloseRequest(new DBSourceDialogCloseHandler(this, btnAdd, btnDefaultInsert));

        // The rest of the class addresses columns by position in the order they are appended here:
        // 0 sequence, 1 name caption, 2 type, 3 URL, 4 current-database button text, 5 Edit, 6
        // hidden key, 7 Delete. Reordering the appends shifts every getValue and setValue index.
        this.listModel = new ListModel();
        this.listModel.appendSequenceColumn();
        TextFieldListColumn column0 = new TextFieldListColumn("size", 215);
        column0.setEditable(false);
        column0.setText(StringTable.getString("General", "DataSourceCaption"));
        column0.setPrefWidth(70);
        this.listModel.appendColumn(column0);

        TextFieldListColumn column1 = new TextFieldListColumn("type", 215);
        column1.setEditable(false);
        column1.setText(StringTable.getString("General", "Type"));
        column1.setPrefWidth(60);
        this.listModel.appendColumn(column1);

        TextFieldListColumn column2 = new TextFieldListColumn("url", 215);
        column2.setEditable(false);
        column2.setText(StringTable.getString("General", "URL"));
        column2.setPrefWidth(260);
        this.listModel.appendColumn(column2);

        ButtonListColumn column3 = new DBSourceSelectColumn(this, "select");
        column3.setText(StringTable.getString("General", "CurrentDatabase"));
        column3.setPrefWidth(70);
        column3.setBtnVisible(true);
        this.listModel.appendColumn(column3);

        ButtonListColumn optCol = new DBSourceEditColumn(this, "opt");
        optCol.setText(StringTable.getString("General", "Edit"));
        optCol.setPrefWidth(50);
        optCol.setBtnVisible(true);
        this.listModel.appendColumn(optCol);

        // Hidden column. It holds the history name that select, edit and delete use as the key,
        // while column 1 only shows the Name property.
        TextFieldListColumn column4 = new TextFieldListColumn("key", 215);
        column4.setVisible(false);
        this.listModel.appendColumn(column4);

        ButtonListColumn color5 = new DBSourceDeleteColumn(this, "delete");
        color5.setText(StringTable.getString("General", "Delete"));
        color5.setPrefWidth(50);
        color5.setBtnVisible(true);
        this.listModel.appendColumn(color5);

        this.listView = new ListViewEx(this.listModel);
        this.listView.setBottom(null);

        dialogVbox.getChildren().addAll(listView);
        VBox.setVgrow(dialogVbox, Priority.ALWAYS);

        this.getDialogPane().setContent(dialogVbox);
        this.setResizable(true);
    }

    /**
     * Makes the selected row's source current. It stores the row's key as the workspace's common
     * database in the history config and in RunningEnv, then relabels column 4. A row must be
     * selected.
     */
    protected void select() {
        this.rowIndex = this.listView.getSelectionModel().getSelectedItem().getRowIndex();
        String dbName = this.listModel.getValue(this.rowIndex, 6).toString();
        // 存储当前链接的数据源到历史记录中去
        String workspace = GlobalSetting.getWorkspacePath();
        DevHistoryUtil.getInstance().setDBByConfig(workspace, dbName);
        RunningEnv.getInstance().setDBName(dbName);
        // 把所选数据库存入环境变量
        int rowCount = this.listModel.getRowCount();
        // Every row is reset first. For example, with 3 rows and row 1 chosen, rows 0 and 2 end
        // with Apply and row 1 ends with Applied.
        for (int i = 0; i < rowCount; i++) {
            this.listModel.setValue(i, 4, StringTable.getString("General", "Apply"));
        }
        this.listModel.setValue(this.rowIndex, 4, StringTable.getString("General", "Applied"));
    }

    /**
     * Removes the selected source from the history and from RunningEnv by its column 6 key, then
     * drops the table row. A row must be selected.
     */
    protected void delete() {
        this.rowIndex = this.listView.getSelectionModel().getSelectedItem().getRowIndex();
        DevHistoryUtil.getInstance().removeDB(this.listModel.getValue(this.rowIndex, 6).toString());
        RunningEnv.getInstance().removeDBName(this.listModel.getValue(this.rowIndex, 6).toString());
        this.listModel.deleteRow(this.rowIndex);
    }

    protected void insert() {
        // Setting -1 makes the following updateInfo call append a row instead of overwriting the
        // last one touched.
        this.rowIndex = -1;
        DBPropertyDialog dbPropDialog = new DBPropertyDialog(this);
        dbPropDialog.newEdit();
        dbPropDialog.show();
    }

    /**
     * The loop uses rowIndex as the row count. If any row already has type sqlite, the method
     * returns at once and leaves rowIndex equal to that count. Otherwise it resets rowIndex to -1
     * and prepares a new-entry property dialog preset to sqlite.
     */
    protected void defaultInsert() {
        this.rowIndex = this.listModel.getRows().size();
        for (int i = 0; i < this.rowIndex; i++) {
            String hasSqlite = this.listModel.getValue(i, 2).toString();
            if (hasSqlite.equals("sqlite")) {
                return;
            }
        }
        this.rowIndex = -1;
        DBPropertyDialog dbPropDialog = new DBPropertyDialog(this);
        dbPropDialog.newEdit();
        dbPropDialog.setSqlite("sqlite");
    }

    /**
     * Loads the selected row's source into the property dialog by its key. If loading throws, the
     * trace is printed and the dialog is not shown. rowIndex stays on this row, so updateInfo
     * overwrites it.
     */
    protected void edit() {
        DBPropertyDialog dbPropDialog = new DBPropertyDialog(this);
        this.rowIndex = this.listView.getSelectionModel().getSelectedItem().getRowIndex();
        try {
            String dbName = this.listModel.getValue(this.rowIndex, 6).toString();
            dbPropDialog.edit(dbName);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        dbPropDialog.show();
    }

    private void initData() {
        String workspace = GlobalSetting.getWorkspacePath();
        boolean hasspace = false;
        if (workspace != null && workspace.length() > 0) {
            hasspace = true;
        }
        // With no workspace path the current name is "", and since blank history names are skipped
        // below, no row is then marked Applied.
        String dbName = hasspace ? DevHistoryUtil.getInstance().getCommonDBByConfig(workspace) : "";
        for (String name : DevHistoryUtil.getInstance().getDBHistory()) {
            if (name == null || name.length() == 0) {
                continue;
            }
            PropertyResourceBundle rb;
            try {
                // A name whose properties fail to load is skipped with its trace printed, so the
                // table can hold fewer rows than the history.
                rb = DevHistoryUtil.getInstance().getDBProperty(name);
            } catch (Throwable e) {
                e.printStackTrace();
                continue;
            }
            int row = this.listModel.getRows().size();
            this.listModel.insertRow(row, false);
            // Column 0 holds the 1-based position, so the third row gets 3.
            this.listModel.setValue(row, 0, row + 1);
            this.listModel.setValue(row, 1, rb.getString("Name"));
            this.listModel.setValue(row, 2, rb.getString("DBType"));
            this.listModel.setValue(row, 3, rb.getString("URL"));
            String apply = StringTable.getString("General", "Apply");
            String applied = StringTable.getString("General", "Applied");
            this.listModel.setValue(row, 4, dbName.equals(name) ? applied : apply);
            this.listModel.setValue(row, 5, StringTable.getString("General", "Edit"));
            this.listModel.setValue(row, 6, name);
            this.listModel.setValue(row, 7, StringTable.getString("General", "Delete"));
            // Each new row is selected in turn, so after the loop the last loaded row is the
            // selected one.
            this.listView.requestLayout();
            // 选中新加入的行
            this.listView.getSelectionModel().select(row);
        }
    }

    protected void eventHandler() {

    }

    /**
     * If rowIndex is below 0, a full row is appended and rowIndex is left on it, so a second call
     * overwrites that row instead of adding another. For example, with 4 rows it fills row 4 and
     * shows 5 in column 0.
     */
    public void updateInfo(Properties prop) {
        String workspace = GlobalSetting.getWorkspacePath();
        boolean hasspace = false;
        if (workspace != null && workspace.length() > 0) {
            hasspace = true;
        }
        String dbName = hasspace ? DevHistoryUtil.getInstance().getCommonDBByConfig(workspace) : "";
        if (this.rowIndex < 0) {
            this.rowIndex = this.listModel.getRows().size();
            this.listModel.insertRow(this.rowIndex, false);
            this.listModel.setValue(this.rowIndex, 0, this.rowIndex + 1);
            this.listModel.setValue(this.rowIndex, 1, prop.getProperty("Name"));
            this.listModel.setValue(this.rowIndex, 2, prop.getProperty("DBType"));
            this.listModel.setValue(this.rowIndex, 3, prop.getProperty("URL"));
            // A new row whose name equals the workspace's current database reads Connected here,
            // whereas initData labels it Applied.
            String apply = dbName.equals(prop.getProperty("Name")) ? StringTable.getString("General", "Connected") : StringTable.getString("General", "Apply");
            this.listModel.setValue(this.rowIndex, 4, apply);
            this.listModel.setValue(this.rowIndex, 5, StringTable.getString("General", "Edit"));
            this.listModel.setValue(this.rowIndex, 6, prop.getProperty("Name"));
            this.listModel.setValue(this.rowIndex, 7, StringTable.getString("General", "Delete"));
        } else {
            // An existing row only has columns 1 to 3 replaced. The key in column 6 and the button
            // texts keep their values.
            this.listModel.setValue(this.rowIndex, 1, prop.getProperty("Name"));
            this.listModel.setValue(this.rowIndex, 2, prop.getProperty("DBType"));
            this.listModel.setValue(this.rowIndex, 3, prop.getProperty("URL"));
            // RunningEnv.plusNumber is called only when a workspace path is set and the edited
            // name is the current database.
            if (hasspace && dbName.equals(prop.getProperty("Name"))) {
                RunningEnv.getInstance().plusNumber();
            }
        }
    }
}
