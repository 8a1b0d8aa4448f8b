/*
 * Edits embedded variables as key/value pairs in a grid with two text columns. Rows carry no meta
 * objects: showContent copies each variable's key and value into the cells by column index, and
 * getContent builds new MetaVar objects from the cell values. Rows whose key is null or empty are
 * dropped, a null value becomes an empty string, and an empty result is returned as null.
 * updateDialogContent does nothing, so the grid keeps whatever showContent last loaded.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.common.MetaVar;
import com.vellelia.yigo.meta.form.component.MetaEmbedVarCollection;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_EmbedVarsDialog extends Dialog<ButtonType> {
    /* 内容布局容器 */
    private VBox content = null;

    /* 属性模型 */
    EnGridModel model = null;

    /* 属性表格 */
    private EnGridEx grid = null;
    /**
     * Last collection passed to showContent; getContent reads the grid cells, not this field.
     */
    private MetaEmbedVarCollection items = null;

    public impl_EmbedVarsDialog() {
        initDialog();
        content = new VBox();
        content.setSpacing(10);
        layoutContent();
        // The grow priority is set here because the grid exists only after layoutContent has run.
        VBox.setVgrow(grid, Priority.ALWAYS);
        content.getChildren().addAll(grid);
        this.getDialogPane().setContent(content);
        setResizable(true);
    }

    /* 创建属性表格 */
    private void layoutContent() {
        if (this.grid == null) {
            this.model = new EnGridModel();
            addModelColumn();
            this.grid = new EnGridEx(this.model);
            this.grid.setPrefSize(400, 400);
            this.grid.setListener(new EmbedVarsGridListener(this));
        }

    }

    /* 添加视图列 */
    protected void addModelColumn() {
        String paramCaption = StringTable.getString("General", "Key");
        // Key is column 0 and value is column 1; showContent and getContent address the cells by
        // these indexes, so the column order must stay the same.
        EnGridColumn paramColumn = new EnGridColumn(this.model, "key", paramCaption);
        paramColumn.setWidth(150);
        TextFieldCellFactory paramFactory = new TextFieldCellFactory(true);
        paramColumn.setCellFactoryProvider(new StaticCellFactoryProvider(paramFactory));
        this.model.addColumn(-1, paramColumn);

        String captionTile = StringTable.getString("Form", "Value");
        EnGridColumn captionColumn = new EnGridColumn(this.model, "value", captionTile);
        captionColumn.setWidth(150);
        TextFieldCellFactory valueFactory = new TextFieldCellFactory();
        captionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(valueFactory));
        this.model.addColumn(-1, captionColumn);

    }

    /* 初始化对话框 */
    private void initDialog() {
        this.initOwner(Utils.getWindow(null));
        this.setTitle(StringTable.getString("General", "Set")); //$NON-NLS-1$ //$NON-NLS-2$
        DialogPane dialogPane = getDialogPane();

        dialogPane.getScene().getWindow().addEventFilter(KeyEvent.ANY, new EmbedVarsEscapeHandler(this));
        dialogPane.setStyle("-fx-font-family: 'Microsoft YaHei';" + "-fx-font-size: 12");

        ButtonType ok = ButtonType.OK;
        ButtonType cancel = ButtonType.CLOSE;
        dialogPane.getButtonTypes().addAll(ok, cancel);
    }

    protected boolean denyEscapeClose() {
        Node node = this.getDialogPane().getScene().getFocusOwner();
        if (node instanceof IDevEscEventHandler) {
            ((IDevEscEventHandler) node).fireEscPressed();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public void showContent(Object var) {
        // Clears the old rows before loading, so calling this again replaces the rows instead of
        // appending to them.
        grid.clearRow();
        if (var != null) {
            items = (MetaEmbedVarCollection) var;
            for (int i = 0; i < items.size(); i++) {
                int idx = model.addRow(-1, null);
                // Cells are set by column index, matching the order in which addModelColumn added
                // the columns.
                model.setValue(idx, 0, items.get(i).getKey(), false);
                model.setValue(idx, 1, items.get(i).getValue(), false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public MetaEmbedVarCollection getContent() {
        MetaEmbedVarCollection datas = new MetaEmbedVarCollection();
        int nRowCount = this.model.getRowCount();
        for (int nRow = 0; nRow < nRowCount; ++nRow) {

            // A row counts only when its key cell holds a non-empty value; for example, a row with
            // key "k1" and an empty value cell gives a MetaVar with key "k1" and value "".
            if (this.model.getCell(nRow, 0).getValue() != null && !this.model.getCell(nRow, 0).getValue().toString().isEmpty()) {
                MetaVar item = new MetaVar();
                item.setKey(this.model.getCell(nRow, 0).getValue() == null ? "" : this.model.getCell(nRow, 0).getValue().toString());
                item.setValue(this.model.getCell(nRow, 1).getValue() == null ? "" : this.model.getCell(nRow, 1).getValue().toString());
                datas.add(item);
            }
        }
        // An empty result is returned as null, so callers must test for null rather than for an
        // empty collection.
        if (datas.size() == 0) {
            return null;
        }
        return datas;
    }

    public void updateDialogContent(IConfigEnv env, IPropertyObject obj, Property prop) {

    }
}
