/*
 * Holds one table key and its column keys in insertion order. Each column keeps the debug info
 * from the first time it was added, because addKey ignores a column that is already present
 * (compared with equals) through a linear scan.
 */
package com.vellelia.yes.erp.scope;

import java.util.ArrayList;
import java.util.List;

class TableAndColumnKeys {

    public final String tableKey;
    public final List<KeyWithDebugInfo> keys;

    public TableAndColumnKeys(String tableKey) {
        this.tableKey = tableKey;
        this.keys = new ArrayList<>();
    }

    public void addKey(String columnKey, DebugInfos debugInfos) {
        boolean exist = false;
        for (KeyWithDebugInfo keyWithDebugInfo : keys) {
            if (keyWithDebugInfo.getKey().equals(columnKey)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            keys.add(new KeyWithDebugInfo(columnKey, debugInfos));
        }
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder(1024);
        sBuilder.append(this.tableKey).append(": ").append(this.keys);
        return sBuilder.toString();
    }

}
