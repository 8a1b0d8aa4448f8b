/*
 * Lets the user edit a list of split sizes in a two-column grid, where each size is a number with
 * a unit of px or %. showContent loads an ArrayList of DefSize into rows, and getContent reads the
 * rows back into a new list, returning null when no row yields a size. denyEscapeClose forwards
 * Esc to the focused control and always returns true.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_SplitSizeDialog extends Dialog<ButtonType> {

    private VBox content = null;
    private EnGridModel model = null;
    private EnGridEx grid = null;

    public impl_SplitSizeDialog() {
        super();
        this.initDialog();

        this.content = new VBox();
        this.content.setSpacing(10);
        this.content.setPrefSize(300, 300);

        this.layoutContent();
        this.getDialogPane().setContent(this.content);
        this.setResizable(true);
    }

    private void layoutContent() {

        // Columns are added to the model before the EnGridEx is built on it, so the grid starts
        // with both columns.
        if (this.grid == null) {
            this.model = new EnGridModel();

            this.addModelColumn();

            this.grid = new EnGridEx(this.model);
            this.grid.setListener(new SplitSizeGridListener(this));

            this.grid.setButtonVisible(false);
        }

        VBox.setVgrow(this.grid, Priority.ALWAYS);
        this.content.getChildren().addAll(this.grid);
    }

    protected void addModelColumn() {
        String sizeTitle = StringTable.getString("Form", "Size");
        // getContent reads cells by column index, so "size" must stay column 0 and "sizetype"
        // column 1.
        EnGridColumn column = new EnGridColumn(this.model, "size", sizeTitle);
        column.setWidth(85);
        column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
        this.model.addColumn(-1, column);

        String typeTitle = StringTable.getString("General", "Type");
        column = new EnGridColumn(this.model, "sizetype", typeTitle);
        column.setWidth(85);
        column.setCellFactoryProvider(
                new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(new ComboItem("0", "px"), new ComboItem("1", "%"))))));
        this.model.addColumn(-1, column);
    }

    private void initDialog() {
        this.initOwner(Utils.getWindow(null));
        String setText = StringTable.getString("General", "Set");
        this.setTitle(setText);
        this.setWidth(300);
        this.setHeight(400);
        // The KeyEvent.ANY filter on the dialog's window receives key events before the controls
        // do, which lets SplitSizeEscapeHandler act on Esc.
        this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new SplitSizeEscapeHandler(this));
        this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
        this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
    }

    /**
     * Forwards Esc to the focused control when it implements IDevEscEventHandler, then returns
     * true in every case.
     */
    protected boolean denyEscapeClose() {
        Scene scene = this.getDialogPane().getScene();
        Node focusOwner = scene.getFocusOwner();
        if (focusOwner instanceof IDevEscEventHandler) {
            ((IDevEscEventHandler) focusOwner).fireEscPressed();
        }
        // 禁止按ESC键关闭界面
        return true;
    }

    public void showContent(Object value) {
        // Width and height are reset to 300 by 400 each time content is shown, undoing any resize
        // from an earlier use.
        this.setWidth(300);
        this.setHeight(400);
        this.grid.clearRow();
        if (value != null) {
            ArrayList<DefSize> defSizes = (ArrayList<DefSize>) value;
            for (int i = 0; i < defSizes.size(); i++) {
                // One row is added per list entry, so row i matches entry i. A null entry leaves
                // an empty row, which getContent skips because its type is null.
                this.model.addRow(-1, null);
                DefSize defSize = defSizes.get(i);
                if (defSize != null) {
                    this.model.setValue(i, "size", defSize.getSize(), false);
                    this.model.setValue(i, "sizetype", defSize.getSizeType() + "", false);
                }
            }
        }

    }

    @SuppressWarnings("unchecked")
    public ArrayList<DefSize> getContent() {
        ArrayList<DefSize> defSizes = new ArrayList<DefSize>();
        for (int i = 0; i < this.model.getRowCount(); i++) {
            // Example: the rows ("120", "0"), ("abc", "1") and (null, "1") give one DefSize with
            // type 0 and size 120, because the second row's size does not parse and the third has
            // no size.
            Object value0 = this.model.getCell(i, 0).getValue();
            Object value1 = this.model.getCell(i, 1).getValue();
            // A row without a type is skipped before anything in it is parsed.
            if (value1 == null) {
                continue;
            }
            // A row whose size is not an integer is dropped.
            Integer type = Integer.parseInt(value1.toString());
            if (value0 != null) {
                Integer size;
                try {
                    size = Integer.parseInt(value0.toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                defSizes.add(new DefSize(type, size));
            }
        }
        // An empty result becomes null rather than an empty list, so a grid with no usable row
        // reports no value at all.
        if (defSizes.size() == 0) {
            defSizes = null;
        }
        return defSizes;
    }

    public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {

    }

}
