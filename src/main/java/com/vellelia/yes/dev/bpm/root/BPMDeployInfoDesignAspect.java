/*
 * Lets the user edit the deploy-info list of a BPM metadata object as a table with a sequence
 * number, a process key and a version in each row. setMetaObject must be called first: it keeps
 * the MetaBPM and reads its current collection. load() copies that collection into rows of the
 * list model. save() builds a new collection from the rows and writes it back to the same MetaBPM.
 * The key column only offers cached processes whose project key equals the solution name passed to
 * the constructor.
 */
package com.vellelia.yes.dev.bpm.root;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.fxext.listview.ComboBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.fxext.listview.TextFieldListColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfoCollection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class BPMDeployInfoDesignAspect extends TitledPane implements IAspect {
    private MetaBPM metaBPM = null;
    private MetaProcessDeployInfoCollection deployInfoCollection = null;
    private ListViewEx listView = null;

    public BPMDeployInfoDesignAspect(String solutionName) {
        ListModel listModel = new ListModel();
        // 添加序号列
        listModel.appendSequenceColumn();
        // 添加流程key
        ComboBoxListColumn keyColumn = new ComboBoxListColumn("key", 215);
        keyColumn.setText(StringTable.getString("BPM", "DeployKey"));
        // The key choices are computed once, when the panel is built, so processes cached later do
        // not appear in this combo box.
        keyColumn.setItems(getProcessKeyList(solutionName));
        listModel.appendColumn(keyColumn);
        // 添加版本
        TextFieldListColumn versionColumn = new TextFieldListColumn("version", 210);
        versionColumn.setText(StringTable.getString("BPM", "DeployVersion"));
        listModel.appendColumn(versionColumn);
        BorderPane borderPane = new BorderPane();
        this.listView = new ListViewEx(listModel);
        this.listView.setPrefHeight(240.0D);
        borderPane.setCenter(listView);
        setText(StringTable.getString("BPM", "DeployInfoCollection"));
        setContent(borderPane);
    }
    
    // 返回项目key与给定值相同的流程key集合
    private ObservableList<ComboItem> getProcessKeyList(String solutionName){
        ObservableList<ComboItem> processList = FXCollections.observableArrayList();
        CacheProcessList cacheProcessList = Cache.getInstance().getProcessList();
        int size = cacheProcessList.size();
        for(int i = 0; i < size; ++i) {
            CacheProcess cacheProcess = cacheProcessList.get(i);
            if (solutionName.equals(cacheProcess.getProject().getKey())) {
                processList.add(new ComboItem(cacheProcess.getKey(),cacheProcess.getKey()));
            }
        }
        return processList;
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
        // If setMetaObject never supplied a collection, or the BPM has none, the list is left
        // untouched.
        if(deployInfoCollection == null){
            return;
        }
        ListModel model = listView.getModel();
        for(int i = 0; i < deployInfoCollection.size(); ++i){
            MetaProcessDeployInfo deployInfo = deployInfoCollection.get(i);
            int rowId = model.insertRow(-1,true);
            // Columns follow the order they were appended: 0 is the sequence column, 1 the key, 2
            // the version. The sequence text is rowId+1, so row id 0 shows "1".
            model.setValue(rowId, 0, (rowId+1)+"");
            model.setValue(rowId, 1, deployInfo.getKey());
            model.setValue(rowId, 2, deployInfo.getVersion());
        }
    }

    public void save() {
        ListModel model = listView.getModel();
        // This local shadows the field. When the model has no rows it stays null, so the BPM's
        // deploy info is cleared rather than set to an empty collection.
        MetaProcessDeployInfoCollection deployInfoCollection = null;
        if(model.getRows().size()>0){
            deployInfoCollection = new MetaProcessDeployInfoCollection();
            for(int i = 0; i < model.getRows().size();++i){
                // Rows whose key cell is null or empty are not saved at all.
                if(model.getValue(i, 1)==null||model.getValue(i, 1).toString().isEmpty()){
                    continue;
                }
                MetaProcessDeployInfo info = new MetaProcessDeployInfo();
                info.setKey(model.getValue(i, 1)==null?"":model.getValue(i, 1).toString());
                // A null version becomes -1. Any other value is parsed as an int, so text such as
                // "" or "1.0" makes parseInt throw, and save ends before the BPM is updated.
                info.setVersion(model.getValue(i, 2)==null?-1:Integer.parseInt(model.getValue(i, 2).toString()));
                deployInfoCollection.add(info);
            }
        }       
        // Requires metaBPM from setMetaObject. The deployInfoCollection field is not refreshed
        // here; it changes only in setMetaObject.
        this.metaBPM.setMetaBPMDeployInfoCollection(deployInfoCollection);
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
    public void setMetaObject(Object metaObject) {
        // Throws ClassCastException for anything other than a MetaBPM.
        this.metaBPM = (MetaBPM) metaObject;
        this.deployInfoCollection = this.metaBPM.getMetaBPMDeployInfoCollection();
    }

    public void setDefaultContainer(IContainer defaultContainer) {
        
    }

    @Override
    public void showContainer() {}

    @Override
    public CmdQueue getCmdQueue() {
        return null;
    }

}
