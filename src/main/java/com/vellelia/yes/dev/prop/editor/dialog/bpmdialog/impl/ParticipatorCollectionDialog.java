/*
 * Edits a collection of workflow participators in a dialog with three tabs for dictionary entries,
 * queries and mid formulas, each tab showing a grid over its own column model. The constructor
 * sets up the dialog window first, then builds the three models and wraps each one in a grid on a
 * tab. showContent clears all grids and spreads a MetaParticipatorCollection across them, turning
 * each colon-separated dictionary ID or code into its own row. getContent reverses this by merging
 * dictionary rows back into at most one operator entry and one role entry, and by reading query
 * and formula objects back from row user data.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.util.DictParticipateGridEx;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class ParticipatorCollectionDialog extends Dialog<ButtonType> {

    /**
     * Holds the tab pane and is the dialog pane's content; it is created only after initDialog has
     * run.
     */
    private VBox content = null;

    /**
     * The dictionary grid and its model; addColumn creates the model, and the model must exist
     * before the grid is built around it.
     */
    DictParticipateGridEx dictGrid = null;
    EnGridModel dictModel = null;

    private EnGridEx queryGrid = null;
    EnGridModel queryModel = null;

    private EnGridEx formulaGrid = null;
    EnGridModel formulaModel = null;

    public ParticipatorCollectionDialog() {
        // Runs before content exists because it only touches the dialog pane, its window and its
        // buttons.
        this.initDialog();
        this.content = new VBox();
        this.content.setSpacing(10.0D);
        this.content.setPrefSize(600.0D, 500.0D);
        // Assigns every model and grid field; showContent and getContent dereference the grids, so
        // this must finish before either is called.
        this.layoutContent();
        this.getDialogPane().setContent(this.content);
        this.setResizable(true);
    }

    private void layoutContent() {
        // Runs after the constructor set 600 by 500, so this smaller preferred size is the one
        // that applies.
        this.content.setPrefSize(500.0D, 400.0D);
        // Must come first, since it creates the three models that the grid constructors below
        // receive.
        this.addColumn();
        Tab dictTab = null;
        (dictTab = new Tab(StringTable.getString("BPM", "ParticipatorDictionary"))).setClosable(false);
        this.dictGrid = new DictParticipateGridEx(this.dictModel);
        this.dictGrid.setListener(new ParticipatorGridListener(this));
        this.dictGrid.setPrefWidth(400.0D);
        this.dictGrid.setPrefHeight(500.0D);
        dictTab.setContent(this.dictGrid);

        Tab queryTab = null;
        (queryTab = new Tab(StringTable.getString("BPM", "ParticipatorQuery"))).setClosable(false);
        this.queryGrid = new EnGridEx(this.queryModel);
        this.queryGrid.setListener(new QueryGridListener(this));
        this.queryGrid.setPrefWidth(400.0D);
        this.queryGrid.setPrefHeight(500.0D);
        queryTab.setContent(this.queryGrid);

        Tab formulaTab = null;
        (formulaTab = new Tab(StringTable.getString("BPM", "ParticipatorMidFormula"))).setClosable(false);
        this.formulaGrid = new EnGridEx(this.formulaModel);
        this.formulaGrid.setListener(new FormulaGridListener(this));
        this.formulaGrid.setPrefWidth(400.0D);
        this.formulaGrid.setPrefHeight(500.0D);
        formulaTab.setContent(this.formulaGrid);

        TabPane tabPane = null;
        (tabPane = new TabPane()).getTabs().addAll(new Tab[]{dictTab, queryTab, formulaTab});
        this.content.getChildren().add(tabPane);
    }

    /**
     * Each call builds three fresh models; showContent and getContent address dictionary cells by
     * positions 0, 1 and 2, which are the three dictionary columns added here in this order.
     */
    private void addColumn() {
        this.dictModel = new EnGridModel();
        this.queryModel = new EnGridModel();
        this.formulaModel = new EnGridModel();

        String titleItemKey = StringTable.getString("BPM", "DictionaryKey");
        EnGridColumn gc0 = new EnGridColumn(this.dictModel, "itemKey", titleItemKey);
        gc0.setWidth(80);
        gc0.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
        this.dictModel.addColumn(-1, gc0);

        String selectDictItemCode = StringTable.getString("BPM", "DictionaryCodeOrIDSelect");
        EnGridColumn gc1 = new EnGridColumn(this.dictModel, "itemKey", selectDictItemCode);
        gc1.setWidth(120);
        // The combo item keys "DictionaryItemID" and "DictionaryItemCode" are the values stored in
        // column 1 and compared in getContent; only the displayed text is localized.
        gc1.setCellFactoryProvider(new StaticCellFactoryProvider(
                new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections
                        .<ComboItem>observableArrayList(
                                new ComboItem[] { new ComboItem("DictionaryItemID",
                                        StringTable.getString("BPM", "DictionaryItemID")),
                                        new ComboItem("DictionaryItemCode",
                                                StringTable.getString("BPM", "DictionaryItemCode")) })))));
        this.dictModel.addColumn(-1, gc1);

        String titleItemEditor = StringTable.getString("BPM", "DictionaryItem");
        EnGridColumn gc2 = new EnGridColumn(this.dictModel, "dictID", titleItemEditor);
        gc2.setWidth(120);
        gc2.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
        this.dictModel.addColumn(-1, gc2);

        String titleItemSql = StringTable.getString("BPM", "QuerySQL");
        // Query columns use the keys "SQL" and "para", which showContent uses when it sets values
        // by key.
        EnGridColumn gc3 = new EnGridColumn(this.queryModel, "SQL", titleItemSql);
        gc3.setWidth(100);
        gc3.setCellFactoryProvider(
                new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("BPM", "QuerySQL"))));
        this.queryModel.addColumn(-1, gc3);

        String titleItemPara = StringTable.getString("BPM", "QueryParaCollection");
        EnGridColumn gc4 = new EnGridColumn(this.queryModel, "para", titleItemPara);
        gc4.setWidth(80);
        String titleItemParaSet = StringTable.getString("BPM", "ParaSet");
        gc4.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(titleItemParaSet)));
        this.queryModel.addColumn(-1, gc4);

        String titleItemFormula = StringTable.getString("BPM", "QueryParaCollection");
        // The formula column key "formula" matches the key showContent writes to.
        EnGridColumn gc5 = new EnGridColumn(this.formulaModel, "formula", titleItemFormula);
        gc5.setWidth(150);
        gc5.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
        this.formulaModel.addColumn(-1, gc5);
    }

    private void initDialog() {
        // The owner comes from the ControlsFX window lookup called with no node.
        this.initOwner(Utils.getWindow(null));
        this.setTitle(StringTable.getString("General", "Set"));
        this.setHeight(600.0D);
        this.setWidth(600.0D);
        // As a filter on the window it receives every key event, Escape included, before the
        // focused control does.
        this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY,
                new ParticipatorEscapeKeyHandler(this));
        this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
        // OK and CLOSE are the results this Dialog<ButtonType> can return.
        this.getDialogPane().getButtonTypes().addAll(new ButtonType[] { ButtonType.OK, ButtonType.CLOSE });
    }

    // Forwards Escape to the focused editor instead of closing the dialog.
    protected boolean denyEscapeClose() {
        Node node;
        // Only a focus owner that implements the Escape handler interface is told about the key
        // press.
        if ((node = this.getDialogPane().getScene().getFocusOwner()) instanceof IDevEscEventHandler) {
            ((IDevEscEventHandler) node).fireEscPressed();
        }
        // Returns true whatever the focus owner is.
        return true;
    }

    public void updateDialogContent(IConfigEnv configEnv, IPropertyObject propertyObject, Property property) {
    }

    /**
     * A non-null argument must be a MetaParticipatorCollection or the cast fails; null leaves all
     * three grids empty.
     */
    public void showContent(Object content) {
        // Clearing first means repeated calls replace rows instead of adding to them.
        this.dictGrid.clearRow();
        this.queryGrid.clearRow();
        this.formulaGrid.clearRow();
        if (content == null) {
            return;
        }
        MetaParticipatorCollection mpc = (MetaParticipatorCollection) content;

        for (int i = 0; i < mpc.size(); ++i) {
            Participator p = mpc.get(i);
            int j;
            int index;
            if (p instanceof MetaDictionary) {
                MetaDictionary mdict = (MetaDictionary) p;
                String key = mdict.getDictionaryKey();
                String items = mdict.getItemID();
                String codes = mdict.getCode();
                // An empty ID string adds no rows. For example, key "Operator" with IDs "3:7" adds
                // two rows, each with the localized operator label, "DictionaryItemID", and the
                // values "3" and "7" in turn.
                if (!items.isEmpty()) {
                    String[] itemArray = items.split(":");

                    for (j = 0; j < itemArray.length; ++j) {
                        index = this.dictModel.addRow(-1, null);
                        // Any dictionary key other than "Operator" is shown with the role label.
                        if (key.equals("Operator")) {
                            // Column 0 holds the localized label, not the key; getContent maps it
                            // back by comparing against the same localized string.
                            this.dictModel.setValue(index, 0, StringTable.getString("BPM", "Operater"), false);
                        } else {
                            this.dictModel.setValue(index, 0, StringTable.getString("BPM", "Role"), false);
                        }

                        this.dictModel.setValue(index, 1, "DictionaryItemID", false);
                        this.dictModel.setValue(index, 2, itemArray[j], false);
                    }
                }

                // Codes follow the same pattern, so all ID rows of an entry come before its code
                // rows.
                if (!codes.isEmpty()) {
                    String[] codeArray = codes.split(":");

                    for (j = 0; j < codeArray.length; ++j) {
                        index = this.dictModel.addRow(-1, null);
                        if (key.equals("Operator")) {
                            this.dictModel.setValue(index, 0, StringTable.getString("BPM", "Operater"), false);
                        } else {
                            this.dictModel.setValue(index, 0, StringTable.getString("BPM", "Role"), false);
                        }

                        this.dictModel.setValue(index, 1, "DictionaryItemCode", false);
                        this.dictModel.setValue(index, 2, codeArray[j], false);
                    }
                }
            } else if (p instanceof MetaQuery) {
                MetaQuery mq = (MetaQuery) p;
                // Cell values are set by column key, and the MetaQuery itself is kept as the row's
                // user data.
                j = this.queryModel.addRow(-1, null);
                this.queryModel.setValue(j, "SQL", mq.getSQL(), false);
                this.queryModel.setValue(j, "para", mq.getQueryParameterCollection(), false);
                // getContent reads this stored object back rather than the cell values.
                this.queryModel.getRow(j).setUserData(mq);
            } else if (p instanceof MetaMidFormula) {
                MetaMidFormula mm = (MetaMidFormula) p;
                j = this.formulaModel.addRow(-1, null);
                this.formulaModel.setValue(j, "formula", mm.getFormula(), false);
                this.formulaModel.getRow(j).setUserData(mm);
            }
        }

    }

    public MetaParticipatorCollection getContent() {
        // Ending edits first commits any cell still being typed into, so its value is included in
        // the reads below.
        this.dictGrid.endEdit();
        this.queryGrid.endEdit();
        this.formulaGrid.endEdit();
        MetaParticipatorCollection mpc = new MetaParticipatorCollection();
        // Dictionary rows are merged into one operator and one role entry, values joined with ':'
        MetaDictionary mdictOperator = null;
        MetaDictionary mdictRole = null;
        MetaDictionary mdict;
        // Example: rows (operator, ID, 3), (operator, Code, A1), (role, ID, 5), (operator, ID, 7)
        // produce an operator entry with IDs "3:7" and code "A1", and a role entry with ID "5".
        for (int i = 0; i < this.dictModel.getRowCount(); ++i) {
            this.dictModel.getRow(i);
            String type = TypeConvertor.toString(this.dictModel.getCell(i, 0).getValue());
            String key = TypeConvertor.toString(this.dictModel.getCell(i, 1).getValue());
            String value = TypeConvertor.toString(this.dictModel.getCell(i, 2).getValue());
            // A row whose label equals the localized operator string joins the operator entry;
            // every other row joins the role entry.
            if (type.equals(StringTable.getString("BPM", "Operater"))) {
                if (mdictOperator == null) {
                    mdictOperator = new MetaDictionary();
                }

                mdict = mdictOperator;
                mdictOperator.setDictionaryKey("Operator");
            } else {
                if (mdictRole == null) {
                    mdictRole = new MetaDictionary();
                }

                mdict = mdictRole;
                mdictRole.setDictionaryKey("Role");
            }

            // Any key other than "DictionaryItemID" is treated as a code; the first value is
            // stored as is and later ones are joined with ':'.
            if (key.equals("DictionaryItemID")) {
                mdict.setItemID(mdict.getItemID().isEmpty() ? value : mdict.getItemID() + ":" + value);
            } else {
                mdict.setCode(mdict.getCode().isEmpty() ? value : mdict.getCode() + ":" + value);
            }
        }

        mpc.clear();
        // The operator entry is always added before the role entry, whatever order the rows had.
        if (mdictOperator != null) {
            mpc.add(mdictOperator);
        }

        if (mdictRole != null) {
            mpc.add(mdictRole);
        }

        // Each query row's user data is cast to MetaQuery, and queries whose SQL is empty are left
        // out.
        for (int i = 0; i < this.queryModel.getRowCount(); ++i) {
            MetaQuery mq = (MetaQuery) this.queryModel.getRow(i).getUserData();
            if (!mq.getSQL().isEmpty()) {
                mpc.add(mq);
            }
        }

        // Formula rows are handled the same way, and empty formulas are left out.
        for (int i = 0; i < this.formulaModel.getRowCount(); ++i) {
            MetaMidFormula mmf = (MetaMidFormula) this.formulaModel.getRow(i).getUserData();
            if (!mmf.getFormula().isEmpty()) {
                mpc.add(mmf);
            }
        }

        // An empty result is returned as null rather than as an empty collection, so callers must
        // check for null.
        if (mpc.size() == 0) {
            return null;
        } else {
            return mpc;
        }
    }
}
