/*
 * Deleting a single link between two data-map fields is an undoable command here. The constructor
 * captures both endpoints, the map's split, and the meta entry that describes this link on the
 * origin field, all before anything is removed. doCmd removes the link; undoCmd draws a new link
 * between the same fields, copies the saved settings back into its meta, and replaces the held
 * link with the new one so a later doCmd removes that.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseField;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapLink;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceField;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetField;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;

public class DeleteDataMapLinkCmd implements ICmd {
    private DataMapDesignCanvas canvas;
    private DataMapLink dataMapLink;
    private DataMapBaseField fromField;
    private DataMapBaseField toField;
    private AbstractMetaObject oldMetaField = null;
    private MetaSplit metaSplit = null;

    public DeleteDataMapLinkCmd(DataMapDesignCanvas canvas, DataMapLink link) {
        this.canvas = canvas;
        // Captured at construction so undo can put the split back when a type 1 link is restored.
        this.metaSplit = canvas.getDataMap().getSplit();
        this.dataMapLink = link;
        this.fromField = this.dataMapLink.getFromField();
        this.toField = this.dataMapLink.getToField();
        if (this.fromField instanceof DataMapSourceField) {
            // A source origin is looked up by the target's definition and table key; a target
            // origin also needs the target object's key.
            this.oldMetaField = ((DataMapSourceField)this.fromField).getMetaSourceField(this.toField.getDefinition(), this.toField.getTable().getKey());
        } else if (this.fromField instanceof DataMapTargetField) {
            this.oldMetaField = ((DataMapTargetField)this.fromField).getMetaFeedback(this.toField.getDefinition(), this.toField.getTable().getKey(), this.toField.getTable().getObject().getObjectKey());
        }

    }

    public boolean doCmd() {
        this.dataMapLink.remove();
        return true;
    }

    public void undoCmd() {
        DataMapLink link;
        MetaSourceField metaObject;
        (link = new DataMapLink(this.canvas, this.dataMapLink.getType())).setFromField(this.fromField, -1.0D, -1.0D);
        link.setToField(this.toField, true);
        if (this.fromField instanceof DataMapSourceField) {
            (metaObject = (MetaSourceField)link.getMetaObject()).setCondition(((MetaSourceField)this.oldMetaField).getCondition());
            metaObject.setEditable(((MetaSourceField)this.oldMetaField).isEditable());
            metaObject.setRefFieldKey(((MetaSourceField)this.oldMetaField).getRefFieldKey());
            if (this.toField.getMetaColumn() != null) {
                // The target column's access control becomes the opposite of editability, and the
                // target object is flagged for saving.
                this.toField.getMetaColumn().setAccessControl(!metaObject.isEditable());
                this.canvas.getDesignAspect().setNeedSaveTargetObject(true);
            }
        } else if (this.fromField instanceof DataMapTargetField) {
            MetaFeedback metaObject1 = (MetaFeedback)link.getMetaObject();
            metaObject1.setCondition(((MetaFeedback)this.oldMetaField).getCondition());
            metaObject1.setPostTrigger(((MetaFeedback)this.oldMetaField).getPostTrigger());
        }

        // Only type 1 links restore the split captured in the constructor.
        if (this.dataMapLink.getType() == 1) {
            this.canvas.getDataMap().setSplit(this.metaSplit);
        }

        // Holding the new link lets a repeated doCmd remove what undo drew.
        this.dataMapLink = link;
    }
}
