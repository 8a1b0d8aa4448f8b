/*
 * Orders Long values ascending via Long.compareTo; BatchMidMap sorts its OIDs with it.
 */
package com.vellelia.yigo.mid.map;

import java.util.Comparator;

/**
 * 定义的Long型比较器
 *
 */
final class LongComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return ((Long) o1).compareTo((Long) o2);
    }
}
