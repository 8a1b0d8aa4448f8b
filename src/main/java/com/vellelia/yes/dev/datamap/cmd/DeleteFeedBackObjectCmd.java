/*
 * Deleting a feedback object from the data-map diagram is an undoable command here. doCmd walks
 * every table, field and incoming link of the object, and for each link finds in its origin target
 * field the feedback entry that names this field, table and object, keeping it under that link
 * before the object is removed. undoCmd re-adds the object, redraws each incoming link through the
 * same link objects, and adds each saved feedback entry back to its target field. undoCmd reads
 * the map built by doCmd, so it needs doCmd to have run.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseField;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseTable;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackObject;
import com.vellelia.yes.dev.datamap.pane.DataMapLink;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

import java.util.HashMap;
import java.util.Iterator;

public class DeleteFeedBackObjectCmd implements ICmd {
    private DataMapFeedbackObject feedbackObject;
    /**
     * Maps each incoming link to the feedback entry it stood for in its origin target field.
     */
    private HashMap<DataMapLink, MetaFeedback> metaFeedbackArray;

    public DeleteFeedBackObjectCmd(DataMapFeedbackObject feedbackObj) {
        this.feedbackObject = feedbackObj;
    }

    public boolean doCmd() {
        // A new map on every doCmd, so a repeated do does not keep entries from an earlier run.
        this.metaFeedbackArray = new HashMap();
        Iterator tableIterator = this.feedbackObject.getTableArray().iterator();

        while(tableIterator.hasNext()) {
            DataMapBaseTable baseTab;
            Iterator fieldIterator = (baseTab = (DataMapBaseTable)tableIterator.next()).getFieldArray().iterator();

            while(fieldIterator.hasNext()) {
                DataMapBaseField baseFiled;
                String fieldKey = (baseFiled = (DataMapBaseField)fieldIterator.next()).getDefinition();
                String tableKey = baseTab.getKey();
                String objectKey = this.feedbackObject.getObjectKey();
                Iterator linkIterator = baseFiled.getInLinkArray().iterator();

                // Remember the feedback entry of each incoming link so undo can put it back
                while(linkIterator.hasNext()) {
                    DataMapLink link;
                    // The cast expects every incoming link of a feedback field to start at a
                    // target field.
                    DataMapTargetField targetField = (DataMapTargetField)(link = (DataMapLink)linkIterator.next()).getFromField();
                    MetaTargetField tField = targetField.getMetaTargetField();
                    int size = tField.size();

                    for(int i = 0; i < size; ++i) {
                        MetaFeedback feedback = tField.get(i);
                        String tFieldKey = feedback.getFieldKey();
                        String tTableKey = feedback.getTableKey();
                        String tObjectKey = feedback.getDataObjectKey();
                        // Field, table and object keys must match exactly, including case; only
                        // the first matching entry is kept per link.
                        if (fieldKey.equals(tFieldKey) && tableKey.equals(tTableKey) && objectKey.equals(tObjectKey)) {
                            this.metaFeedbackArray.put(link, feedback);
                            break;
                        }
                    }
                }
            }
        }

        // Entries are gathered before removal, while the links and their target fields can still
        // be walked.
        this.feedbackObject.removeObject();
        return true;
    }

    public void undoCmd() {
        // The object is re-added before its links are redrawn.
        this.feedbackObject.reAddObject();
        Iterator tableIterator = this.feedbackObject.getTableArray().iterator();

        while(tableIterator.hasNext()) {
            DataMapBaseTable baseTab;
            Iterator fieldIterator = (baseTab = (DataMapBaseTable)tableIterator.next()).getFieldArray().iterator();

            while(fieldIterator.hasNext()) {
                DataMapBaseField baseFiled = (DataMapBaseField)fieldIterator.next();
                Iterator linkIterator = baseFiled.getInLinkArray().iterator();

                while(linkIterator.hasNext()) {
                    DataMapLink link = (DataMapLink)linkIterator.next();
                    // The line is redrawn before the feedback entry goes back into the target
                    // field's meta.
                    link.reAddLine();
                    DataMapTargetField targetField = (DataMapTargetField)link.getFromField();
                    MetaTargetField tField = targetField.getMetaTargetField();
                    // A link with no saved entry adds nothing to the target field.
                    MetaFeedback savedFeedback = this.metaFeedbackArray.get(link);
                    if (savedFeedback != null) {
                        // The saved entry is appended at the end of the target field's list, not
                        // at its former position.
                        tField.add(savedFeedback);
                    }
                }
            }
        }

    }
}
