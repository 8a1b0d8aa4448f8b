/*
 * Loads lock definitions once per process from the EGS_LockDefine tables and serves them through a
 * lazily created singleton. The first call to any getter runs load, which checks each definition's
 * table and field keys against its form metadata. Definitions without dictionary views go into the
 * per-form map together with their bill relations. Definitions with views are grouped in a list
 * per form. Both kinds are also indexed by code.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LockDefines {

    /**
     * 锁定义编码和锁定义的映射
     */
    private Map<String, LockDefine> definesByCode;
    /**
     * 表单标识和锁定义的映射(仅外规定义)
     */
    private Map<String, LockDefine> definesByForm;
    /**
     * 表单标识和锁定义的映射(仅视图定义)
     */
    private Map<String, List<LockDefine>> viewDefinesByForm;

    /**
     * Set even when nothing is found, so an empty configuration is not queried again. load is
     * synchronized, so concurrent first calls load only once.
     */
    private boolean loaded;

    LockDefines() {
        this.definesByCode = new HashMap<>();
        this.definesByForm = new HashMap<>();
        this.viewDefinesByForm = new HashMap<>();

        this.loaded = false;
    }

    /**
     * 单例实现
     */
    private static class LockDefinesHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM's class
         * initialization rules create the single instance lazily and once.
         */
        private static final LockDefines instance = new LockDefines();
    }

    public static LockDefines getInstance() {
        return LockDefinesHolder.instance;
    }

    /**
     * 懒加载配置
     */
    private synchronized void load(DefaultContext context) throws Throwable{
        // A missing LockDefine form, or no definition rows, marks the configuration as loaded and
        // leaves all maps empty. A validation failure throws before loaded is set, so the next
        // getter call runs load again.
        if (this.loaded) {
            return;
        }

        IMetaFactory factory = context.getVE().getMetaFactory();
        if (!factory.hasMetaForm("LockDefine")) {
            this.loaded = true;
            return;
        }

        IDBManager dbManager = context.getDBManager();

        // 1. 单据外规定义
        SqlString sqlString = new SqlString()
            .append(new Object[]{"select OID, SOID, Code, LockFormKey from EGS_LockDefine where OID>"}).appendPara(0)
            .append(new Object[]{" and NodeType = "}).appendPara(0);

        // Only rows with OID above 0 and NodeType 0 are read as definitions; both parameters are
        // bound as 0.
        DataTable lockDefineTbl = dbManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());
        if (lockDefineTbl == null || lockDefineTbl.size() == 0) {
            this.loaded = true;
            return;
        }

        // 2. 单据内规定义
        // 2.1 锁定单据ID -> 单据内容记录
        DataTable lockViewDefineTbl = dbManager.execQuery("select OID, SOID, LockView from EGS_LockDefine_DictionaryView ");

        // 2.2 锁定单据定义内容
        DataTable lockDefineDtlTbl = dbManager.execQuery("select OID, SOID, TableKey, FieldKey, Sequence from EGS_LockDefineDtl order by SOID, OID, Sequence");

        // 3. 关联锁定表
        sqlString = new SqlString()
            .append(new Object[]{"select OID, SOID, OperatorFormKey, LockFormKey, RelationFieldKey from EGS_RelationLockAndBill where LockDefineID>"}).appendPara(0)
            .append(new Object[]{" order by OperatorFormKey"});
        DataTable lockRelationTbl = dbManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

        for (int i = 0; i < lockDefineTbl.size(); i++) {
            final int lockDefineId = lockDefineTbl.getInt(i, "OID");
            final String formKey = lockDefineTbl.getString(i, "LockFormKey");
            final String lockCode = lockDefineTbl.getString(i, "Code");
            // 这个表单Key不存在不做处理
            if (!factory.hasMetaForm(formKey)) {
                // Definitions for forms unknown to the meta factory are skipped silently, unlike
                // bad table or field keys, which abort the whole load.
                continue;
            }

            MetaForm metaForm = factory.getMetaForm(formKey);
            if (metaForm == null) {
                continue;
            }

            final int[] rows = lockDefineDtlTbl.fastFilter("SOID", lockDefineId);
            final IDLookup idLookup = IDLookup.getIDLookup(metaForm);
            List<LockDefineFieldDetail> lockFieldDetails = null;
            // With no detail rows the field list stays null rather than empty.
            if (rows != null && rows.length > 0) {
                lockFieldDetails = new ArrayList<>(rows.length);
                for (int row : rows) {
                    final String tableKey = lockDefineDtlTbl.getString(row, "TableKey");
                    // 检验表Key的合法性
                    if (metaForm.getMetaTable(tableKey) == null) {
                        throw new Exception("锁定义" + lockCode + "中单据表名称 " + tableKey + " 在表单 " + metaForm.getKey() + " 中不存在！");
                    }

                    final String fieldKey = lockDefineDtlTbl.getString(row, "FieldKey");
                    if (!idLookup.containFieldKey(fieldKey)) {
                        throw new Exception("锁定义" + lockCode + "中表字段名称 " + fieldKey + " 在表单 " + metaForm.getKey() + " 中不存在！");
                    }

                    lockFieldDetails.add(new LockDefineFieldDetail(fieldKey, tableKey));
                }
            }

            final int[] rows2 = lockViewDefineTbl.fastFilter("SOID", lockDefineId);
            List<RelationLockAndBill> relationItems = null;
            // No dictionary view rows makes this an outer definition; its relations come from
            // EGS_RelationLockAndBill rows whose OperatorFormKey equals this form key.
            if (rows2 == null || rows2.length == 0){
                final int[] rows3 = lockRelationTbl.fastFilter("OperatorFormKey", formKey);
                if (rows3 != null && rows3.length > 0) {
                    relationItems = new ArrayList<>(rows3.length);
                    for (int row : rows3) {
                        String lockFormKey = lockRelationTbl.getString(row, "LockFormKey");
                        String operatorFormKey = lockRelationTbl.getString(row, "RelationFieldKey");

                        MetaForm form = factory.getMetaForm(lockFormKey);
                        RelationLockAndBill relationLockAndBill = new RelationLockAndBill(form, operatorFormKey);

                        relationItems.add(relationLockAndBill);
                    }
                }

                LockDefine lockDefine = new LockDefine(lockCode, formKey, lockFieldDetails, null, relationItems);
                // A later definition for the same form key or code replaces the earlier one in
                // these maps.
                this.definesByForm.put(formKey, lockDefine);
                this.definesByCode.put(lockCode, lockDefine);
            } else {
                List<String> items = new ArrayList<>(rows2.length);
                for (int row : rows2) {
                    items.add(lockViewDefineTbl.getString(row, "LockView"));
                }

                // View definitions accumulate, so one form may hold several of them.
                List<LockDefine> list = this.viewDefinesByForm.get(formKey);
                if (list == null) {
                    list = new ArrayList<>();
                    this.viewDefinesByForm.put(formKey, list);
                }

                LockDefine lockDefine = new LockDefine(lockCode, formKey, lockFieldDetails, items, null);
                list.add(lockDefine);
                this.definesByCode.put(lockCode, lockDefine);
            }
        }

        this.loaded = true;
    }

    /**
     * 得到表单的锁定义(不带视图信息).
     */
    public LockDefine getLockDefine(DefaultContext context, String formKey) throws Throwable {
        // Returns null when the form has no outer definition.
        load(context);

        LockDefine define = this.definesByForm.get(formKey);
        if (define != null && define.getLockViews() != null) {
            throw new Exception("表单" + formKey + "的锁定义不应该带有视图信息.");
        }

        return define;
    }

    /**
     * 是否关联单据
     */
    public boolean hasRelationLockDefines(DefaultContext context) throws Throwable{
        // True when at least one outer definition was loaded, whether or not it has any relation
        // entries.
        load(context);

        return this.definesByForm != null && this.definesByForm.size() > 0;
    }

    /**
     * 得到业务实体的单据内锁定义.
     */
    public List<LockDefine> getViewLockDefines(DefaultContext context, String bizEntityKey) throws Throwable {
        // Returns null, not an empty list, when the entity has no view definitions.
        load(context);

        return this.viewDefinesByForm.get(bizEntityKey);
    }

    /**
     * Looks up either kind of definition by code; returns null when the code is absent.
     */
    public LockDefine getLockDefineByCode(DefaultContext context, String code) throws Throwable {
        load(context);

        return this.definesByCode.get(code);
    }

}
