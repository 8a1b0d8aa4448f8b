/*
 * Loads every lock definition from the database once, builds LockDefine objects and keeps them in
 * three maps, one looked up by code and two by form key. A lazily created singleton owns the maps,
 * and each public getter first calls the synchronized loader, which returns at once after a
 * completed load. A definition with at least one view row goes into a per-form list. One without
 * view rows becomes the no-view definition for its form and carries related-bill links instead.
 * Table and field keys are checked against the form metadata during loading, and any mismatch
 * throws.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockDefines {
    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization guarantees that happens only once.
     */
    private static class LockDefinesHolder{
        private static final LockDefines INSTANCE=new LockDefines();
    }
    public static LockDefines getInstance(){
        return LockDefinesHolder.INSTANCE;
    }
    private Map<String, LockDefine> lockDefineByCode = new HashMap<String, LockDefine>();//锁定义
    private Map<String, LockDefine> noViewLockDefineByFormKey = new HashMap<>();//不带视图的锁定义
    private Map<String, List<LockDefine>> viewLockDefinesByFormKey = new HashMap<String, List<LockDefine>>();//带视图的锁定义
    /**
     * Set only after a load finishes or finds no definitions; an exception thrown mid-load leaves
     * it false, so the next getter call runs the load again.
     */
    private boolean loaded = false;

    private synchronized void loadLockDefines(DefaultContext context) throws Throwable {
        if(loaded){
            return;
        }
        IDBManager dbManager = context.getDBManager();
        /**
         * select 字段
         *  OID : 锁定ID
         *  SOID : 单据ID
         *  Code : 锁定标识
         *  LockBillKey : 加锁单据标识
         */
        DataTable lockDService = dbManager.execQuery("select OID, SOID, Code, LockBillKey from EGS_LockDefine where OID>0");
        // No rows means no definitions: the load is marked done with all three maps empty, and the
        // other three tables are never queried.
        if (lockDService == null || lockDService.size() == 0) {
            loaded = true;
            return;
        }
        /**
         * select 字段
         *  OID : 标识ID
         *  SOID : 锁定ID
         *  LockView : 锁定视图
         */
        DataTable lockDViewSerivce = dbManager.execQuery("select OID, SOID, LockView from EGS_LockDefine_DictionaryView ");
        /**
         * select 字段
         *  OID : 标识ID
         *  SOID : 锁定ID
         *  TableKey : 表名
         *  FieldKey : 字段标识
         *  Sequence : 锁定顺序（越小，排名越前）
         */
        DataTable lockDFieldService = dbManager.execQuery("select OID, SOID, TableKey, FieldKey, Sequence from EGS_LockDefineDtl order by SOID, OID, Sequence");
        /**
         * select 字段
         *  OID : 标识ID
         *  SOID : 锁表表单标识
         *  OperatorBillKey : 原始单据标识
         *  LockBillKey : 加锁单据标识
         *  RelationFieldKey : 原始单据与本次关联字段
         */
        DataTable relationSerivce = dbManager.execQuery("select OID, SOID, OperatorBillKey, LockBillKey, RelationFieldKey from EGS_RelationLockAndBill where LockDefineID>0 order by OperatorBillKey");//关联单据锁
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        for(int i = 0; i < lockDService.size(); ++i) {
            int id = lockDService.getInt(i, "OID");//标识ID
            String formKey = lockDService.getString(i, "LockBillKey");//单据标识
            String code = lockDService.getString(i, "Code");//编码
            MetaForm metaForm=metaFactory.getMetaForm(formKey);
            // A definition whose form metadata cannot be found is skipped without error and ends
            // up in no map.
            if(metaForm==null){
                continue;
            }
            // fastFilter yields the detail-row indexes whose SOID equals this definition's OID,
            // which links the detail rows to their header row.
            int[] rows = lockDFieldService.fastFilter("SOID", id);
            IDLookup idlookup = IDLookup.getIDLookup(metaForm);
            List<LockDefineFieldDetail> fields = null;
            // With no detail rows, fields stays null and the definition is built with a null field
            // list rather than an empty one.
            if (rows != null && rows.length > 0) {
                fields = new ArrayList<>(rows.length);
                for (int row : rows) {
                    String tableKey = lockDFieldService.getString(row, "TableKey");//表名
                    // Each detail row must name a table of the form and a field known to the
                    // form's IDLookup. Either failure throws and aborts the whole load, not just
                    // this definition.
                    if(metaForm.getMetaTable(tableKey)==null){
                        throw new Exception("锁定义" + code + "中单据表名称 " +tableKey+" 在表单 " + metaForm.getKey() + " 中不存在！");
                    }
                    String fieldKey = lockDFieldService.getString(row, "FieldKey");//表字段名
                    if(!idlookup.containFieldKey(fieldKey)){
                        throw new Exception("锁定义" + code + "中表字段名称 " + fieldKey + " 在表单 " + metaForm.getKey() + " 中不存在！");
                    }
                    fields.add(new LockDefineFieldDetail(fieldKey, tableKey));
                }
            }

            rows = lockDViewSerivce.fastFilter("SOID", id);
            // No view rows selects the no-view branch; one or more view rows select the view
            // branch.
            if(rows==null||rows.length==0){
                /**查询单据锁表中，原始单据等于formKey的数据**/
                rows=relationSerivce.fastFilter("OperatorBillKey",formKey);
                //加载关联单据
                List<RelationLockAndBill> relationLockAndBillList=null;
                if(rows!=null&& rows.length>0){
                    relationLockAndBillList=new ArrayList<>(rows.length);
                    for (int row:rows){
                        String locFormKey=relationSerivce.getString(row,"LockBillKey");//被锁表单
                        String locJoinKey=relationSerivce.getString(row,"RelationFieldKey");//关联字段
                        MetaForm locForm=metaFactory.getMetaForm(locFormKey);
                        relationLockAndBillList.add(new RelationLockAndBill(locForm,locJoinKey));
                    }
                }
                LockDefine lockDefine =new LockDefine(code,formKey, fields,null,relationLockAndBillList);
                // Each form has one no-view definition: a later row with the same LockBillKey
                // replaces the earlier one in this map.
                this.noViewLockDefineByFormKey.put(formKey,lockDefine);
                lockDefineByCode.put(code,lockDefine);
            }else{
                /**此编码存在视图，走普通逻辑**/
                List<String> viewKeys = new ArrayList<>(rows.length);
                for (int row : rows) {
                    viewKeys.add(lockDViewSerivce.getString(row, "LockView"));//视图名（字符串）
                }
                // A form may have several view definitions; the list is created on first use and
                // appended to in row order.
                List<LockDefine> lockDefines = viewLockDefinesByFormKey.get(formKey);
                if (lockDefines == null) {
                    lockDefines = new ArrayList<>();
                    viewLockDefinesByFormKey.put(formKey, lockDefines);
                }
                LockDefine lockDefine =new LockDefine(code,formKey, fields,viewKeys,null);
                lockDefines.add(lockDefine);
                // Both branches share one code map, so a repeated code keeps only the last
                // definition read.
                lockDefineByCode.put(code, lockDefine);
            }
        }
        loaded = true;
    }

    public LockDefine getNoViewLockDefine(DefaultContext context, String formKey) throws Throwable {
        this.loadLockDefines(context);
        LockDefine lockDefine=this.noViewLockDefineByFormKey.get(formKey);
        // Returns null when the form has no no-view definition; one that carries view keys throws
        // instead of being returned.
        if(lockDefine!=null&&lockDefine.getViewKeys()!=null){
            throw  new Exception("表单"+formKey+"的锁定义不应该带有视图信息.");
        }
        return lockDefine;
    }
    public boolean hasNoViewLockDefine(DefaultContext context)throws Throwable{
        this.loadLockDefines(context);
        // True when at least one definition was loaded without views.
        return noViewLockDefineByFormKey!=null&&noViewLockDefineByFormKey.size()>0;
    }
    public List<LockDefine> getViewLockDefines(DefaultContext context,String formKey) throws Throwable {
        this.loadLockDefines(context);
        // Returns null, not an empty list, for a form with no view definitions.
        return this.viewLockDefinesByFormKey.get(formKey);
    }

    public LockDefine getLockDefine(DefaultContext context, String code) throws Throwable {
        this.loadLockDefines(context);
        return this.lockDefineByCode.get(code);
    }
}
