/*
 * Lists the statuses of a DataObject, Form or CommonDef in a four-column grid of key, caption,
 * value and standalone flag. setMetaObject resolves the status collection, reaching a Form's
 * statuses through its data source's data object. load turns each MetaStatus into a row that keeps
 * the status as user data. save rebuilds that collection from the rows and also mirrors it into a
 * CacheStatusList stored in the shared Cache, either on the data object entry or on the solution
 * or project. keys tracks taken names so createStatusKey returns a new one, and setEditable
 * toggles the grid and reloads it.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.IntegerFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class StatusDesignAspect extends TitledPane implements IAspect {
    /**
     * Set by setMetaObject; save does nothing while it is null.
     */
    private AbstractMetaObject metaObject = null;
    private MetaStatusCollection statusCollection = null;

    private EnGridEx statusGrid = null;
    private IAspect aspect = null;

    protected IPlugin editor = null;

    /**
     * Keys in use; load and createStatusKey append without clearing, so earlier loads still block
     * their names.
     */
    List<String> keys = new ArrayList<String>();
    private IContainer container = null;

    public StatusDesignAspect(IPlugin editor,IAspect aspect){
        this.editor = editor;
        this.aspect = aspect;
        EnGridModel model = null;
        model = new EnGridModel();
        EnGridColumn column = null;
        column = new EnGridColumn(model, "key", StringTable.getString("Common", "ScriptKey"));
        column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
        model.addColumn(-1, column);

        column = new EnGridColumn(model, "caption", StringTable.getString("Common", "ScriptCaption"));
        column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
        model.addColumn(-1, column);

        // Value takes integers through an integer editor, and the standalone flag uses a check
        // box.
        column = new EnGridColumn(model, "value", StringTable.getString("Common", "StatusValue"));
        column.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory()));
        model.addColumn(-1, column);

        column = new EnGridColumn(model, "standalone", StringTable.getString("Common", "StatusStandalone"));
        column.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
        model.addColumn(-1, column);

        this.statusGrid = new EnGridEx(model);
        this.statusGrid.setListener(new StatusDesignGridListener(this, model, this.editor));

        BorderPane pane = new BorderPane();
        pane.setCenter(statusGrid);
        this.setText(StringTable.getString("Common", "StatusList"));
        this.setContent(pane);
    }

    @Override
    public Node getToolBar() {
        return null;
    }

    @Override
    public Node toNode() {
        return null;
    }

    @Override
    public void load() {
        EnGridModel gridModel = this.statusGrid.getModel();
        // Rows are cleared before the refill; the column indexes 0 to 3 match the constructor's
        // column order.
        this.statusGrid.clearRow();

        if(this.statusCollection != null){
            for(MetaStatus status : this.statusCollection){
                int row = gridModel.addRow(-1, null);
                keys.add(status.getKey());
                // The row holds the live MetaStatus object, which save reads back in row order.
                gridModel.getRow(row).setUserData(status);
                gridModel.setValue(row, 0, status.getKey(),false);
                gridModel.setValue(row, 1, status.getCaption(),false);
                gridModel.setValue(row, 2, status.getValue(),false);
                gridModel.setValue(row, 3, status.isStandalone(),false);
            }
        }
    }

    /**
     * Counts up from statusKey1 until a name is not in keys, then reserves it; with statusKey1
     * taken it returns statusKey2.
     */
    public String createStatusKey(){
        int no = 1;
        String statusKey = "statusKey" + no;
        while(keys.contains(statusKey)){
            no++;
            statusKey = "statusKey" + no;
        }
        keys.add(statusKey);
        return statusKey;
    }

    public void save(){
        if(this.metaObject == null){
            return;
        }

        String tag = metaObject.getTagName();
        EnGridModel gridModel = this.statusGrid.getModel();
        MetaStatusCollection formStatusCollection = null;

        // With zero rows both formStatusCollection and statusList stay null, and null is what gets
        // written to the meta object and the cache.
        int rowCount = gridModel.getRowCount();
        MetaDataObject dataObject = null;
        Cache cache = Cache.getInstance();
        CacheStatusList statusList = null;
        String project = editor.getProject();
        // The solution is looked up by the editor's solution path before the switch, but only the
        // CommonDef case uses it.
        CacheSolution cacheSoluiton = cache.getSolutionList().getByPath(editor.getSolutionPath());

        if(rowCount > 0){
            statusList = new CacheStatusList();
            formStatusCollection = new MetaStatusCollection();
            for(int i = 0;i < rowCount;i++){
                EnGridRow row = gridModel.getRow(i);
                MetaStatus status = (MetaStatus) row.getUserData();
                formStatusCollection.add(status);

                // Each cache entry copies key, caption, value and standalone from its status, so
                // the cache list matches the grid row for row.
                CacheStatus cacheStatus = new CacheStatus();
                cacheStatus.setKey(status.getKey());
                cacheStatus.setCaption(status.getCaption());
                cacheStatus.setValue(status.getValue());
                cacheStatus.setStandalone(status.isStandalone());

                statusList.add(cacheStatus);
            }
        }

        switch(tag){
            case "DataObject":
                MetaDataObject metaDataObject = (MetaDataObject) metaObject;
                metaDataObject.setStatusCollection(formStatusCollection);

                String dataObjectKey = metaDataObject.getKey();
                // The cache's data object entry with this key receives the new list.
                cache.getDataObjectList().getBy(dataObjectKey).setStatusList(statusList);
                break;
            case "Form":
                MetaForm form = (MetaForm) metaObject;
                // A form's statuses belong to the data object of its data source, not to the form
                // itself.
                dataObject = form.getDataSource().getDataObject();

                // Without a data object a non-blocking dialog with a Cancel button is shown, and
                // save stops before touching the form or the cache.
                if(dataObject == null){
                    Dialog dialog = new Dialog();
                    dialog.initOwner(org.controlsfx.tools.Utils.getWindow(null));
                    dialog.setTitle(StringTable.getString("DataObject", "Tip"));
                    dialog.getDialogPane().setContentText(StringTable.getString("DataObject", "BillDataSourceIsNull"));
                    dialog.getDialogPane().getButtonTypes().add(ButtonType.CANCEL);
                    dialog.show();
                    return;
                }

                dataObject.setStatusCollection(formStatusCollection);

                String objectKey = dataObject.getKey();
                cache.getDataObjectList().getBy(objectKey).setStatusList(statusList);
                break;
            case "CommonDef":
                MetaCommonDef commonDef = (MetaCommonDef) metaObject;

                commonDef.setStatusCollection(formStatusCollection);
                // A null project stores the list at solution level; otherwise the project entry
                // found under that solution receives it.
                if(project == null) {
                    cacheSoluiton.setStatusList(statusList);
                } else {
                    cacheSoluiton.getBy(project).setStatusList(statusList);
                }
                break;
        }
    }

    @Override
    public void setMetaObject(Object metaObject) {
        this.metaObject = (AbstractMetaObject) metaObject;

        if(metaObject == null){
            this.statusCollection = null;
            return;
        }

        MetaDataObject dataObject = null;

        // A tag other than DataObject, Form or CommonDef leaves the earlier collection in place.
        switch(((AbstractMetaObject) metaObject).getTagName()){
            case "DataObject":
                MetaDataObject metaDataObject = (MetaDataObject) metaObject;
                this.statusCollection = metaDataObject.getStatusCollection();
                break;
            case "Form":
                MetaForm form = (MetaForm) metaObject;
                dataObject = form.getDataSource().getDataObject();

                // When a form has no data object, statusCollection is cleared.
                if(dataObject != null){
                    this.statusCollection = dataObject.getStatusCollection();
                } else {
                    this.statusCollection = null;
                }

                break;
            case "CommonDef":
                MetaCommonDef commonDef = (MetaCommonDef) metaObject;
                this.statusCollection = commonDef.getStatusCollection();
                break;
        }
    }

    public void setEditable(boolean editable){
        // Disables the grid when not editable, then reloads rows from the current collection; any
        // error from load is printed, not rethrown.
        this.statusGrid.setDisable(!editable);
        try {
            this.load();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void copy() {

    }

    public void cut() {

    }

    @Override
    public void paste() {

    }

    @Override
    public void delete() {

    }

    public void setDefaultContainer(IContainer container) {
        this.container = container;
    }

    @Override
    public void showContainer() {
        if(this.container == null) {
            return;
        }
        // Statuses have no property pane, so the container is always emptied when one is set.
        container.setContent(null);
    }

    @Override
    public CmdQueue getCmdQueue() {
        return aspect.getCmdQueue();
    }

    public void setChildDisable(boolean isDisable) {
        // Changes only the disabled state, without the reload that setEditable performs.
        this.statusGrid.setDisable(isDisable);
    }
}
