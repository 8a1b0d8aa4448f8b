/*
 * Splits an inclusive range of report pages into separate page sets, one per group key that the
 * subclass supplies, and gives each set the source title. The map keeps groups in the order their
 * keys first appear, and pages within a group keep their source order.
 */
package com.vellelia.yes.report.print.paper.group;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;

import java.util.LinkedHashMap;

public abstract class AbstractPrintOrderGroup {

    public LinkedHashMap<Object, OutputPageSet> build(OutputPageSet pageSet, int from, int to) {
        LinkedHashMap<Object, OutputPageSet> groupMap = new LinkedHashMap<Object, OutputPageSet>();
        int size = pageSet.size(); // 所有报表页
        if (size == 0) {
            return groupMap;
        }
        if (from < 0) {
            from = 0;
        }
        // Bounds are clamped, not rejected: with 5 pages, from -2 and to 9, pages 0 to 4 are
        // scanned. If from ends up greater than to, the map is returned empty.
        if (to > size - 1) {
            to = size - 1;
        }
        
        for (int i = from; i <= to; i++) {
            OutputPage page = pageSet.get(i);
            Object groupKey = getGroupKey(page);
            OutputPageSet groupPageSet = groupMap.get(groupKey);
            if (groupPageSet == null) { // 第一次进来后，先创建，然后进行缓存
                groupPageSet = createPageSet(pageSet.getTitle());
                groupMap.put(groupKey, groupPageSet);
            }
            groupPageSet.add(page);
        }
        return groupMap;
    }

    private OutputPageSet createPageSet(String title) {
        OutputPageSet pageSet = new OutputPageSet();
        pageSet.setTitle(title);
        return pageSet;
    }
    
    protected abstract Object getGroupKey(OutputPage page);

}
