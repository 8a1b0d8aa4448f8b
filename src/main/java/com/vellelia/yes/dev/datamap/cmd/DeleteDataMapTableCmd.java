/*
 * Deleting a whole data-map table with all its fields and links is an undoable command here. doCmd
 * first, for a target table, records the source tables whose meta points at it, then collects
 * every link of every field, saving the meta source entry of each link arriving from a source
 * field, and finally removes the fields and the table. undoCmd restores those target keys, re-adds
 * the table, rebuilds each field view in saved order with its meta entries, then redraws the links
 * between fields found again by key and copies the saved settings back. undoCmd depends on the
 * lists filled by doCmd.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapBase;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseField;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseObject;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseTable;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackField;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackTable;
import com.vellelia.yes.dev.datamap.pane.DataMapLink;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceField;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceObject;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceTable;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetField;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;
import java.util.HashMap;

public class DeleteDataMapTableCmd implements ICmd {
    private ArrayList<DataMapLink> linkArray = null;
    /**
     * Holds the old field views, used as templates when undo rebuilds new ones.
     */
    private ArrayList<DataMapBaseField> fieldArray = null;
    private DataMapBaseTable dataMapTable;
    private DataMapDesignCanvas canvas;
    /**
     * Source tables whose meta target table key named this table; filled only for target tables.
     */
    private ArrayList<DataMapSourceTable> srcTableArray;
    /**
     * Keyed by meta source definition, "-", target field key, so "Qty" feeding "Amount" is stored
     * as "Qty-Amount".
     */
    private HashMap<String, MetaSourceField> srcFieldMap;

    public DeleteDataMapTableCmd(DataMapDesignCanvas canvas, DataMapBaseTable table) {
        this.canvas = canvas;
        this.dataMapTable = table;
        this.fieldArray = new ArrayList();
        this.srcTableArray = new ArrayList();
        this.srcFieldMap = new HashMap();
    }

    public boolean doCmd() {
        int i;
        DataMapBase object;
        if (this.dataMapTable instanceof DataMapTargetTable) {
            // Remember the source tables that point at this target table
            for(i = 0; i < this.canvas.getObjectArray().size(); ++i) {
                if ((object = this.canvas.getObject(i)) instanceof DataMapSourceObject) {
                    for (DataMapBaseTable tab : ((DataMapSourceObject)object).getTableArray()) {
                        // Keys are compared ignoring case.
                        if (((MetaSourceTable)tab.getMetaObject()).getTargetTableKey().equalsIgnoreCase(((DataMapTargetTable)this.dataMapTable).getKey())) {
                            this.srcTableArray.add((DataMapSourceTable)tab);
                        }
                    }
                    // The loop stops after the first DataMapSourceObject on the canvas, so only
                    // that object's tables are checked.
                    break;
                }
            }
        }

        this.fieldArray.clear();
        // A separate list of the current field references, so undo still has them after the table
        // is emptied.
        this.fieldArray.addAll(this.dataMapTable.getFieldArray());
        this.linkArray = new ArrayList();

        // Fields are walked from last to first, so links of the last field come first in the link
        // list.
        for(i = this.fieldArray.size() - 1; i >= 0; --i) {
            DataMapLink link;
            DataMapBaseField field = this.fieldArray.get(i);

            int j;
            for(j = 0; j < field.getInLinkArray().size(); ++j) {
                link = field.getInLinkArray().get(j);
                this.linkArray.add(link);
                if (link.getFromField() instanceof DataMapSourceField) {
                    DataMapSourceField fromField = (DataMapSourceField)link.getFromField();
                    // The cast expects a link from a source field to end at a target field.
                    DataMapTargetField toField = (DataMapTargetField)link.getToField();
                    MetaSourceField metaSourceField = fromField.getMetaSourceField(toField.getDefinition(), toField.getTable().getKey());
                    // undoCmd rebuilds this key from the new link's meta source field to find
                    // these saved settings.
                    this.srcFieldMap.put(metaSourceField.getDefinition() + "-" + metaSourceField.getTargetFieldKey(), metaSourceField);
                }
            }

            for(j = 0; j < field.getOutLinkArray().size(); ++j) {
                link = field.getOutLinkArray().get(j);
                this.linkArray.add(link);
            }
        }

        // Fields are removed from last to first, after all links have been recorded.
        for(i = this.fieldArray.size() - 1; i >= 0; --i) {
            this.fieldArray.get(i).removeField();
        }

        this.dataMapTable.remove();
        return true;
    }

    public void undoCmd() {
        if (this.dataMapTable instanceof DataMapTargetTable) {
            for (DataMapSourceTable srcTable : this.srcTableArray) {
                String targetTableKey = ((DataMapTargetTable)this.dataMapTable).getKey();
                // The same table key is written back to each recorded source table before the
                // table itself is re-added.
                srcTable.getMetaSourceTable().setTargetTableKey(targetTableKey);
            }
        }

        // The table must be back on the canvas before links are redrawn, since getField finds
        // fields only through canvas objects.
        this.dataMapTable.reAdd();
        AbstractMetaObject metaObj2 = this.dataMapTable.getMetaObject();
        MetaColumn column = null;

        int i;
        for(i = 0; i < this.fieldArray.size(); ++i) {
            DataMapBaseField dataMapBaseField = this.fieldArray.get(i);
            DataMapBaseField field = null;
            AbstractMetaObject metaObj = dataMapBaseField.getMetaObject();
            String caption = null;
            String key = null;
            // Key and caption come from the meta column for the definition, falling back to the
            // definition itself.
            column = this.dataMapTable.getMetaTable().get(dataMapBaseField.getDefinition());
            if (column != null) {
                key = column.getKey();
                caption = column.getCaption();
            } else {
                key = dataMapBaseField.getDefinition();
                caption = dataMapBaseField.getDefinition();
            }

            if (this.dataMapTable instanceof DataMapSourceTable) {
                field = new DataMapSourceField((DataMapSourceTable)this.dataMapTable, (MetaSourceField)metaObj, key, caption, this.canvas);
                ArrayList srcFieldArray = ((DataMapSourceField)dataMapBaseField).getMetaSourceFieldArray();

                // Each saved meta source entry is appended to the end of the meta table, in saved
                // field order.
                for(int j = 0; j < srcFieldArray.size(); ++j) {
                    ((MetaSourceTable)metaObj2).add((MetaSourceField)srcFieldArray.get(j));
                }

                ((DataMapSourceField)field).getMetaSourceFieldArray().clear();
                ((DataMapSourceField)field).getMetaSourceFieldArray().addAll(srcFieldArray);
            } else if (metaObj2 instanceof MetaTargetTable) {
                ((MetaTargetTable)metaObj2).add((MetaTargetField)metaObj);
                field = new DataMapTargetField((DataMapTargetTable)this.dataMapTable, (MetaTargetField)metaObj, key, caption, this.canvas);
            } else if (metaObj2 instanceof MetaFeedbackTable) {
                ((MetaFeedbackTable)metaObj2).add((MetaFeedbackField)metaObj);
                field = new DataMapFeedbackField((DataMapFeedbackTable)this.dataMapTable, (MetaFeedbackField)metaObj, key, caption, this.canvas);
            }

            // The column may be null when no meta column exists for the definition.
            field.setMetaColumn(column);
            field.setType(dataMapBaseField.getType());
            // Appending in saved order gives the rebuilt table its fields in the original order.
            this.dataMapTable.addField(field);
        }

        for(i = 0; i < this.linkArray.size(); ++i) {
            DataMapLink link = this.linkArray.get(i);
            DataMapLink newLink = new DataMapLink(this.canvas, link.getType());
            // Lookup by table key and definition binds links to the new field views and to fields
            // of other tables still on the canvas.
            DataMapBaseField field1 = this.getField(link.getFromField().getTable().getKey(), link.getFromField().getDefinition());
            DataMapBaseField field2 = this.getField(link.getToField().getTable().getKey(), link.getToField().getDefinition());
            newLink.setFromField(field1, -1.0D, -1.0D);
            newLink.setToField(field2, false);
            if (newLink.getFromField() instanceof DataMapSourceField) {
                DataMapSourceField fromField = (DataMapSourceField)newLink.getFromField();
                DataMapTargetField toField = (DataMapTargetField)newLink.getToField();
                MetaSourceField metaSourceField = fromField.getMetaSourceField(toField.getDefinition(), toField.getTable().getKey());
                MetaSourceField srcField;
                // Settings return only for links whose key was saved; editability is set first
                // because access control is derived from it.
                if ((srcField = this.srcFieldMap.get(metaSourceField.getDefinition() + "-" + metaSourceField.getTargetFieldKey())) != null) {
                    metaSourceField.setEditable(srcField.isEditable());
                    if (newLink.getToField().getMetaColumn() != null) {
                        // The target column's access control becomes the opposite of editability,
                        // and the target object is flagged for saving.
                        newLink.getToField().getMetaColumn().setAccessControl(!metaSourceField.isEditable());
                        this.canvas.getDesignAspect().setNeedSaveTargetObject(true);
                    }

                    metaSourceField.setCondition(srcField.getCondition());
                    metaSourceField.setRefFieldKey(srcField.getRefFieldKey());
                }
            }
        }

        DataMapBaseTable table = this.dataMapTable;
        // The owning object grows to at least its preferred size but never shrinks before layout
        // is recalculated.
        table.getObject().setWidth(Math.max(table.getObject().getWidth(), table.getObject().prefWidth(-1)));
        table.getObject().setHeight(Math.max(table.getObject().getHeight(), table.getObject().prefHeight(-1)));
        table.getObject().calcLayout();
    }

    /**
     * Scans every DataMapBaseObject on the canvas and returns the field from the first table whose
     * key matches ignoring case and that holds the field key; returns null if none does.
     */
    private DataMapBaseField getField(String tableKey, String fieldKey) {
        for (DataMapBase object : this.canvas.getObjectArray()) {
            if (object instanceof DataMapBaseObject) {
                DataMapBaseObject baseObj = (DataMapBaseObject)object;
                for (DataMapBaseTable table : baseObj.getTableArray()) {
                    DataMapBaseField field;
                    if (table.getKey().equalsIgnoreCase(tableKey) && (field = table.getField(fieldKey)) != null) {
                        return field;
                    }
                }
            }
        }

        return null;
    }
}
