/*
 * Holds one lock definition as LockDefines builds it: its code, the form key, the fields to lock,
 * and either view keys or related-bill links. LockDefines fills only one of viewKeys and
 * relationLockAndBills and leaves the other null. lockFields is null when the definition has no
 * detail rows. The constructor stores each list as given.
 */
package com.vellelia.yes.erp.lock;

import java.util.List;

public class LockDefine {
    private final String code;//锁定义编码
    private final String formKey;//单据在ABS存储时的标识
    private final List<LockDefineFieldDetail> lockFields;//锁定的字段明细（对应EGS_LockDefineDtl）
    private final List<String> viewKeys;//锁定所对应的视图
    private final List<RelationLockAndBill> relationLockAndBills; //关联锁与加锁单据的对应关系(对应EGS_RelationLockAndBill)

    public LockDefine(String code, String formKey, List<LockDefineFieldDetail> lockFields, List<String> viewKeys, List<RelationLockAndBill> relationLockAndBills) {
        this.code = code;
        this.formKey = formKey;
        this.lockFields = lockFields;
        this.viewKeys = viewKeys;
        this.relationLockAndBills = relationLockAndBills;
    }

    public List<String> getViewKeys() {
        return viewKeys;
    }

    public List<LockDefineFieldDetail> getLockFields() {
        return lockFields;
    }

    public String getCode() {
        return code;
    }

    public String getFormKey() {
        return formKey;
    }

    public List<RelationLockAndBill> getRelationLockAndBills() {
        return relationLockAndBills;
    }
}
