/*
 * Creates one batch-commit button for each state-action node of the process mapped to the form's
 * data object. The form's relate object key selects a process map, whose process key loads the
 * deployed definition. Each state-action node's batch operation supplies the caption, icon,
 * visibility and script. A node without its own script uses the default from the BPM settings. A
 * pre-action records the process key and node key as parameters before the button's script runs.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IInplaceToolBarCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BatchOperationInplaceToolBarCallback implements IInplaceToolBarCallback {
        /**
         * Parameter names written by each button's pre-action, so the batch script can find which
         * process and node it acts on.
         */
        final static String BPM_PROCESS_KEY = "BPM_PROCESS_KEY";
        final static String BPM_ACTION_NODE_KEY = "BPM_ACTION_NODE_KEY";

        @SuppressWarnings({ "unused", "unchecked" })
        public List<MetaOperation> replace(IForm form, MetaOperation placeholder) throws Throwable {
            List<MetaOperation> list = new ArrayList<MetaOperation>();
            TreeMap<String, MetaOperation> map = new TreeMap<String, MetaOperation>();
            
            IMetaFactory factory = form.getVE().getMetaFactory();
            // The mapping is looked up by the relate object key of the form's data object; a form
            // with no mapped process gets no buttons.
            MetaProcessMap pm = factory.getMetaBPM().getMetaProcessMapCollection().getDataobjectMapInfo(form.getMetaForm().getDataSource().getDataObject().getRelateObjectKey());
            if (pm == null) return list;
            
            String processKey = pm.getProcessKey();
            MetaProcess process = factory.getProcessDefinationByDeployKey(processKey);
            if (process == null) return list;
                
            // Stays empty when there are no settings or no BPM settings, so a node without its own
            // action would get an empty script.
            String defaultContent = "";
            if (factory.getSetting()!=null && factory.getSetting().getBPMSetting()!=null) {
                defaultContent = factory.getSetting().getBPMSetting().getDefaultBatchStateAction().getContent();
            }
                
            for(MetaNode node : process) {
                // Only state-action nodes produce buttons; every other node type in the process is
                // skipped.
                if (node instanceof MetaStateAction) {
                    String actionNodeKey = node.getKey();
                    MetaBPMOperation item = ((MetaStateAction)node).getBatchOperation();
                    
                    MetaBaseScript mbs = new MetaBaseScript(StringTable.getString(form, "", "CommitWorkItem"));
                    mbs.setType(0);
                    // The node's own batch script wins when its content is non-empty; otherwise
                    // the shared default content is used.
                    if (item.getAction()!=null && item.getAction().getContent()!=null && item.getAction().getContent().length()!=0) {
                        mbs.setContent(item.getAction().getContent());
                    } else {
                        mbs.setContent(defaultContent);
                    }
                    
                    MetaOperation op = new MetaOperation();
                    String caption = item.getCaption();
                    if(caption == null || caption.length() == 0) {
                        caption = StringTable.getString(form, "", "CommitWorkItem");
                    }
                    
                    op.setCaption(caption);
                    op.setAction(mbs);
                    op.setKey(item.getKey());
                    // An empty enable expression is set on every batch button, and the
                    // placeholder's enable setting is not consulted.
                    op.setEnable("");
                    op.setIcon(item.getIcon());
                    op.setVisible(item.getVisible());
                    op.setManaged(true);
                    
                    MetaBaseScript preAction = new MetaBaseScript("preAction");
                    preAction.setType(0);
                    // For process "P1" and node "N2" this produces
                    // SetPara('BPM_PROCESS_KEY','P1');SetPara('BPM_ACTION_NODE_KEY','N2'); with
                    // the values quoted exactly as they stand.
                    preAction.setContent("SetPara('" + BPM_PROCESS_KEY + "','" + processKey + "');SetPara('" + BPM_ACTION_NODE_KEY + "','" + actionNodeKey + "');");
                    op.setPreAction(preAction);
                    
                    // A TreeMap keyed by node key returns the buttons sorted by that key. If two
                    // nodes share a key, the later node replaces the earlier one.
                    map.put(node.getKey(), op);
                }
            }
            
            // The returned list is a new list holding the sorted buttons, not the map's own view.
            list.addAll(map.values());
            
            return list;
        }
}
