/*
 * Describes a Gantt table: its table key, an optional drag-progress flag, column and row
 * collections, a relationship, and row click and double-click scripts. Loading goes through
 * createChildMetaObject, which creates a fresh child for each recognised tag and stores it in the
 * matching field. getChildMetaObjects then reports the five children in a fixed order. clone
 * copies the key and flag and deep-clones each non-null child, while newInstance gives a blank
 * table.
 */
package com.vellelia.yigo.meta.form.component.control.gantt;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaGanttTable extends AbstractMetaObject {

    public static final String TAG_NAME = "GanttTable";
    private String tableKey = "";
    /**
     * A Boolean rather than a boolean, so null can mean the flag was never set, as distinct from
     * true or false.
     */
    private Boolean dragProgress = null;
    private MetaGanttColumnCollection columnCollection = null;
    private MetaGanttRowCollection rowCollection = null;
    private MetaRelationship relationship = null;
    private MetaBaseScript rowClick = null;
    private MetaBaseScript rowDblClick = null;

    public MetaGanttTable() {
    }

    public void setRowClick(MetaBaseScript rowClick) {
        this.rowClick = rowClick;
    }

    public MetaBaseScript getRowClick() {
        return rowClick;
    }

    public void setRowDblClick(MetaBaseScript rowDblClick) {
        this.rowDblClick = rowDblClick;
    }

    public MetaBaseScript getRowDblClick() {
        return rowDblClick;
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    public String getTableKey() {
        return tableKey;
    }

    public Boolean getDragProgress() {
        return dragProgress;
    }

    public void setDragProgress(Boolean dragProgress) {
        this.dragProgress = dragProgress;
    }

    public MetaRelationship getRelationship() {
        return relationship;
    }

    public void setRelationship(MetaRelationship relationship) {
        this.relationship = relationship;
    }

    public void setColumnCollection(MetaGanttColumnCollection columnCollection) {
        this.columnCollection = columnCollection;
    }

    public MetaGanttColumnCollection getColumnCollection() {
        return columnCollection;
    }

    public void setRowCollection(MetaGanttRowCollection rowCollection) {
        this.rowCollection = rowCollection;
    }

    public MetaGanttRowCollection getRowCollection() {
        return rowCollection;
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> list) {
        // The order is columns, rows, relationship, click script, then double-click script; any of
        // these may still be null here, and null entries are passed to addAll as they are.
        addAll(list, new Object[]{columnCollection, rowCollection, relationship, this.rowClick, this.rowDblClick});
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType)
            throws MetaException {
        AbstractMetaObject metaObject = null;
        // Each recognised tag replaces its field with a new, empty object, so a repeated tag keeps
        // only the last one; other tags return null and change nothing.
        if ("GanttColumnCollection".equals(tagName)) {
            columnCollection = new MetaGanttColumnCollection();
            metaObject = columnCollection;
        } else if ("GanttRowCollection".equals(tagName)) {
            rowCollection = new MetaGanttRowCollection();
            metaObject = rowCollection;
        } else if ("Relationship".equals(tagName)) {
            relationship = new MetaRelationship();
            metaObject = relationship;
        } else if ("RowClick".equals(tagName)) {
            // Unlike the other children, the script objects are constructed with a name, and that
            // name matches their tag.
            rowClick = new MetaBaseScript("RowClick");
            metaObject = rowClick;
        } else if ("RowDblClick".equals(tagName)) {
            rowDblClick = new MetaBaseScript("RowDblClick");
            metaObject = rowDblClick;
        }
        return metaObject;
    }

    @Override
    public AbstractMetaObject clone() {
        MetaGanttTable newObject = new MetaGanttTable();
        newObject.setTableKey(this.tableKey);
        // Boolean values are immutable, so sharing the reference gives the copy an independent
        // flag; null stays null.
        newObject.setDragProgress(this.dragProgress);
        // Each child is deep-cloned and cast back to its own type; a null child stays null rather
        // than being cloned.
        newObject.setColumnCollection(this.columnCollection == null ? null : (MetaGanttColumnCollection) this.columnCollection.clone());
        newObject.setRowCollection(this.rowCollection == null ? null : (MetaGanttRowCollection) this.rowCollection.clone());
        newObject.setRelationship(this.relationship == null ? null : (MetaRelationship) this.relationship.clone());
        newObject.setRowClick(this.rowClick == null ? null : (MetaBaseScript) this.rowClick.clone());
        newObject.setRowDblClick(this.rowDblClick == null ? null : (MetaBaseScript) this.rowDblClick.clone());
        return newObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        // Returns a blank table with default values, not a copy; use clone for a copy.
        return new MetaGanttTable();
    }
}
