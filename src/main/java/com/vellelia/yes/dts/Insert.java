/*
 * Saves an incoming document as a new record and can then start a workflow instance on it,
 * returning the fields the request asks for. insert marks the document new, saves it through
 * SaveData and keeps the saved copy, whose OID feeds startInstance. The process key comes from the
 * request or, failing that, from the form's process map, and it must be deployed or a DTSException
 * is thrown. startInstance reloads the saved form data into a fresh BPMContext before the engine
 * call, then saves the instance data.
 */
package com.vellelia.yes.dts;

import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.dts.data.DTSData;
import com.vellelia.yes.dts.result.ResultProvider;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class Insert {
    private Document document;
    private DTSData dtsData;
    private MetaDataObject metaDataObject;
    private DefaultContext context;

    public Insert(Document document, DTSData dtsData, MetaDataObject metaDataObject, DefaultContext context) {
        this.document = document;
        this.dtsData = dtsData;
        this.metaDataObject = metaDataObject;
        this.context = context;
    }

    public Object insert() throws Throwable {
        document.setNew();

        SaveData saveData = new SaveData(metaDataObject, null, document);
        // The saved document replaces the field because the OID for the workflow start and the
        // returned fields are read from it afterwards.
        this.document = saveData.save(context);

        if (dtsData.isStartInstance()) {
            String processKey = dtsData.getProcessKey();
            if (null == processKey) {
                MetaProcessMap metaProcessMap = context.getVE().getMetaFactory().getMetaBPM().getMetaProcessMapCollection().getFormMapInfo(dtsData.getFormKey());
                if (null != metaProcessMap) {
                    processKey = metaProcessMap.getProcessKey();
                }
            }

            // If neither the request nor the form map gives a key, no instance is started and the
            // call still returns its result.
            if (null != processKey) {
                if (!context.getVE().getMetaFactory().getMetaBPM().getMetaBPMDeployInfoCollection().containsKey(processKey)) {
                    throw new DTSException(DTSException.INVALID_PROCESSKEY, "无效的processKey:" + processKey);
                }
                startInstance(context, dtsData.getFormKey(), processKey, this.document.getOID());
            }
        }
        ResultProvider resultProvider = new ResultProvider();
        return resultProvider.getResult(this.document, dtsData.getReturnFields(), null);
    }

    private static final void setTableState(DataTable table, int dataTableState) {
        table.beforeFirst();
        while (table.next()) {
            table.setState(dataTableState);
        }
    }

    private static void startInstance(DefaultContext _context, String formKey, String processKey, long oid) throws Throwable {
        BPMContext bpmContext = new BPMContext(_context);
        LoadFormData loadFormData = new LoadFormData(formKey, oid);
        // The workflow start works on data reloaded from storage by form key and OID rather than
        // on the request's document object.
        Document doc = loadFormData.load(bpmContext, null);

        MetaForm form = bpmContext.getVE().getMetaFactory().getMetaForm(formKey);
        bpmContext.setFormKey(formKey);
        bpmContext.setDataObject(form.getDataSource().getDataObject());
        bpmContext.setDocument(doc);

        // Instance data is saved only after the engine call returns; if that call throws, nothing
        // is saved here.
        BPMInstanceFactory.startInstance(bpmContext, doc, processKey, true, formKey);
        bpmContext.getInstanceDataContainer().save();
    }
}
