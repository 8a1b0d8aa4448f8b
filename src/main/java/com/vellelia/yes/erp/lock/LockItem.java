/*
 * Describes one lock request: the holder (an ActiveFormContext), the bill and key field being
 * locked, the locked ID values, the mode and a description. Every field is fixed at construction,
 * and the table key is always empty. toJSON and fromJSON convert to and from a JSON object whose
 * LockValue is a comma-joined string, so a round trip turns a null value array into an empty one.
 */
package com.vellelia.yes.erp.lock;

import org.json.JSONObject;

public class LockItem {
    /**
     * Mode codes for read and write locks; the constructor does not check that lockMode is one of
     * them.
     */
    public static final String lockMode_Read = "R";
    public static final String lockMode_Write = "W";
    private final ActiveFormContext lockViewerContent;//界面内容
    private final String lockMode;//锁模式
    private final String lockBillKey;//加锁表单标识
    private final String lockObjectKey;//锁定主键标识，特指表主键字段（Header）
    private final String lockTableKey;//加锁表名标识
    private final String lockDescription;//加锁内容描述
    private final Long[] lockValue;//对应lockObjectKey的唯一值（一般用于ID）


    public LockItem(ActiveFormContext _lockViewerContent, String _lockBillKey, String _lockObjectKey, Long[] _lockValue, String _lockMode, String _lockDescription) {
        this.lockBillKey = _lockBillKey;
        this.lockObjectKey = _lockObjectKey;
        this.lockValue = _lockValue;
        this.lockMode = _lockMode;
        this.lockViewerContent = _lockViewerContent;

        // The table key is not a constructor parameter and is never serialized, so it is always
        // the empty string.
        this.lockTableKey="";
        this.lockDescription=_lockDescription;
    }

    public ActiveFormContext getLockViewerContent() {
        return lockViewerContent;
    }

    public String getLockBillKey() {
        return lockBillKey;
    }

    public String getLockObjectKey() {
        return lockObjectKey;
    }

    public String getLockTableKey(){
        return this.lockTableKey;
    }

    public Long[] getLockValue() {
        return lockValue;
    }

    public String getLockMode() {
        return lockMode;
    }

    public String getLockDescription(){
        return this.lockDescription;
    }
    /**
     * 获取所有锁定的值字符串
     */
    public String getStringLockValue() {
        if(lockValue == null) {
            return "";
        } else {
            // Each value is prefixed with a comma and the first character is cut off afterwards:
            // [5, 7] builds ",5,7" and returns "5,7". An empty array leaves the builder empty and
            // returns "".
            StringBuilder sb = new StringBuilder(1024);
            for(int i = 0; i < lockValue.length; i++) {
                sb.append(",").append(lockValue[i]);
            }

            if(sb.length() > 0) {
                return sb.substring(1);
            } else {
                return "";
            }
        }
    }

    /**
     * json 转换为 LockItem
     */
    public static LockItem fromJSON(JSONObject _obj) {
        String lockBillKey = null;
        // A missing key leaves the matching field null.
        if(_obj.has("LockBillKey")){
            lockBillKey=_obj.getString("LockBillKey");
        }
        String lockDescription=null;
        if(_obj.has("LockBillDiscription")){
            lockDescription = _obj.getString("LockBillDiscription");
        }
        String lockMode = null;
        if(_obj.has("LockMode")) {
            lockMode = _obj.getString("LockMode");
        }
        String lockObjectKey = null;
        if(_obj.has("LockObjectKey")) {
            lockObjectKey = _obj.getString("LockObjectKey");
        }
        Long[] lockValue = null;
        if(_obj.has("LockValue")) {
            // LockValue is parsed only when present: an absent key gives null, and an empty string
            // gives a zero-length array.
            lockValue = parseLockValue(_obj.getString("LockValue"));
        }
        ActiveFormContext lockViewerContent = null;
        if(_obj.has("LockViewerContent")) {
            lockViewerContent = ActiveFormContext.fromJSON(_obj.getJSONObject("LockViewerContent"));
        }

        return new LockItem(lockViewerContent, lockBillKey, lockObjectKey, lockValue, lockMode, lockDescription);
    }

    /**
     * LockItem 转换为json
     */
    public static JSONObject toJSON(LockItem _lockItem) {
        JSONObject obj = new JSONObject();
        // org.json's put removes the key when the value is null, so a null bill key, description,
        // mode or object key is simply absent from the JSON and reads back as null.
        obj.put("LockBillKey", _lockItem.getLockBillKey());
        obj.put("LockBillDiscription", _lockItem.getLockDescription());
        obj.put("LockMode",_lockItem.getLockMode());
        obj.put("LockObjectKey", _lockItem.getLockObjectKey());
        // LockValue is always written as a string, and a null array is written as "".
        obj.put("LockValue", _lockItem.getStringLockValue());
        obj.put("LockViewerContent", ActiveFormContext.toJSON(_lockItem.getLockViewerContent()));

        return obj;
    }

    /**
     * Splits on commas and parses each part as a Long. For example, "1,2,3" gives [1, 2, 3]. An
     * empty string gives an empty array, and a non-numeric part throws NumberFormatException.
     */
    private static Long[] parseLockValue(String lockValue) {
        Long[] longs = null;
        if(lockValue.isEmpty()) {
            return new Long[0];
        }
        // split drops trailing empty parts, so "1,2," gives [1, 2]; "1,,2" has an empty middle
        // part, and Long.valueOf throws on it.
        String[] firstStage = lockValue.split(",");
        longs = new Long[firstStage.length];

        for(int i = 0; i < firstStage.length; i++) {
            longs[i] = Long.valueOf(firstStage[i]);
        }

        return longs;
    }
}
