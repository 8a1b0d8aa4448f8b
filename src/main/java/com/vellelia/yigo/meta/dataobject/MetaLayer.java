/*
 * Describes a layer through an item key, a relation kind, a table key, a column key and an
 * optional filter child. Relations are stored as ints, and two static helpers convert them to and
 * from the strings Contain and Belong. The filter is created when a Filter tag is parsed and
 * reported through getChildMetaObjects. clone copies every field and clones the filter as well.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;

import java.util.LinkedList;

public class MetaLayer extends AbstractMetaObject {

    /**
     * Relation codes. NONE is the default and the fallback for unrecognised text or codes.
     */
    public static final int RELATION_NONE = 0;
    public static final int RELATION_CONTAIN = 1;
    public static final int RELATION_BELONG = 2;

    public static final String TAG_NAME = "Layer";

    private String itemKey = "";// @_Itemkey

    private MetaFilter filter = null;// Filter

    private int relation = RELATION_NONE; // @Relation

    private String tableKey = ""; // @TableKey
    private String columnKey = ""; // @ColumnKey

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * The match ignores case: "contain" gives 1, "BELONG" gives 2, and any other text, including
     * empty, gives 0. A null argument throws NullPointerException at the first call.
     */
    public static int parseRelation(String relation) {
        if (relation.equalsIgnoreCase("Contain")) {
            return RELATION_CONTAIN;
        } else if (relation.equalsIgnoreCase("Belong")) {
            return RELATION_BELONG;
        }
        return RELATION_NONE;
    }

    /**
     * Inverse of parseRelation, except that RELATION_NONE and any unknown code give "". Parsing
     * that back yields RELATION_NONE again, so 0 round-trips.
     */
    public static String getRelationStr(int relationType) {
        if (relationType == RELATION_CONTAIN) {
            return "Contain";
        } else if (relationType == RELATION_BELONG) {
            return "Belong";
        }
        return "";
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    public String getTableKey() {
        return tableKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public String getColumnKey() {
        return columnKey;
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> children) {
        // Only a non-null filter is listed, so a layer without a filter reports no children.
        if (this.filter != null) {
            children.add(this.filter);
        }
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tagName, Object attribute, int addtionInf)
            throws MetaException {
        AbstractMetaObject resultMetaObject = null;
        if ("Filter".equals(tagName)) {
            // A second Filter tag replaces the filter already held. Other tags return null.
            this.filter = new MetaFilter();
            resultMetaObject = this.filter;
        }
        return resultMetaObject;
    }

    @Override
    public boolean needPreLoad() {
        // Always reports that this object needs pre-loading.
        return true;
    }

    public void setFilter(MetaFilter filter) {
        this.filter = filter;
    }

    public MetaFilter getFilter() {
        return this.filter;
    }

    @Override
    public AbstractMetaObject clone() {
        MetaLayer newObject = new MetaLayer();
        newObject.setItemKey(this.itemKey);
        newObject.setRelation(this.relation);
        newObject.setTableKey(this.tableKey);
        newObject.setColumnKey(this.columnKey);
        // A null filter stays null. Otherwise the copy receives filter.clone() rather than the
        // same reference.
        newObject.setFilter((this.filter == null ? null : (MetaFilter) this.filter.clone()));
        return newObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaLayer();
    }

}
