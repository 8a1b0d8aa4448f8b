/*
 * Deleting one field from a data-map diagram table is an undoable command here. doCmd records
 * where the field sits in its table and every incoming and outgoing link, keeping each link's meta
 * object under a "from-to" definition key, and only then removes the field. undoCmd builds a new
 * field view of the same kind, reinserts its meta entries and the view at the saved position,
 * redraws each saved link between fields found again by table key and definition, and copies the
 * saved link settings into the new link meta. undoCmd relies on state filled by doCmd, so doCmd
 * must run first.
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
import com.vellelia.yes.dev.datamap.pane.DataMapSourceTable;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetField;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;
import java.util.HashMap;

public class DeleteDataMapFieldCmd implements ICmd {
    private DataMapDesignCanvas canvas;
    private DataMapBaseField dataMapField;
    private ArrayList<DataMapLink> linkArray;
    /**
     * Stays -1 until doCmd runs; indexOf also yields -1 if the field is not in its table's list.
     */
    private int index = -1;
    /**
     * Keyed by from-definition, "-", to-definition, so a link from "Amount" to "Total" is stored
     * as "Amount-Total"; a second link with the same pair overwrites the first.
     */
    private HashMap<String, AbstractMetaObject> metaObjectMap;

    public DeleteDataMapFieldCmd(DataMapDesignCanvas canvas, DataMapBaseField field) {
        this.canvas = canvas;
        this.dataMapField = field;
        this.linkArray = new ArrayList();
        this.metaObjectMap = new HashMap();
    }

    public boolean doCmd() {
        DataMapBaseTable table = this.dataMapField.getTable();
        // The position is read before removeField, while the field is still in the list, so undo
        // can put it back in the same place.
        this.index = table.getFieldArray().indexOf(this.dataMapField);
        // Cleared so that a do after an undo records only the current links.
        this.linkArray.clear();

        int i;
        DataMapLink link;
        for(i = 0; i < this.dataMapField.getInLinkArray().size(); ++i) {
            link = this.dataMapField.getInLinkArray().get(i);
            // undoCmd rebuilds this same key from the endpoints of the new link, so the two
            // definitions must match for the settings to be found again.
            this.metaObjectMap.put(link.getFromField().getDefinition() + "-" + link.getToField().getDefinition(), link.getMetaObject());
            this.linkArray.add(link);
        }

        for(i = 0; i < this.dataMapField.getOutLinkArray().size(); ++i) {
            link = this.dataMapField.getOutLinkArray().get(i);
            this.metaObjectMap.put(link.getFromField().getDefinition() + "-" + link.getToField().getDefinition(), link.getMetaObject());
            this.linkArray.add(link);
        }

        // Only the link references and their meta objects are held here; undo draws new links
        // rather than reusing these.
        this.dataMapField.removeField();
        return true;
    }

    public void undoCmd() {
        DataMapBaseTable table = this.dataMapField.getTable();
        int i;
        // A table left with no fields gets reAdd before any field is put back.
        if (table.getFieldCount() == 0) {
            table.reAdd();
        }

        DataMapBaseField field = null;
        AbstractMetaObject metaObj = this.dataMapField.getMetaObject();
        MetaColumn column = null;
        String caption = null;
        String key = null;
        // Key and caption come from the table's meta column for this definition; with no column,
        // both fall back to the definition itself.
        column = table.getMetaTable().get(this.dataMapField.getDefinition());
        if (column != null) {
            key = column.getKey();
            caption = column.getCaption();
        } else {
            key = this.dataMapField.getDefinition();
            caption = this.dataMapField.getDefinition();
        }

        AbstractMetaObject metaObj2 = table.getMetaObject();
        // Source tables are picked by view type, target and feedback tables by the type of the
        // table's meta object.
        if (table instanceof DataMapSourceTable) {
            field = new DataMapSourceField((DataMapSourceTable)table, (MetaSourceField)metaObj, key, caption, this.canvas);
            ArrayList srcFieldArray = ((DataMapSourceField)this.dataMapField).getMetaSourceFieldArray();

            // A source field can own several meta source entries; they go in from the saved index
            // upward, so index 2 with three entries fills positions 2, 3 and 4.
            for(i = 0; i < srcFieldArray.size(); ++i) {
                ((MetaSourceTable)metaObj2).add(this.index + i, (MetaSourceField)srcFieldArray.get(i));
            }

            ((DataMapSourceField)field).getMetaSourceFieldArray().clear();
            ((DataMapSourceField)field).getMetaSourceFieldArray().addAll(srcFieldArray);
        } else if (metaObj2 instanceof MetaTargetTable) {
            ((MetaTargetTable)metaObj2).add(this.index, (MetaTargetField)metaObj);
            // The meta target field is put back at the saved index before the view is built on it.
            field = new DataMapTargetField((DataMapTargetTable)table, (MetaTargetField)metaObj, key, caption, this.canvas);
        } else if (metaObj2 instanceof MetaFeedbackTable) {
            ((MetaFeedbackTable)metaObj2).add(this.index, (MetaFeedbackField)metaObj);
            // Feedback fields follow the same order as target fields: meta entry first, view
            // second.
            field = new DataMapFeedbackField((DataMapFeedbackTable)table, (MetaFeedbackField)metaObj, key, caption, this.canvas);
        }

        // The column may be null when the table has no meta column for this definition.
        field.setMetaColumn(column);
        field.setType(this.dataMapField.getType());
        // An index at or past the field count appends; otherwise the view is inserted directly, so
        // with 3 fields and index 1 it lands at position 1, while with 1 field and index 3 it is
        // appended.
        if (table.getFieldCount() <= this.index) {
            table.addField(field);
        } else {
            table.getFieldArray().add(this.index, field);
        }

        // Pointing at the new view lets a later doCmd remove the restored field rather than the
        // old one.
        this.dataMapField = field;

        // Recreate the links of the restored field and copy back their saved settings
        for(i = 0; i < this.linkArray.size(); ++i) {
            DataMapLink link = this.linkArray.get(i);
            DataMapLink newLink = new DataMapLink(this.canvas, link.getType());
            // Endpoints are looked up again by table key and definition, so the restored field
            // binds through its new view object.
            DataMapBaseField field1 = this.getField(link.getFromField().getTable().getKey(), link.getFromField().getDefinition());
            DataMapBaseField field2 = this.getField(link.getToField().getTable().getKey(), link.getToField().getDefinition());
            newLink.setFromField(field1, -1.0D, -1.0D);
            newLink.setToField(field2, false);
            AbstractMetaObject oldMetaObject;
            // Saved settings are applied only when the rebuilt key matches; links starting at a
            // source field get condition, editability and reference field key.
            if ((oldMetaObject = this.metaObjectMap.get(newLink.getFromField().getDefinition() + "-" + newLink.getToField().getDefinition())) != null && newLink.getFromField() instanceof DataMapSourceField) {
                MetaSourceField linkSourceMeta = (MetaSourceField)newLink.getMetaObject();
                linkSourceMeta.setCondition(((MetaSourceField)oldMetaObject).getCondition());
                linkSourceMeta.setEditable(((MetaSourceField)oldMetaObject).isEditable());
                linkSourceMeta.setRefFieldKey(((MetaSourceField)oldMetaObject).getRefFieldKey());
                if (newLink.getToField().getMetaColumn() != null) {
                    // The target column's access control is set to the opposite of editability,
                    // and the design aspect is flagged to save the target object.
                    newLink.getToField().getMetaColumn().setAccessControl(!linkSourceMeta.isEditable());
                    this.canvas.getDesignAspect().setNeedSaveTargetObject(true);
                }
            } else if (oldMetaObject != null && newLink.getFromField() instanceof DataMapTargetField) {
                MetaFeedback linkFeedbackMeta = (MetaFeedback)newLink.getMetaObject();
                linkFeedbackMeta.setCondition(((MetaFeedback)oldMetaObject).getCondition());
                linkFeedbackMeta.setPostTrigger(((MetaFeedback)oldMetaObject).getPostTrigger());
            }
        }

        // The owning object grows to at least its preferred size but never shrinks, and layout is
        // recalculated after both sizes are set.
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
