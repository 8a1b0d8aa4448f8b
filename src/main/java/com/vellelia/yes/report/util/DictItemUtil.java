/*
 * Numbers the items of a DictTree in depth-first pre-order into a DictItemOrderTable, keyed by
 * item OID. Keys 0 and -1 get the starting index 0, and each item then gets the next number from 1
 * on, with a parent numbered before its children. For a root with children A (which has child A1)
 * and B, the result is A=1, A1=2, B=3.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yes.report.struct.DictItem;
import com.vellelia.yes.report.struct.DictItemOrderTable;
import com.vellelia.yes.report.struct.DictTree;

public class DictItemUtil {
    private DictTree tree = null;
    private int index = 0;

    public DictItemUtil() {
    }

    public DictItemUtil(DictTree tree) {
        this.tree = tree;
    }

    public void fillItemOrder(DictItemOrderTable table) {
        table.put(0L, index);
        table.put(-1L, index);

        try {
            loadChildItemOrder(table, tree.getRoot());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadChildItemOrder(DictItemOrderTable table, DictItem parent) throws Throwable {
        int size = parent.size();

        for (int i = 0; i < size; i++) {
            DictItem item = parent.get(i);
            table.put(item.getOID(), ++index);
            loadChildItemOrder(table, item);
        }
    }
}
