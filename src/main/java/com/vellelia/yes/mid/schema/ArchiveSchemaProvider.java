/*
 * Gathers every schema table involved in archiving one data object. These are its own tables, the
 * tables of the keys-migration data objects of migrations whose source is that object, and the BPM
 * tables. They also include the dictionary tables used by forms bound to the object and the extra
 * tables listed for it in EDA_ArchiveObjectTableDtl. All metadata comes from the context's meta
 * factory, and the database rows come from its DB manager. getAllTable reuses
 * getAllKeysMigrationDataObject. Whenever a required data object is missing, a MetaException is
 * thrown.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yes.i18n.StringTable;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.total.BPMDataObjectCreater;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ArchiveSchemaProvider implements ISchemaProvider {

    /**
     * Supplies the meta factory and the DB manager for every method call.
     */
    private DefaultContext context = null;

    /**
     * Matched case-sensitively against migration source keys, case-insensitively against form data
     * sources, and used as the CODE in EDA_ArchiveObject.
     */
    private final String dataObjectKey;
    
    private final List<String> keys;
    

    public ArchiveSchemaProvider(DefaultContext context, String dataObjectKey, List<String> keys) {
        super();
        this.context = context;
        this.dataObjectKey = dataObjectKey;
        this.keys = keys;
    }

    @Override
    public List<MetaSchemaTable> getAllTable() throws Throwable {
        // Tables are appended without de-duplication, so a table reached by several routes, such
        // as a dictionary used on two forms, appears more than once.
        LinkedList<MetaSchemaTable> list = new LinkedList<MetaSchemaTable>();
        IMetaFactory mFactory = this.context.getVE().getMetaFactory();
        
        MetaDataObject dataObject = mFactory.getDataObject(this.dataObjectKey);
        if (dataObject == null) {
            throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[0]));
        }
        list.addAll(dataObject.getSchemeTableList());
        
        // 新增关联的数据迁移对象的相关表
        List<MetaDataObject> listDataObject = getAllKeysMigrationDataObject();  
        if(!CollectionUtils.isEmpty(listDataObject)) {
            for(MetaDataObject dataMigrObj : listDataObject) {
                list.addAll(dataMigrObj.getSchemeTableList());
                // A migration object keyed "VoucherBalance" also brings in every table of
                // FI_AnalysisRepository.
                if(dataMigrObj.getKey().equals("VoucherBalance")) {
                    list.addAll(mFactory.getDataObject("FI_AnalysisRepository").getSchemeTableList());
                }
            }
        }
        
        MetaDataObject bpmDataObject = BPMDataObjectCreater.getBPMDataObject(mFactory);       
        // BPM instance tables are added only when the main table has an InstanceID column, while
        // workitem tables below are added in every case.
        if(dataObject.getMainTable().containsKey("InstanceID")){
            list.addAll(bpmDataObject.getSchemeTableList());
        }
        
        list.addAll(BPMDataObjectCreater.getWorkitemDataObject().getSchemeTableList());
        // 需要搜出单据上的字典的相关表
        List<MetaForm> listMetaForm = new ArrayList<MetaForm>();
        MetaFormList metaFormList = mFactory.getMetaFormList();
        // Every form in the project is loaded in full, and only forms whose data source's data
        // object key equals dataObjectKey, ignoring case, are kept.
        for (int i = 0; i < metaFormList.size(); i++) {
            MetaForm metaForm = mFactory.getMetaForm(metaFormList.get(i).getKey());
            MetaDataSource ds = metaForm.getDataSource();
            if(ds != null && ds.getDataObject().getKey().equalsIgnoreCase(this.dataObjectKey)){
                listMetaForm.add(metaForm);
            }
        }
        for (MetaForm metaForm : listMetaForm){
            List<MetaComponent> componentList = metaForm.getAllComponents();
            for (MetaComponent metaComponent : componentList){
                if (metaComponent instanceof MetaDict){
                    // A dictionary control's item key names the data object whose tables are
                    // added. A key with no data object aborts the whole collection.
                    MetaDataObject dictObject = mFactory.getDataObject(((MetaDict)metaComponent).getItemKey());
                    if (dictObject == null) {
                        throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[0]));
                    }
                    list.addAll(dictObject.getSchemeTableList());
                }
            }
            
            List<MetaGridCell> cellList = metaForm.getAllGridCells();
            for(MetaGridCell cell : cellList) {
                // Only grid cells of type 206 are used. Their properties are cast to
                // MetaDictProperties to get the dictionary item key.
                if(cell.getCellType() == 206) {
                    MetaDataObject dictObject = mFactory.getDataObject(((MetaDictProperties)cell.getProperties()).getItemKey());
                    if (dictObject == null) {
                        throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[0]));
                    }
                    list.addAll(dictObject.getSchemeTableList());
                }
            }
        }
        
        // 需要分组取值时的表
        SqlString sql = new SqlString().append("SELECT SOID FROM EDA_ArchiveObject WHERE CODE =").appendPara(this.dataObjectKey);
        // Only the first row's SOID is used. If no archive object has this code, this group-table
        // step is skipped.
        DataTable dt = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
        if (dt.size() > 0){
            Long soid = dt.getLong(0);
            // Only detail rows with OrignalType 0 belong to this archive object's SOID.
            SqlString dtlSql = new SqlString().append("SELECT TableKey , RelationFieldKey FROM EDA_ArchiveObjectTableDtl WHERE OrignalType = ").appendPara(0)
                                              .append(" and SOID = ").append(soid);
            DataTable dtlDt = context.getDBManager().execPrepareQuery(dtlSql.getSql(), dtlSql.getParameterList());
            for (int i = 0 ; i < dtlDt.size() ;i++){
                dtlDt.setPos(i);
                // TableKey holds "dataObjectKey.tableKey": for "X.Y", table Y of data object X is
                // added. These lookups go through the global MetaFactory instance, not the
                // context's factory.
                String[] strArr = dtlDt.getString(0).split("\\.");
                String table = strArr[0];
                String field = strArr[1];
                list.add(MetaFactory.getGlobalInstance().getDataObject(table).getSchemaTableMap(false).get(field));
            }
        }       
        
        return list;
    }

	@Override
	public List<MetaDataObject> getAllKeysMigrationDataObject() throws Throwable {
        LinkedList<MetaDataObject> listDataObject = new LinkedList<MetaDataObject>();
        IMetaFactory mFactory = this.context.getVE().getMetaFactory();
        // Every migration profile is loaded in full, and only those whose source data object key
        // equals dataObjectKey contribute.
        for(Iterator<MetaDataMigrationProfile> iterator = mFactory.getDataMigrationList().iterator(); iterator.hasNext();) {
            MetaDataMigrationProfile dmp = iterator.next();
            MetaDataMigration dataMigrationObj = mFactory.getDataMigration(dmp.getKey());
            String srcKey = dataMigrationObj.getSrcDataObjectKey();
            String tgtKey = dataMigrationObj.getTgtDataObjectKey();
            if(srcKey.equals(this.dataObjectKey)) {
                MetaDataObject dataObject = mFactory.getDataObject(tgtKey);
                if (dataObject == null) {
                    throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[0]));
                }
                listDataObject.add(dataObject.getKeysMigrationDataObject());  //key字段在数据迁移对象里设置
                // A target with no keys-migration data object adds null, which is removed right
                // away so callers get only real objects.
                listDataObject.removeAll(Collections.singleton(null));
            }
        }
		return listDataObject;
	}
	
    @Override
    public List<String> getKeysMigrationMainTableNameList() throws Throwable {
        LinkedList<String> mainTableNameList = new LinkedList<String>();
        IMetaFactory mFactory = this.context.getVE().getMetaFactory();
        for(Iterator<MetaDataMigrationProfile> iterator = mFactory.getDataMigrationList().iterator(); iterator.hasNext();) {
            MetaDataMigrationProfile dmp = iterator.next();
            MetaDataMigration dataMigrationObj = mFactory.getDataMigration(dmp.getKey());
            String srcKey = dataMigrationObj.getSrcDataObjectKey();
            String tgtKey = dataMigrationObj.getTgtDataObjectKey();
            if(srcKey.equals(this.dataObjectKey)) {
                MetaDataObject dataObject = mFactory.getDataObject(tgtKey);
                if (dataObject == null) {
                    throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[0]));
                }
                // Main table names come from the same matching migrations, and null names are
                // dropped the same way.
                mainTableNameList.add(dataObject.getKeysMigrationMainTableName());
                mainTableNameList.removeAll(Collections.singleton(null));
            }
        }
        return mainTableNameList;
    }

}
