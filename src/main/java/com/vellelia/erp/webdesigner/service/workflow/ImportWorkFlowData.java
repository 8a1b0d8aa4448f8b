/*
 * Imports one workflow definition from uploaded bytes. The bytes are decoded as UTF-8 and parsed
 * into a MetaProcess, whose key and version build a name such as Leave_V3 for the stored row.
 * importData first reads every FileName already in bpmn_workflow and makes sure a group row with
 * code 000 exists. It then inserts a WorkflowConfig document under that group only when the name
 * is not already present, so importing the same key and version again does nothing. Each insert is
 * saved and committed in its own RichDocumentContext.
 */
package com.vellelia.erp.webdesigner.service.workflow;

import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IImportService2;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import io.micrometer.core.instrument.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.codec.Charsets;

public class ImportWorkFlowData implements IImportService2 {
    private static final String Group_Name = "外部导入";
    private static final String Group_Code = "000";

    public ImportWorkFlowData() {
    }

    /**
     * This setter and the two below discard their arguments, so form key, post service and
     * clear-data options have no effect on the import.
     */
    public void setFormKey(String formKey) {
    }

    public void setPostServiceName(String postServiceName) {
    }

    public void setClearOriginalData(boolean clearOriginalData) {
    }

    /**
     * Returns null on every path that completes; a parse failure or a failed insert surfaces as a
     * thrown exception instead.
     */
    public Object importData(DefaultContext defaultContext, byte[] bytes) throws Throwable {
        InputStream is = new ByteArrayInputStream(bytes);
        // The decoded string is kept because it is also stored in the content column; the next
        // line re-encodes it as UTF-8 only to feed the loader.
        String xml = IOUtils.toString(is, Charsets.toCharset("utf-8"));
        InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        MetaProcessLoad load = new MetaProcessLoad(1);
        load.load(in);
        MetaProcess metaProcess = (MetaProcess)load.getRootMetaObject();
        metaProcess.doPostProcess();
        String key = metaProcess.getKey();
        String caption = metaProcess.getCaption();
        int version = metaProcess.getVersion();
        // The group is ensured before the duplicate check, so the group row can be created even
        // when the workflow itself is skipped.
        HashSet<String> keySet = this.getSyncedWorkflow(defaultContext);
        HashMap<String, Long> mapGroupDictID = this.saveWorkflowGroups("外部导入", "000", defaultContext);
        // Key Leave with version 3 gives Leave_V3, which is compared against the FileName values
        // read above.
        String fileName = WFConstants.getBpmProfileKey(key, version);
        if (!keySet.contains(fileName)) {
            long oid = this.saveWorkflow(key, version, caption, fileName, xml, TypeConvertor.toLong(mapGroupDictID.get("000")), defaultContext);
            // -1 is the failure sentinel from saveWorkflow, turned into an exception here so the
            // caller sees the failure.
            if (oid == -1L) {
                throw new IllegalStateException("Failed to save workflow " + fileName);
            }
        }

        return null;
    }

    /**
     * Returns the new OID, or -1 when saving fails; the failure is printed and the caller treats
     * -1 as an error.
     */
    private long saveWorkflow(String key, Integer version, String caption, String fileName, String xml, long parentID, DefaultContext defaultContext) {
        // Declared outside the try so the catch can roll back, but only when the context was
        // actually created.
        DefaultContext newContext = null;

        try {
            MetaDataObject metaDataObject = defaultContext.getVE().getMetaFactory().getDataObject("WorkflowConfig");
            Document document = DocumentUtil.newDocument(metaDataObject);
            // Marks the document for insert, so SaveData creates a new row and assigns a new OID.
            document.setNew();
            DataTable wfDataTable = document.get("bpmn_workflow");
            wfDataTable.first();
            wfDataTable.setString("Code", fileName);
            wfDataTable.setString("Name", caption);
            wfDataTable.setString("WorkflowKey", key);
            wfDataTable.setInt("Version", version);
            // Imported workflows are stored disabled (0), while group rows are saved with Enable
            // 1.
            wfDataTable.setInt("Enable", 0);
            wfDataTable.setString("FileName", fileName);
            wfDataTable.setString("content", xml);
            // Links the workflow to its group row by the group's OID.
            wfDataTable.setLong("ParentID", parentID);
            newContext = new RichDocumentContext(defaultContext);
            newContext.setFormKey("UserWorkflowDesigner");
            SaveData saveData = new SaveData(metaDataObject, null, document);
            saveData.save(newContext);
            // The OID read next is assigned by the save, so it is only valid after save and commit
            // succeed.
            newContext.commit();
            long oid = document.getOID();
            return oid;
        } catch (Throwable e) {
            if (newContext != null) {
                try {
                    newContext.rollback();
                } catch (Throwable rollbackError) {
                    rollbackError.printStackTrace();
                }
            }

            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Collects every FileName in bpmn_workflow, group rows included, for the duplicate check in
     * importData.
     */
    private HashSet<String> getSyncedWorkflow(DefaultContext defaultContext) throws Throwable {
        HashSet<String> keySet = new HashSet<>();
        DataTable dataTable = defaultContext.getDBManager().execQuery("select FileName from bpmn_workflow");

        // The loop body is empty: each value is added in the update clause after next() moves to a
        // row.
        for(dataTable.beforeFirst(); dataTable.next(); keySet.add(dataTable.getString(0))) {
        }

        return keySet;
    }

    /**
     * Maps each group Code to its OID; on any error the stack trace is printed and the map built
     * so far is returned.
     */
    private HashMap<String, Long> saveWorkflowGroups(String name, String code, DefaultContext defaultContext) {
        HashMap<String, Long> mapGroupDictID = new HashMap<>();
        // The empty code always maps to -1 unless a stored group row has an empty Code.
        mapGroupDictID.put("", -1L);

        try {
            DataTable dataTable = defaultContext.getDBManager().execQuery("select Code, OID from bpmn_workflow where nodetype=1");

            for(dataTable.beforeFirst(); dataTable.next(); mapGroupDictID.put(dataTable.getString(0), dataTable.getLong(1))) {
            }

            // A group row is inserted only when no group with this code exists yet, so repeated
            // imports reuse it.
            if (!mapGroupDictID.containsKey(code)) {
                long oid = this.saveWorkflowGroupItem(code, name, defaultContext);
                mapGroupDictID.put(code, oid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return mapGroupDictID;
    }

    /**
     * Inserts a group row and returns its OID; exceptions propagate to saveWorkflowGroups, which
     * has no rollback of its own.
     */
    private long saveWorkflowGroupItem(String key, String caption, DefaultContext defaultContext) throws Throwable {
        MetaDataObject metaDataObject = defaultContext.getVE().getMetaFactory().getDataObject("WorkflowConfig");
        Document document = DocumentUtil.newDocument(metaDataObject);
        document.setNew();
        DataTable wfDataTable = document.get("bpmn_workflow");
        wfDataTable.first();
        wfDataTable.setString("Code", key);
        wfDataTable.setString("Name", caption);
        // NodeType 1 marks a group row, the same value saveWorkflowGroups filters on when reading
        // groups.
        wfDataTable.setInt("NodeType", 1);
        wfDataTable.setInt("Enable", 1);
        DefaultContext newContext = new RichDocumentContext(defaultContext);
        newContext.setFormKey("UserWorkflowDesigner");
        SaveData saveData = new SaveData(metaDataObject, null, document);
        saveData.save(newContext);
        newContext.commit();
        return document.getOID();
    }
}
