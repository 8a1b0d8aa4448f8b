/*
 * Derives, from a data object's table metadata, the chain of ancestor tables for each table, and
 * answers whether one table lies above or below another. Each TableRelation is built once per
 * MetaDataObject and kept in a static cache. A metadata change listener clears the entry for one
 * object or the whole cache. The constructor fills relations with each table's ancestor chain,
 * ordered from the top table down to the direct parent, and relation and getParentTableKeys only
 * read that map.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 子表，后边简称“表”
 * 根据元数据查找父子表关系，内部缓存
 */
public class TableRelation {
    /**
     * The cache is a synchronized HashMap. It is keyed by the data-object instance and cleared by
     * metadata change notices.
     */
    private static final Map<MetaDataObject, TableRelation> cache = Collections.synchronizedMap(new HashMap<>());

    /**
     * @param dataObject  元数据对像
     * @return 表关系，内部建立缓存
     */
    public static TableRelation getTableRelation(MetaDataObject dataObject) {
        // Built on first request and reused for the same data object until a change notice removes
        // it.
        TableRelation relation = cache.get(dataObject);
        if (relation == null) {
            relation = new TableRelation(dataObject);
            cache.put(dataObject, relation);
        }
        return relation;
    }

    /**
     * Maps a table key to its ancestors, top first; the value is null for a table with no parent.
     */
    private Map<String, String[]> relations = new HashMap<>();

    private String mainTableKey;

    static {
        // 元数据更新刷新缓存
        MetaObjectChange.register(new IMetaObjectChangeListener() {
            @Override
            public void changeMetaForm(MetaForm form) throws Throwable {
                // A form change drops the relation of the form's data object, if the form has a
                // data source.
                MetaDataSource dataSource = form.getDataSource();
                if (dataSource != null) {
                    cache.remove(dataSource.getDataObject());
                }
            }

            @Override
            public void changeMetaDataObject(MetaDataObject dataObject) throws Throwable {
                cache.remove(dataObject);
            }

            @Override
            public void changeMetaAll() {
                cache.clear();
            }

        });
    }

    /**
     * 获取所有的节点和父节点列表，内部递归缓存
     *
     * @param dataObject 元数据对像
     */
    public TableRelation(MetaDataObject dataObject) {
        mainTableKey = dataObject.getMainTableKey();
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        if (tableCollection != null) {
            for (Iterator iterator = tableCollection.iterator(); iterator.hasNext();) {
                MetaTable table = (MetaTable) iterator.next();
                String tableKey = table.getKey();
                String parentKey = table.getParentKey();
                // A non-head table without a parent key is treated as a child of the main table,
                // while a head table keeps no parent and gets a null chain.
                if ((parentKey == null || parentKey.length() == 0) && !table.isHead()) {
                    parentKey = dataObject.getMainTableKey();
                }
                relations.put(tableKey, buildParentChain(tableCollection, parentKey));
            }
        }
    }

    /**
     * 递归查找父表链，一级一级找父表
     *
     * @param tableCollection  表集合
     * @param parentKey        直接父表
     * @return 从最上级表到parentKey的表key数组，parentKey为空时返回null
     */
    private String[] buildParentChain(MetaTableCollection tableCollection, String parentKey) {
        if (parentKey == null || parentKey.length() == 0) {
            return null;
        }
        String[] parents;
        // A chain already stored for the parent is reused; otherwise the parent's own ancestors
        // are found by recursion.
        if (relations.containsKey(parentKey)) {
            parents = relations.get(parentKey);
        } else {
            // A non-head parent with no parent key of its own is a child of the main table, as in
            // the constructor.
            MetaTable parent = tableCollection.get(parentKey);
            String grandKey = parent.getParentKey();
            // The main table is never made its own parent, which ends the recursion there.
            if ((grandKey == null || grandKey.length() == 0) && !parent.isHead() && !parentKey.equals(mainTableKey)) {
                grandKey = mainTableKey;
            }
            parents = buildParentChain(tableCollection, grandKey);
        }
        if (parents == null) {
            return new String[]{parentKey};
        }
        // Example: with head H, A under H and B under A, for B the parentKey is A, A's chain is
        // [H], and the result is [H, A].
        int count = parents.length;
        String[] chain = new String[count + 1];
        System.arraycopy(parents, 0, chain, 0, count);
        chain[count] = parentKey;
        return chain;
    }


    /**
     * 上下级关系
     */
    public static enum Relation {
        parent,// 上级表
        son,// 当前表的下级表
        noRelation// 不是上下级
    }

    /**
     * 找出影响-被影响方
     *
     * @param tableKeyA 表1
     * @param tableKeyB 表2
     * @return 上下级还是没有
     */
    public Relation relation(String tableKeyA, String tableKeyB) {
        // son means tableKeyA lies below tableKeyB, and parent means it lies above; an unknown key
        // has a null chain, which ArrayUtils.contains treats as empty.
        if (ArrayUtils.contains(relations.get(tableKeyA), tableKeyB)) {
            return Relation.son;
        } else if (ArrayUtils.contains(relations.get(tableKeyB), tableKeyA)) {
            return Relation.parent;
        } else {
            return Relation.noRelation;
        }
    }

    /**
     * 获取所有的上级表
     *
     * @param tableKey 表1
     */
    public String[] getParentTableKeys(String tableKey) {
        // Returns null for a top table or an unknown key.
        return relations.get(tableKey);
    }

}
