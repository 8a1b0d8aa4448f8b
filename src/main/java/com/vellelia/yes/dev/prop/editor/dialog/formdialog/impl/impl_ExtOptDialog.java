/*
 * Edits a grid's extension options (caption, icon and a content formula) for a DesignGrid2 object.
 * The constructor reads the form key from the object's lite form and the table key from its meta
 * component, and it builds a list of the form's components from the Cache, leaving out a fixed set
 * of component type codes. showContent attaches each MetaExtOpt to its row as user data, and
 * fireAttributeChanged writes a field value into a given option. newRowAction attaches an object
 * to a new row. getContent first ends any active edit, then returns the user data of every row.
 * updateDialogContent reloads the component list in place.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_ExtOptDialog extends Dialog<ButtonType> {

    /* 内容布局容器 */
    private VBox content = null;
    /* 表单key */
    String formKey = null;
    private String tableKey = null;
    /* 筛选属性表格 */
    EnGridEx filterGrid = null;
    /* 表单组件列表 */
    private ObservableList<ComboItem> components = null;

    public impl_ExtOptDialog(IPropertyObject object) {
        this.formKey = LiteFormUtil.getLiteForm(object).getFormKey();
        // The object must be a DesignGrid2 whose meta object is a MetaComponent; otherwise these
        // casts throw ClassCastException.
        this.tableKey = ((MetaComponent) ((DesignGrid2) object).getMetaObject()).getTableKey();
        this.components = FXCollections.observableArrayList();
        // The component list is built before the dialog so that it is ready when the cell
        // factories need it. updateDialogContent refills this same list instance, so whatever
        // holds a reference to it sees the change.
        components.addAll(this.getComponentList(this.formKey));

        initDialog();
        content = new VBox();
        content.setSpacing(10);
        layoutContent();
        this.getDialogPane().setContent(content);
        setResizable(true);

    }

    private void layoutContent() {
        EnGridPane pane = new EnGridPane();
        pane.setPadding(new Insets(5, 5, 5, 5));
        pane.setVgap(5);
        pane.setHgap(4);
        pane.addColumn(new DefSize(0, 120));
        pane.addColumn(new DefSize(1, 100));
        pane.addRow(new DefSize(0, 25));

        // getFilterGrid builds the grid on the first call only; later calls return the same
        // instance.
        filterGrid = getFilterGrid();
        filterGrid.setPrefHeight(400);
        filterGrid.setPrefWidth(700);
        content.getChildren().add(filterGrid);
    }

    private void initDialog() {
        this.initOwner(Utils.getWindow(null));
        this.setTitle(StringTable.getString("General", "Set")); //$NON-NLS-1$ //$NON-NLS-2$
        DialogPane dialogPane = getDialogPane();

        dialogPane.getScene().getWindow().addEventFilter(KeyEvent.ANY, new ExtOptEscapeHandler(this));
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

    private EnGridEx getFilterGrid() {

        // Columns are added as Caption, Icon and Content, which gives the indexes 0, 1 and 2 that
        // fireAttributeChanged maps to.
        if (this.filterGrid == null) {
            EnGridModel model = new EnGridModel();

            String displayTitle = StringTable.getString("Form", "SeriesTitle");
            EnGridColumn displayColumn = new EnGridColumn(model, "Caption", displayTitle);
            TextFieldCellFactory textFactory = new TextFieldCellFactory();
            displayColumn.setCellFactoryProvider(new StaticCellFactoryProvider(textFactory));
            model.addColumn(-1, displayColumn);

            String iconTitle = StringTable.getString("Form", "Icon");
            EnGridColumn iconColumn = new EnGridColumn(model, "Icon", iconTitle);
            TextFieldCellFactory iconFactory = new TextFieldCellFactory();
            iconColumn.setCellFactoryProvider(new StaticCellFactoryProvider(iconFactory));
            model.addColumn(-1, iconColumn);
            /* 表达式列 */
            String expTitle = StringTable.getString("Form", "Formula");
            EnGridColumn expColumn = new EnGridColumn(model, "Content", expTitle);
            expColumn.setWidth(200);
            // The formula column takes its cells from ExtOptCellFactoryProvider, which is given
            // this dialog, instead of a plain text field factory.
            expColumn.setCellFactoryProvider(new ExtOptCellFactoryProvider(this));
            model.addColumn(-1, expColumn);

            this.filterGrid = new EnGridEx(model);
            // The listener is given this dialog and the model, so grid events can reach
            // fireAttributeChanged and newRowAction.
            this.filterGrid.setListener(new ExtOptGridListener(this, model));
        }
        return this.filterGrid;
    }

    /* 属性UI变更事件 */
    final void fireAttributeChanged(MetaExtOpt attribute, String fieldKey, Object newValue) {
        // Maps the field key to the column index and then sets that field on the option. For
        // example, "Icon" with "x.png" gives 1 and calls setIcon("x.png"). An unknown key leaves
        // -1, and nothing is set.
        int columnId = -1;
        switch (fieldKey) {
            case "Caption":
                columnId = 0;
                break;
            case "Content":
                columnId = 2;
                break;
            case "Icon":
                columnId = 1;
                break;
        }
        switch (columnId) {
            case 0:
                attribute.setCaption(TypeConvertor.toString(newValue));
                break;
            case 1:
                attribute.setIcon(TypeConvertor.toString(newValue));
                break;
            case 2:
                attribute.setContent(TypeConvertor.toString(newValue));
                break;

        }
    }

    /* 属性视图新增行事件 */
    final void newRowAction(int rowId, AbstractMetaObject attribute) {
        // getContent casts every row's user data to MetaExtOpt, so the attribute attached here
        // needs to be a MetaExtOpt.
        EnGridRow newRow = this.filterGrid.getModel().getRow(rowId);
        newRow.setUserData(attribute);
    }

    public ObservableList<ComboItem> getComponentList(String formKey) {
        ObservableList<ComboItem> items = FXCollections.observableArrayList();

        // If the form key is not in the cache, the list comes back empty. Each component kept
        // becomes a ComboItem whose value is its key and whose label is the key, a space and the
        // caption; for example, key "Name" with caption "Customer" gives the label "Name
        // Customer". The type codes listed in the switch are left out.
        CacheForm form = Cache.getInstance().getFormList().getBy(formKey);
        if (form != null) {
            int len = form.getComponentCount();
            for (int i = 0; i < len; i++) {
                CacheComponent cacheComp = form.getComponentAt(i);
                /* 以下类型的组件不加入列表 */
                switch (cacheComp.getType()) {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 200:
                    case 216:
                    case 217:
                    case 223:
                    case 236:
                    case 256:
                    case 257:
                    case 258:
                    case 259:
                    case 263:
                    case 20000:
                        break;
                    default:
                        items.add(new ComboItem(cacheComp.getKey(), cacheComp.getKey() + " " + cacheComp.getCaption()));
                }
            }
        }

        return items;
    }

    @SuppressWarnings("unchecked")
    public void showContent(Object var) {
        // The rows are cleared before the null check, so a null argument leaves the grid empty.
        this.filterGrid.clearRow();
        EnGridModel model = this.filterGrid.getModel();
        MetaExtOptCollection rules = (MetaExtOptCollection) var;
        if (rules == null) {
            return;
        }
        for (MetaExtOpt rule : rules) {
            int idx = model.addRow(-1, null);
            model.setValue(idx, "Caption", rule.getCaption(), false);
            model.setValue(idx, "Icon", rule.getIcon(), false);
            model.setValue(idx, "Content", rule.getContent(), false);
            // The row keeps the option object from the passed collection, so later edits change
            // that object in place.
            model.getRow(idx).setUserData(rule);

        }
    }

    @SuppressWarnings("unchecked")
    public MetaExtOptCollection getContent() {
        // Ends any active cell edit first, so its value reaches the model before the rows are
        // read.
        this.filterGrid.endEdit();
        MetaExtOptCollection rules = new MetaExtOptCollection();
        EnGridModel model = filterGrid.getModel();
        int nRowCount = model.getRowCount();
        for (int nRow = 0; nRow < nRowCount; ++nRow) {
            EnGridRow enRow = model.getRow(nRow);
            // Every row is added whatever its content, and when there are no rows this returns an
            // empty collection, not null.
            rules.add((MetaExtOpt) enRow.getUserData());
        }

        return rules;
    }

    public void updateDialogContent(IConfigEnv env, IPropertyObject obj, Property prop) {
        this.formKey = LiteFormUtil.getLiteForm(obj).getFormKey();
        // setAll replaces the contents of the existing list instead of creating a new one, so
        // references to the list stay valid.
        components.setAll(this.getComponentList(this.formKey));
    }
}
