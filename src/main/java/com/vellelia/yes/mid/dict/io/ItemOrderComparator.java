/*
 * Orders items by where each item's ID sits in the given list, so order [30, 10, 20] sorts items
 * as 30, 10, 20; an ID missing from the list gets index -1 and sorts first.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yigo.struct.dict.Item;

import java.util.Comparator;
import java.util.List;

final class ItemOrderComparator implements Comparator {

    private DictDBIO dictIO;

    private List order;

    ItemOrderComparator(DictDBIO _dictIO, List _order) {
        dictIO = _dictIO;
        order = _order;
    }

    @Override
    public final int compare(Object _o1, Object _o2) {
        Item item1 = (Item) _o1;
        Item item2 = (Item) _o2;
        long oid1 = item1.getID();
        long oid2 = item2.getID();
        int index1 = order.indexOf(oid1);
        int index2 = order.indexOf(oid2);
        return index1 == index2 ? 0 : (index1 > index2 ? 1 : -1);
    }

}
