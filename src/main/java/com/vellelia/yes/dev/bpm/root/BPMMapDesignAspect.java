/*
 * Edits a BPM object's process-map list in a grid. Each row ties a form or data object key to a
 * process key, or to a formula when dynamically bound, plus a start action, a caption and a
 * permission. The constructor builds the key choices from cached forms and data objects that
 * resolve to a primary table. setMetaObject keeps the MetaBPM and a cloned working copy,
 * tempMapCollection. load() fills the grid from the original collection. save() writes grid rows
 * onto the working copy by index, checks process keys, adds WORKITEM and BPM operations to each
 * mapped form's stored definition, stores a cleaned copy on the BPM, and redraws the grid from the
 * working copy.
 */
package com.vellelia.yes.dev.bpm.root;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMapCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class BPMMapDesignAspect extends TitledPane implements IAspect {
    private MetaBPM metaBPM = null;
    private MetaProcessMapCollection mapCollection = null;
    /**
     * Working copy edited through the grid. updateTempMapCollection writes grid row i onto element
     * i, so this collection must have at least as many elements as the grid has rows.
     */
    MetaProcessMapCollection tempMapCollection = null;

    EnGridEx BPMMapGrid = null;
    /**
     * Form entries come first, then data object entries. The same list object is handed to every
     * combo provider of the map key column, and load() rewrites the text of its "none" item.
     */
    ObservableList<ComboItem> keyList = FXCollections.observableArrayList();
    ObservableList<ComboItem> formKeyList = FXCollections.observableArrayList();
    ObservableList<ComboItem> dataObjectKeyList = FXCollections.observableArrayList();
    EnGridColumn mapKeyColumn = null;

    IPlugin editor = null;

    /**
     * The two source lists must be filled before they are merged into keyList, and keyList must be
     * filled before init builds the map key column from it.
     */
    public BPMMapDesignAspect(IPlugin editor) {
        this.editor = editor;
        
        initFormKeyList();
        initDataObjectKeyList();
        
        keyList.addAll(formKeyList);
        keyList.addAll(dataObjectKeyList);
        init();
    }
    
    private void init(){
        EnGridModel model = new EnGridModel();
        // 映射类型
        EnGridColumn mapTypeColumn = new EnGridColumn(model, "mapType", StringTable.getString("BPM", "MapType"));
        // Type 1 means form and type 2 means data object. The same numbers choose the lookup in
        // hasMainTable and decide whether save updates a form definition.
        mapTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(
                FXCollections.observableArrayList(
                        new ComboItem(1, StringTable.getString("BPM", "MapTypeForm")),
                        new ComboItem(2, StringTable.getString("BPM", "MapTypeDataObject"))
                         )))));
        model.addColumn(-1, mapTypeColumn);
        // 映射关系key
        mapKeyColumn = new EnGridColumn(model, "mapKey", StringTable.getString("BPM", "MapKey"));
        mapKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(this.keyList))));
        mapKeyColumn.setWidth(200);
        model.addColumn(-1, mapKeyColumn);
        // 动态绑定
        EnGridColumn dynamicBindingColumn = new EnGridColumn(model, "dynamicBinding", StringTable.getString("BPM", "MapDynamicBinding"));
        dynamicBindingColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
        dynamicBindingColumn.setWidth(50);
        model.addColumn(-1, dynamicBindingColumn);
        // 流程key文本框(包含动态绑定)
        EnGridColumn processKeyColumn = new EnGridColumn(model,"value",StringTable.getString("BPM", "MapProcessKey"));
        processKeyColumn.setWidth(200);
        processKeyColumn.setCellFactoryProvider(new DynamicBindingCellFactoryProvider(this,model));
        model.addColumn(-1, processKeyColumn);
        // 流程启动动作
        EnGridColumn startAction = new EnGridColumn(model, "startAction", StringTable.getString("BPM", "MapStartAction"));
        startAction.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
        startAction.setWidth(130);
        model.addColumn(-1, startAction);
        // 启动按钮标题
        EnGridColumn startCaption = new EnGridColumn(model, "startCaption", StringTable.getString("BPM", "MapStartCaption"));
        startCaption.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
        startCaption.setWidth(130);
        model.addColumn(-1, startCaption);
        // 权限
        EnGridColumn permColumn = new EnGridColumn(model, "perm", StringTable.getString("BPM", "MapPerm"));
        permColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("General","Set"))));
        permColumn.setWidth(130);
        model.addColumn(-1, permColumn);
        
        this.BPMMapGrid = new EnGridEx(model);
        // Column indexes used elsewhere follow the add order: 0 map type, 1 map key, 2 dynamic
        // binding, 3 process key or formula, 4 start action, 5 start caption, 6 permission.
        this.BPMMapGrid.setListener(new MapGridListener(this,model));
        BorderPane content = new BorderPane();
        content.setCenter(this.BPMMapGrid);
        this.setText(StringTable.getString("BPM", "MapCollection"));
        this.setContent(content);
       
    }


    public void addColumn(){
        
    }
    /**
     * Always starts with a "none" item, which load() uses as the placeholder for keys missing from
     * the list. It then adds each cached form that hasMainTable accepts, with the text "key
     * caption". If hasMainTable throws for a form, the stack trace is printed and that form is
     * skipped.
     */
    final void initFormKeyList() {
        CacheFormList cacheFormList = Cache.getInstance().getFormList();
        formKeyList.add(new ComboItem("none", StringTable.getString("BPM", "NotCorresondingBillOrDataObject")));
        int nForms = cacheFormList.size();
        for (int i = 0; i < nForms; ++i) {
            CacheForm cacheForm = cacheFormList.get(i);
            String key = cacheForm.getKey();
            String caption = cacheForm.getCaption();
            
            try {
                if (this.hasMainTable(key, 1)) {
                    formKeyList.add(new ComboItem(key,key+" "+caption));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
   
    }

    /**
     * Keeps only data objects with secondary type 2 and a primary table. No "none" item is added
     * here, so keyList's single "none" comes from formKeyList.
     */
    final void initDataObjectKeyList() {
        CacheDataObjectList cacheDataObjectList = Cache.getInstance().getDataObjectList();
        int nDataObjects = cacheDataObjectList.size();
        for (int i = 0; i < nDataObjects; ++i) {
            CacheDataObject cacheDataObject = cacheDataObjectList.get(i);
            String key = cacheDataObject.getKey();
            String caption = cacheDataObject.getCaption();
            int t = cacheDataObject.getSecondaryType();
            try {
                if (this.hasMainTable(key, 2) && (t == 2)) {//有主表且二级类型为2
                    dataObjectKeyList.add(new ComboItem(key,key+" "+caption));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
    }

    /**
     * For type 1, it looks up the form and switches to the extended form when extend is not blank.
     * It then takes the data object named by the data source's ref key, or the data source's own
     * object when that key is null or empty. Type 2 looks the data object up by key. The result is
     * true only when that data object has a non-empty primary table key; any other type returns
     * false. Exceptions propagate to the init methods, which print them.
     */
    private boolean hasMainTable(String key, int mapType) throws Throwable {
        boolean hasMainTable = false;
        Cache cache = Cache.getInstance();
        CacheDataObject cacheDataObject = null;
        if (mapType == 1) {//有扩展窗口时使用扩展窗口的数据源
            CacheFormList cacheFormList = cache.getFormList();
            CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
            CacheForm cacheForm = cacheFormList.getBy(key);
            String extendForm = cacheForm.getExtend();
            if (StringUtil.isBlankOrNull(extendForm) == false) {
                cacheForm = cache.getFormList().getBy(extendForm);
            }
            CacheDataSource cacheDataSource = cacheForm.getDataSource();
            if (cacheDataSource != null) {
                String dataObjectKey = cacheDataSource.getRefKey();
                if (dataObjectKey != null && dataObjectKey.isEmpty() == false) {
                    cacheDataObject = cacheDataObjectList.getBy(dataObjectKey);
                } else {
                    cacheDataObject = cacheDataSource.getDataObject();
                }
            }
        } else if (mapType == 2) {
            CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
            cacheDataObject = cacheDataObjectList.getBy(key);
        }
        String tableKey = null;
        if (cacheDataObject != null) {
            tableKey = cacheDataObject.getPrimaryTableKey();
        }
        if (tableKey != null && tableKey.isEmpty() == false) {
            hasMainTable = true;
        }

        return hasMainTable;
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
    public void load() throws Throwable {
        EnGridModel gridModel = BPMMapGrid.getModel();
        // Rows are cleared first, so when there is no original collection the grid ends up empty.
        // The grid is filled from mapCollection, not from the working copy; the two match right
        // after setMetaObject because one is a clone of the other.
        gridModel.clearRow();
        if (mapCollection == null) {
            return;
        }
        this.mapKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(this.keyList))));
        Iterator it = mapCollection.iterator();
        while (it.hasNext()) {
            MetaProcessMap map = (MetaProcessMap) it.next();
            int rowIndex = gridModel.addRow(-1, null);
            // The row keeps the original map as user data, which updateTempMapCollection uses as
            // the source of the permission.
            gridModel.getRow(rowIndex).setUserData(map);
            gridModel.setValue(rowIndex, 0, map.getType(), false);//映射类型
            //如果下拉选项中没有map中的key，把map中的key改成none并显示map中的key
            String showKey = "none";
            for (int i = 0; i < keyList.size(); i++) {
                if (!keyList.get(i).getValue().equals(map.getKey())) {
                    continue;
                }
                showKey = map.getKey();
                break;
            }
            if (showKey.contains("none")){
                for (int i = 0; i < keyList.size(); i++) {
                    ComboItem item = keyList.get(i);
                    if (!item.getValue().equals("none")) {
                        continue;
                    }
                    item.setText(map.getKey()+StringTable.getString("BPM", "NoExist"));
                    break;
                }
            }
            
            gridModel.setValue(rowIndex, 1, showKey, false);//映射关系key
            gridModel.setValue(rowIndex, 2, map.isDynamicBinding(), false);//动态绑定
            // Only one of the two values is shown in column 3. The other stays on the map object.
            if(map.isDynamicBinding()){//流程key文本框按动态绑定分别取流程key和流程key公式
                gridModel.setValue(rowIndex, 3, map.getProcessKeyFormula(), false);
            }else{
                gridModel.setValue(rowIndex, 3, map.getProcessKey(), false);
            }
            gridModel.setValue(rowIndex, 4, map.getStartAction(), false);//流程启动动作
            gridModel.setValue(rowIndex, 5, map.getStartCaption(), false);//启动按钮标题
        }
    }

    /**
     * Ends any cell edit before clearing rows and rebuilds keyList from the same item objects.
     * Unlike load(), it shows keys as stored, without the "none" substitution. Each row's user
     * data becomes the working-copy map itself.
     */
    final void updateUI() {
        BPMMapGrid.endEdit();
        EnGridModel model = BPMMapGrid.getModel();
        model.clearRow();

        //为fornm或dataObject添加key
        keyList.clear();
        keyList.addAll(formKeyList);
        keyList.addAll(dataObjectKeyList);
        this.mapKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(this.keyList))));
        
        Iterator it = tempMapCollection.iterator();
        while (it.hasNext()) {
            MetaProcessMap map = (MetaProcessMap) it.next();
            int rowIndex = model.addRow(-1, null);
            model.getRow(rowIndex).setUserData(map);
            model.setValue(rowIndex, 0, map.getType(), false);//映射类型
            model.setValue(rowIndex, 1, map.getKey(), false);//映射关系key
            model.setValue(rowIndex, 2, map.isDynamicBinding(), false);//动态绑定
            if(map.isDynamicBinding()){//流程key文本框按动态绑定分别取流程key和流程key公式
                model.setValue(rowIndex, 3, map.getProcessKeyFormula(), false);
            }else{
                model.setValue(rowIndex, 3, map.getProcessKey(), false);
            }
            model.setValue(rowIndex, 4, map.getStartAction(), false);//流程启动动作
            model.setValue(rowIndex, 5, map.getStartCaption(), false);//启动按钮标题
        }
    }

    /**
     * Copies each grid row i onto working-copy element i. A null type becomes 1, null text becomes
     * "", and a null binding flag becomes false. Column 3 goes to the formula or the process key
     * according to the flag, and the other field keeps its old value.
     */
    private void updateTempMapCollection() {
        EnGridModel gridModel = BPMMapGrid.getModel();
        int nRows = gridModel.getRowCount();
        for (int i = 0; i < nRows; ++i) {
            MetaProcessMap metaProcessMap = tempMapCollection.get(i);
            metaProcessMap.setType(gridModel.getValue(i, 0) == null ? 1 : TypeConvertor.toInteger(gridModel.getValue(i, 0)));
            metaProcessMap.setKey(gridModel.getValue(i, 1) == null ? "" : gridModel.getValue(i, 1).toString());
            boolean isDynamicBinding = gridModel.getValue(i, 2) == null?false:(Boolean)gridModel.getValue(i, 2);
            metaProcessMap.setDynamicBinding(isDynamicBinding);
            if(isDynamicBinding){//流程key文本框按动态绑定分别设置流程key和流程key公式
                metaProcessMap.setProcessKeyFormula(gridModel.getValue(i, 3) == null ? "" : gridModel.getValue(i, 3).toString());
            }else{
                metaProcessMap.setProcessKey(gridModel.getValue(i, 3) == null ? "" : gridModel.getValue(i, 3).toString());
            }
            metaProcessMap.setStartAction(gridModel.getValue(i, 4) == null ? "" : gridModel.getValue(i, 4).toString());
            metaProcessMap.setStartCaption(gridModel.getValue(i, 5) == null ? "" : gridModel.getValue(i, 5).toString());
            MetaProcessMap mapTemp = (MetaProcessMap) gridModel.getRow(i).getUserData();
            MetaPerm perm = mapTemp.getPerm();
            // The permission is cloned from the row's user-data map only when it has details;
            // otherwise the map gets null. After updateUI that user-data map is the working-copy
            // element itself, and the clone keeps the two from sharing one permission object.
            metaProcessMap.setPerm(perm == null||!perm.hasDetail() ? null : (MetaPerm) perm.clone());
        }
    }
    
    /**
     * endEdit must run before updateTempMapCollection so that a cell still being edited is
     * committed before rows are read.
     */
    public void save() {
        BPMMapGrid.endEdit();
        Cache cache = Cache.getInstance();
        updateTempMapCollection();
        ResMetaFactory resMetaFactory = GlobalSetting.getMetaFactory();
        int nMaps = tempMapCollection.size();
        // An empty working copy clears the BPM's map collection.
        if (nMaps <= 0) {
            metaBPM.setMetaMapCollection(null);
            return;
        }
        //检查是否每一个添加的映射关系都有流程key，没有则弹出提示框
        for(int i = 0; i < nMaps;i++){
            MetaProcessMap tempMap = tempMapCollection.get(i);
            // The check covers every row, including rows with an empty map key. An empty active
            // key field shows a prompt and returns without touching the BPM, although the working
            // copy already holds the grid's values.
            if(tempMap.isDynamicBinding()){
                if(tempMap.getProcessKeyFormula().isEmpty()){
                    DialogUtil.showPromptDialog(StringTable.getString("Setting", "EmptyProcessKey"));
                    return;
                }
            }else{
                if(tempMap.getProcessKey().isEmpty()){
                    DialogUtil.showPromptDialog(StringTable.getString("Setting", "EmptyProcessKey"));
                    return;
                }
            }
        }

        MetaProcessMapCollection proceesMapCollection = new MetaProcessMapCollection();
        for (int i = 0; i < tempMapCollection.size(); ++i) {
            MetaProcessMap metaProcessMap = tempMapCollection.get(i);
            //动态绑定和处理key互斥，需选择其中一个
            if(metaProcessMap.isDynamicBinding()){
                metaProcessMap.setProcessKey("");
            }else{
                metaProcessMap.setProcessKeyFormula("");
            }
            //映射关系key不为空且流程key或流程key公式不为空时，把该关系保存到proceesMapCollection中
            if(metaProcessMap.getKey().isEmpty()||(metaProcessMap.getProcessKey().isEmpty()&&metaProcessMap.getProcessKeyFormula().isEmpty())){
                tempMapCollection.remove(metaProcessMap);
                i--;
                continue;
            }
            // The BPM receives clones, so later grid edits change only the working copy.
            metaProcessMap = (MetaProcessMap) metaProcessMap.clone();
            // For form maps, the form definition is loaded from its project resource, the WORKITEM
            // and BPM operations are added when absent, and the form is saved back. Any failure is
            // printed, and the map is still kept in the saved collection.
            if (metaProcessMap.getType() == 1) {
                String formKey = metaProcessMap.getKey();
                try {
                    CacheForm cacheForm = cache.getFormList().getBy(formKey);
                    if (cacheForm != null) {
                        MetaProject project = cacheForm.getProject();
                        String resID = cacheForm.getResource();

                        IMetaResolver resolver = resMetaFactory.getProjectResolver(cacheForm.getSolutionPath(), project.getKey());
                        MetaFormLoad loader = new MetaFormLoad(2);
                        loader.load(resolver, resID);
                        MetaForm metaForm = (MetaForm) loader.getRootMetaObject();
                        if (metaForm.getOperationCollection() == null) {
                            MetaOperationCollection operationCollection = new MetaOperationCollection();
                            metaForm.setOperationCollection(operationCollection);
                        }
                        MetaOperationCollection operationCollection = metaForm.getOperationCollection();
                        if (operationCollection.get("WORKITEM") == null) {
                            MetaOperation operation = new MetaOperation();
                            operation.setKey("WORKITEM");
                            operation.setCaption("WORKITEM");
                            operation.setTag("WORKITEM");
                            operationCollection.add(operation);
                        }
                        if (operationCollection.get("BPM") == null) {
                            MetaOperation operation = new MetaOperation();
                            operation.setKey("BPM");
                            operation.setCaption("BPM");
                            operation.setTag("BPM");
                            operationCollection.add(operation);
                        }
                        MetaFormSave saver = new MetaFormSave(metaForm);
                        saver.save(resolver, resID);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            proceesMapCollection.add(metaProcessMap);
        }
        
        // If every row was dropped, the BPM gets null rather than an empty collection.
        if(proceesMapCollection.size()>0){
            metaBPM.setMetaMapCollection(proceesMapCollection);
        }else{
            metaBPM.setMetaMapCollection(null);
        }

        //刷新界面
        updateUI();
        BPMMapGrid.getSelectionModel().selectRow(-1);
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

    @Override
    public void setMetaObject(Object obj) {
        // Throws ClassCastException for anything other than a MetaBPM.
        metaBPM = (MetaBPM) obj;
        mapCollection = metaBPM.getMetaProcessMapCollection();
        // When the BPM has no map collection, an empty one is used for editing.
        tempMapCollection = mapCollection == null ? new MetaProcessMapCollection()
                : (MetaProcessMapCollection) (Object) mapCollection.clone();

    }

    public void setDefaultContainer(IContainer container) {

    }

    @Override
    public void showContainer() {

    }

    @Override
    public CmdQueue getCmdQueue() {
        return null;
    }

    public EnGridEx getBPMMapGrid() {
        return BPMMapGrid;
    }

}
