/*
 * Turns a form's query condition items into a ConditionPairTable grouped by table key.
 * AdvancedQueryHandle first runs prepareConditionItems once per ConditionParas, guarded by its
 * transed flag. That pass attaches each item's MetaCondition from its form component and appends
 * extra items for further condition targets. The handler then files every item whose component has
 * a condition into flat or sub-table pair lists, pairing grouped items as head and tail, builds
 * the pair map and files the high items by table key. Both passes read the FieldsAdvancedQueryJson
 * context parameter to decide which columns use a cloned condition.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.struct.condition.ConditionPair;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.CompConditionItem;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.ConditionParas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AdvancedQueriesUtil {
    /**
     * Returns null when condParas is null. Otherwise the table holds one pair list per table key,
     * one sub-table map per table key for items with a sub-table key, and one high list per table
     * key. Each item's key must resolve to a component, since getCondition is read on it directly.
     */
    public static ConditionPairTable AdvancedQueryHandle(MetaForm form, ConditionParas condParas, DefaultContext defaultContext) throws Throwable{
        if (condParas == null) {
            return null;
        }
        // Preparation changes condParas by appending items and setting the transed flag, so a
        // second call with the same object skips it and the extra items are not appended twice.
        if (!condParas.isTransed()) {
            prepareConditionItems(form, condParas, defaultContext);
        }
        ConditionPairTable table = new ConditionPairTable();
        // Keyed by tableKey + "_" + group, so items with the same group name under one table key
        // share a single ConditionPair, even across different sub-table keys; the pair is added to
        // a list only when first created.
        StringHashMap<ConditionPair> groupConditionMap = new StringHashMap<>();

        ArrayList<ConditionPair> conditionList = null;
        StringHashMap<ArrayList<ConditionPair>> subConditionMap = null;
        // size() here counts the items that preparation appended for extra targets as well as the
        // original ones.
        for (int i = 0; i < condParas.size(); i++) {
            ConditionItem item = condParas.get(i);
            String group = item.getGroup();
            String tableKey = item.getTableKey();
            String subTableKey = item.getSubTableKey();
            String columnKey = item.getKey();
            MetaComponent component = form.componentByKey(columnKey);
            MetaCondition metaCondition = null;
            // Items whose component has no condition are left out of the table entirely.
            if (component.getCondition() != null) {
                Object jsonObj = defaultContext.getPara("FieldsAdvancedQueryJson");
                boolean needCustom = false;
                if (jsonObj instanceof JSONObject) {
                    needCustom = ((JSONObject) jsonObj).has(columnKey);
                }
                if (needCustom) {
                    metaCondition = (MetaCondition) component.getCondition().depthClone();
                    metaCondition.setSign(10);
                }

                // A non-empty sub-table key sends the item into the nested map tableKey ->
                // subTableKey -> list; otherwise it goes into the table key's flat list.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(subTableKey)) {
                    subConditionMap = table.getSubPairList(tableKey);
                    if (subConditionMap == null) {
                        subConditionMap = new StringHashMap<>();
                        table.addSubPairList(tableKey, subConditionMap);
                    }
                    ArrayList<ConditionPair> subPairList = subConditionMap.get(subTableKey);
                    if (!subConditionMap.containsKey(subTableKey)) {
                        subPairList = new ArrayList<>();
                        subConditionMap.put(subTableKey, subPairList);
                    }
                    conditionList = subPairList;
                    // Grouped items share one pair: in table "T", an item of group "g1" with
                    // isGroupHead true becomes the head and one with false becomes the tail of the
                    // pair stored under "T_g1". A later item of the same role replaces the earlier
                    // one.
                    if (group != null && group.length() > 0) {
                        ConditionPair groupItem = groupConditionMap.get(tableKey + "_" + group);
                        if (groupItem == null) {
                            groupItem = new ConditionPair();
                            groupConditionMap.put(tableKey + "_" + group, groupItem);
                            conditionList.add(groupItem);
                        }
                        if (item.isGroupHead())
                            groupItem.setHead(item);
                        else
                            groupItem.setTail(item);
                    } else
                        conditionList.add(new ConditionPair(item));
                } else {
                    ArrayList<ConditionPair> itemPairList = table.getPairList(tableKey);
                    if (itemPairList == null) {
                        itemPairList = new ArrayList<>();
                        table.addPairList(tableKey, itemPairList);
                    }
                    conditionList = itemPairList;
                    if (group != null && group.length() > 0) {
                        ConditionPair groupItem = groupConditionMap.get(tableKey + "_" + group);
                        if (groupItem == null) {
                            groupItem = new ConditionPair();
                            groupConditionMap.put(tableKey + "_" + group, groupItem);
                            conditionList.add(groupItem);
                        }
                        if (item.isGroupHead())
                            groupItem.setHead(item);
                        else
                            groupItem.setTail(item);
                    } else
                        conditionList.add(new ConditionPair(item));
                }
            }
        }

        // Called once every pair list has been filled, before the high items are added.
        table.buildPairMap();
        ArrayList<CompConditionItem> conditionHighList = null;
        // construct high condition table
        for (int i = 0; i < condParas.getHighItemsSize(); i++) {
            // High items skip the component lookup and grouping; each one is appended to the high
            // list of its own table key, created on first use.
            final CompConditionItem item = condParas.getHighItem(i);
            final String tableKey = item.getTableKey();
            conditionHighList = table.getHighList(tableKey);
            if (conditionHighList == null) {
                conditionHighList = new ArrayList<CompConditionItem>();
                table.addHighList(tableKey, conditionHighList);
            }
            conditionHighList.add(item);
        }

        return table;
    }



    /**
     * Returns the text after the last slash, so "a/b/c" gives "c". A string with no slash, or one
     * ending in a slash, gives an empty string.
     */
    private static String lastPathSegment(String in) {
        int lastSlashIndex = in.lastIndexOf("/");
        if (lastSlashIndex == -1) {
            return "";
        } else {
            return in.substring(lastSlashIndex + 1, in.length());
        }
    }

    /**
     * Attaches a MetaCondition to each item whose component has one. For conditions with targets,
     * the first target rewrites the item itself and each further target becomes an appended clone.
     * itemCount is read before the loop, so the appended clones are never processed themselves.
     */
    private static void prepareConditionItems(MetaForm form, ConditionParas mainCondition, DefaultContext defaultContext) throws Throwable{
        mainCondition.setTransed(true);
        int itemCount = mainCondition.size();
        MetaComponent component = null;
        List<ConditionItem> subList = new ArrayList<ConditionItem>();

        for (int j = 0; j < itemCount; j++) {
            MetaCondition metaCondition = null;
            ConditionItem mainConditionItem = mainCondition.get(j);
            String columnKey = mainConditionItem.getKey();
            component = form.componentByKey(columnKey);
            boolean advanceQuery = false;
            // When the component has no condition, metaCondition stays null and the item is
            // skipped.
            if (component.getCondition() != null) {
                // A column named as a key in a FieldsAdvancedQueryJson JSONObject gets a deep
                // clone with sign 10, so setting the sign leaves the component's condition as it
                // is. Any other parameter value, or none, keeps the component's own condition.
                Object jsonObj = defaultContext.getPara("FieldsAdvancedQueryJson");
                boolean needCustom = false;
                if (jsonObj instanceof JSONObject) {
                    needCustom = ((JSONObject) jsonObj).has(columnKey);
                }

                if (needCustom) {
                    advanceQuery = true;
                    metaCondition = (MetaCondition) component.getCondition().depthClone();
                    metaCondition.setSign(10);
                } else {
                    metaCondition = component.getCondition();
                }
            }
            // The meta object is set before the null check, so items without a condition carry
            // null.
            mainConditionItem.setMetaObject(metaCondition);
            if (metaCondition == null) {
                continue;
            }
            boolean assigned = false;
            // A condition with its own table key makes the main item take the condition's values
            // directly and marks it assigned. As a result, every target then produces an appended
            // clone instead of rewriting the main item.
            if (StringUtils.isNotEmpty(metaCondition.getTableKey())) {
                ConditionItem item = mainConditionItem;
                // The column key is read before copyValue so that it can be restored afterwards
                // for type 241.
                String columKey = mainConditionItem.getColumnKey();
                item.copyValue(metaCondition);
                if (item.getType() == 241) {
                    // 图片类型字段保留原有的列键
                    if (!columKey.isEmpty()) {
                        item.setColumnKey(columKey);
                    }
                }
                assigned = true;
            }
            Iterator<MetaConditionTarget> iterator1 = metaCondition.getTargets().iterator();
            while (true) {
                boolean condition1 = iterator1.hasNext();
                if (!condition1) {
                    break;
                }
                MetaConditionTarget target2 = iterator1.next();
                // Columns with a custom condition apply no target: the loop ends before the first
                // target changes anything.
                if (advanceQuery) {
                    break;
                }
                ConditionItem subConditionItem;
                // Example: a condition without a table key and targets A, B and C rewrites the
                // main item for A and appends clones for B and C. With a table key, it appends
                // three clones.
                if (assigned) {
                    subConditionItem = mainConditionItem.clone();
                } else {
                    subConditionItem = mainConditionItem;
                }
                subConditionItem.copyValue(metaCondition);
                subConditionItem.setTableKey(target2.getTableKey());
                subConditionItem.setColumnKey(target2.getColumnKey());
                subConditionItem.setTarget(target2.getTarget());
                if (assigned) {
                    subList.add(subConditionItem);
                }
                assigned = true;
            }
        }
        ConditionItem subConditionItem;
        // Clones are appended after all original items, in the order they were collected.
        for (Iterator iterator = subList.iterator(); iterator.hasNext(); ) {
            subConditionItem = (ConditionItem) iterator.next();
            mainCondition.add(subConditionItem);
        }
    }
}
