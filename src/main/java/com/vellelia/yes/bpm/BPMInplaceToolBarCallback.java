/*
 * Builds the process buttons that take the place of a placeholder operation on a document's
 * toolbar. It reads the first row of the document's "BPM" expand table, which holds the instance
 * ID, state, process key and transit target. From that row it can return a start button, a transit
 * button, both or neither. Both buttons copy the placeholder's key, enable and visible settings.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IInplaceToolBarCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 对根据流程建时，默认的单据工具条按钮的替换
 */
public class BPMInplaceToolBarCallback implements IInplaceToolBarCallback {	
    /**
     * 流程根据单据启动，在单据的CommonOperationBar里面，需要替换 StartInstance 的按钮
     * 
     * @param form
     * @param placeholder 注册时的占位行MetaOperation，会将其独取出来仅做模板，将不返回
     */
	@Override
	public List<MetaOperation> replace(IForm form, MetaOperation placeholder) throws Throwable {
		List<MetaOperation> ret = new ArrayList<MetaOperation>();
		Document doc = form.getDocument();
        // With no document there is nothing to read, so no buttons replace the placeholder.
        if(doc == null) return ret;
        
        Object o = doc.getExpandData("BPM");
        if(o != null) {
            DataTable table = (DataTable)o;
            table.first();
            // Every read uses row 0 explicitly, so only the first row of the table matters.
            Long instanceID = (Long)table.getObject(0, "InstanceID");
            Integer instanceState = (Integer)table.getObject(0, "State");
            String processKey = table.getString(0, "ProcessKey");
            Integer transitTo = (Integer)table.getObject(0, "TransitTo");
            
            // A start button is offered for an existing instance still in state 0, or when no
            // instance exists yet but a process key is set. For example, instanceID 0 with key
            // "P1" qualifies, while instanceID 5 with state 1 does not.
            if((instanceID>0 && instanceState == 0) ||
               (instanceID<=0 && processKey!=null && processKey.length()>0)) {
                String caption = table.getString(0, "StartCaption");
                String action = table.getString(0, "StartAction");
                if(action==null || action.length()==0) {
                    // With no configured action, the default starts the process by its key, e.g.
                    // StartInstance("P1").
                    action = "StartInstance(\""+processKey+"\")";
                }
                
                MetaBaseScript mbs = new MetaBaseScript(StringTable.getString(form, "", "StartInstance"));
                mbs.setType(0);
                mbs.setContent(action);
                
                MetaOperation op = new MetaOperation();
                if(caption==null || caption.isEmpty()) caption = StringTable.getString(form, "", "StartInstance");
                op.setCaption(caption);
                op.setAction(mbs);
                op.setKey(placeholder.getKey());
                String enable = placeholder.getEnable();
                // An empty enable expression on the placeholder falls back to ReadOnly(); the
                // placeholder must supply a non-null string.
                op.setEnable(enable.isEmpty()?"ReadOnly()":enable);
                op.setVisible(placeholder.getVisible());
                op.setManaged(true);
                
                ret.add(op);
            }
            
            // This check is independent of the start check, so a document in state 0 with a
            // transit target can get both buttons.
            if(transitTo != -1 && instanceState == 0) {
                String caption = StringTable.getString(form, "", "TransitTo");
                String action = "StartInstance(\"\",{pattern:{Transit}})";
                
                MetaBaseScript mbs = new MetaBaseScript("TransitTo");
                mbs.setType(0);
                mbs.setContent(action);
                
                MetaOperation op = new MetaOperation();
                op.setCaption(caption);
                op.setAction(mbs);
                // The "sv" suffix keeps this button's key distinct from the start button, which
                // reuses the placeholder key unchanged.
                op.setKey(placeholder.getKey() + "sv");
                String enable = placeholder.getEnable();
                op.setEnable(enable.isEmpty()?"ReadOnly()":enable);
                op.setVisible(placeholder.getVisible());
                op.setManaged(true);
                
                ret.add(op);
            }
        }
		return ret;
	}
	
}
