/*
 * Builds the toolbar buttons for a document opened as a workitem, replacing the placeholder on the
 * common operation bar. A rollback button comes first when the document carries a "StateMachine"
 * workitem ID. Commit buttons then come from a WorkitemInfo, taken from the form's system expand
 * value when present (the new path). Otherwise they come from the document's expand data (the old
 * path). The old path stores that WorkitemInfo on the form, so later calls for the same form take
 * the new path. Only the old path uses the process definition, to look up localized captions.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IInplaceToolBarCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 对需要替换的工具条内容进行处理，把位于 CommonOpeationBar 的一些按钮替换掉
 */
public class LoadWorkitemInplaceToolBarCallback implements IInplaceToolBarCallback {
    /**
     * 替换掉位于 CommonOperationBar 的一些按钮
     * @param form 表单对象
     * @param placeholder 参考用模块
     * @return 新增加的按钮
     */
	@SuppressWarnings("unused")
	public List<MetaOperation> replace(IForm form, MetaOperation placeholder) throws Throwable{
	    List<MetaOperation> ret = new ArrayList<MetaOperation>();
        Document doc = form.getDocument();
        // Without a document no expand data exists, so no buttons are produced.
        if(doc == null) return ret;
        
        Object s = doc.getExpandData("StateMachine");
        if(s != null) {
            Long workitemID = (Long)s;
            
            MetaBaseScript mbs = new MetaBaseScript(StringTable.getString(form, "", "CommitWorkItem"));
            mbs.setType(0);
            // The workitem ID is embedded directly in the script; an ID of 42 gives
            // RollbackToWorkitem(42).
            mbs.setContent("RollbackToWorkitem("+workitemID+")");
            
            MetaOperation op = new MetaOperation();
            Object c = doc.getExpandData("RetreatCaption");
            // A caption from the expand data takes priority over the localized default.
            if(c != null) { // 从定义中取Caption
                op.setCaption(c.toString());
            } else {
                op.setCaption(StringTable.getString(form, "", "RevocateCommited"));
            }
            op.setAction(mbs);
            op.setKey("InverseState");
            String enable = placeholder.getEnable();
            // An empty placeholder enable expression falls back to ReadOnly(), as with the other
            // toolbar callbacks.
            op.setEnable(enable.isEmpty()?"ReadOnly()":enable);
            op.setVisible(placeholder.getVisible());
            op.setManaged(true);
            
            ret.add(op);
        }
        
        // 流程定义的拼装
        MetaProcess process = null;
        // The process key and version come from the first row of the "BPM" table and are resolved
        // to an exact definition version. An absent or empty table leaves the process null, and
        // captions are then not localized.
        DataTable table = (DataTable)doc.getExpandData("BPM");
        if(table!=null && table.size()>0) {
            IMetaFactory factory = form.getVE().getMetaFactory();
            table.first();
            int version = table.getInt("Version");
            String processKey = table.getString("ProcessKey");
            
            process = factory.getProcessDefinationBy(processKey, version);
        }
        
        // 新路/老路 的区分
        Object o = form.getSysExpandValue("WorkitemInfo");
        // Buttons are copied straight from the stored operation list, reusing each item's own
        // action object. This branch returns at once and includes the rollback button if one was
        // added.
        if(o != null) { // 新路
            WorkitemInfo info = (WorkitemInfo)o;
           
            for(MetaBPMOperation item : info.getOperationList()) {
                MetaOperation op = new MetaOperation();
                String caption = item.getCaption();
                if(caption == null || caption.length() == 0) {
                    caption = StringTable.getString(form, "", "CommitWorkItem"); 
                }
                op.setCaption(caption);
                op.setAction(item.getAction());
                op.setKey(item.getKey());
                op.setEnable(item.getEnable());
                op.setIcon(item.getIcon());
                op.setVisible(item.getVisible());
                op.setManaged(true);
                op.setI18nCaption(item.getI18nCaption());
                
                // 支持设置工作项的ButtonCustomKey
                if (item.getCustomKey() != null && item.getCustomKey().length() > 0) {
                    MetaBaseScript preAction = new MetaBaseScript("preAction");
                    preAction.setType(0);
                    preAction.setContent("SetCustomKey('" + item.getCustomKey() + "')");
                    op.setPreAction(preAction);
                }
                
                ret.add(op);
            }
            
            return ret;
        } else {
            Object b = doc.getExpandData("WorkitemInfo");
            if(b != null) { // 没有附件时才生成按钮
                WorkitemInfo info = (WorkitemInfo)b;
                boolean existAttachment = info.getAttachmentType()>=0 ? true : false;
                // A non-negative attachment type means an attachment exists. In that case no
                // commit buttons are built, and only the rollback button, if any, is returned.
                if(existAttachment) {
                    return ret;
                }
                
                // Storing the info on the form makes the next call for this form take the new path
                // above.
                form.setSysExpandValue("WorkitemInfo", b);
                    
                for(MetaBPMOperation item : info.getOperationList()) {
                    MetaBaseScript mbs = new MetaBaseScript(StringTable.getString(form, "", "CommitWorkItem"));
                    mbs.setType(0);
                    mbs.setContent(item.getAction().getContent());
                    
                    MetaOperation op = new MetaOperation();
                    String caption = item.getCaption();
                    
                    if (process!=null) {
                        // The group is "Opt-<processKey>-<version>" and the entry is
                        // "<nodeKey>-<itemKey>", with the node found by the workitem's node ID.
                        // For process "P" version 3, node "N1" and item "OK", the call uses
                        // "Opt-P-3" and "N1-OK". The definition's caption is passed as the last
                        // argument.
                        caption = ViewI18NUtil.checkString(
                                form, "Opt-"+process.getKey()+"-"+process.getVersion(), 
                                process.getNodeByID(info.getNodeID()).getKey()+"-" + item.getKey(), caption);
                    }
                    
                    // A caption still empty after the lookup falls back to the localized commit
                    // text.
                    if(caption == null || caption.length() == 0) {
                        caption = StringTable.getString(form, "", "CommitWorkItem");
                    }
                    
                    op.setCaption(caption);
                    op.setAction(item.getAction());
                    op.setKey(item.getKey());
                    op.setEnable(item.getEnable());
                    op.setIcon(item.getIcon());
                    op.setVisible(item.getVisible());
                    op.setManaged(true);
                    op.setI18nCaption(item.getI18nCaption());
                    
                    // 设置工作项的ButtonCustomKey
                    if (item.getCustomKey() != null && item.getCustomKey().length() > 0) {
                        MetaBaseScript preAction = new MetaBaseScript("preAction");
                        preAction.setType(0);
                        preAction.setContent("SetCustomKey('" + item.getCustomKey() + "')");
                        
                        op.setPreAction(preAction);
                    }
                    
                    ret.add(op);
                }
            }
        }
        
        // Reached when the old path has no WorkitemInfo, or after its buttons are built.
        return ret;
    }

}
