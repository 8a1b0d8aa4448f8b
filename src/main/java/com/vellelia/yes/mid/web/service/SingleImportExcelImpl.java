/*
 * Imports an uploaded Excel file into a document the client is already editing and returns the
 * merged document. dealArguments keeps the last uploaded file and rebuilds the client's document
 * from the "document" argument on the form's data object. doCmd uploads the file and runs
 * UploadSingleImportExcelCmd, which gives back an imported document and the imported fields of
 * each table. It copies those head fields and detail rows into the original document, builds a new
 * form UI around that document with the imported fields' components as ignore keys, and returns
 * the document as JSON.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.cmd.normal.UploadSingleImportExcelCmd;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.mid.web.util.UploadUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SingleImportExcelImpl extends DefaultServiceCmd {

    private String fileName = null;

    private InputStream fileInputStream = null;

    private String formKey = null;

    private String postImportServiceName = null;

    private String importServiceName = null;

    private boolean clearOriginalData = false;

    private MetaForm metaForm = null;

    /**
     * Set in dealArguments from the form's data source and read by doCmd and getIgnoreKeys, so
     * dealArguments must run first.
     */
    private MetaDataObject metaDataObject = null;

    private Document originalDocument = null;

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> tempMap) throws Throwable {
        // The attachment servlet passes the form fields as arguments and the files as "fileDatas".
        StringHashMap<Object> paras = tempMap;
        List<FileData> fileDatas = (List<FileData>) tempMap.get("fileDatas");
        FileData fileData = fileDatas.get(fileDatas.size() - 1);
        this.fileInputStream = new ByteArrayInputStream(fileData.getData());
        // Here the name comes from the uploaded file itself, cut to its last path segment by
        // baseName.
        this.fileName = baseName(fileData.getFileName());

        this.clearOriginalData = TypeConvertor.toBoolean(paras.get("clearOriginalData")); //$NON-NLS-1$
        this.importServiceName = TypeConvertor.toString(paras.get("importServiceName")); //$NON-NLS-1$
        this.postImportServiceName = TypeConvertor.toString(paras.get("postImportServiceName")); //$NON-NLS-1$
        this.formKey = TypeConvertor.toString(paras.get("formKey")); //$NON-NLS-1$
        JSONObject documentObj = new JSONObject(paras.get("document").toString()); //$NON-NLS-1$
        metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
        metaDataObject = metaForm.getDataSource().getDataObject();
        // The document is built on the form's data object before fromJSON, so the client's JSON is
        // read into that table layout.
        this.originalDocument = new Document(this.metaDataObject, -1l);
        this.originalDocument.fromJSON(documentObj);

    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        UploadUtil up = new UploadUtil();
        // 1、上传excel，并获取路径
        File file = up.upload(fileInputStream, fileName, "Import"); //$NON-NLS-1$
        String path = file.getPath();
        // 2、执行导入
        UploadSingleImportExcelCmd cmd = new UploadSingleImportExcelCmd();
        cmd.setFilepath(path);
        cmd.setImportServiceName(importServiceName);
        cmd.setPostImportServiceName(postImportServiceName);
        cmd.setFormKey(formKey);
        // The cast requires the command to return a JSONObject; its "document" entry holds the
        // imported data, and "importFields" lists the imported column keys for each table key.
        JSONObject jsonObject = (JSONObject)cmd.doCmd(context);
        JSONObject documentJson = (JSONObject)jsonObject.get("document"); //$NON-NLS-1$
        Document tgtDocument = new Document(this.metaDataObject, -1l);
        if (documentJson != null) {
            tgtDocument.fromJSON(documentJson);
        }
        // Stays empty when the result has no "importFields" entry; steps 4 and 5 then change no
        // data and getIgnoreKeys returns an empty list.
        HashMap<String, ArrayList<String>> importFields = new HashMap<String, ArrayList<String>>();
        if (!jsonObject.isNull("importFields")) { //$NON-NLS-1$
            JSONObject importFiledsJson = jsonObject.getJSONObject("importFields"); //$NON-NLS-1$
            importFields = new HashMap<String, ArrayList<String>>();
            // For {"Head":["A","B"]} the loop stores Head -> [A, B].
            String[] keys = JSONObject.getNames(importFiledsJson);
            for (String key : keys) {
                JSONArray jsonArray = importFiledsJson.getJSONArray(key);
                ArrayList<String> list = new ArrayList<String>();
                importFields.put(key, list);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            }
        }
        // 3、构造目标单据界面
        IMetaFactory factory = context.getVE().getMetaFactory();
        // The form is looked up again by formKey for the UI; this local metaForm hides the field
        // of the same name.
        MidVEHost veHost = new MidVEHost(context);
        WebPureUIBuilder builder = new WebPureUIBuilder();
        MetaForm metaForm = factory.getMetaForm(formKey);
        builder.setTarget(1);
        builder.setMetaForm(metaForm);
        builder.setVEHost(veHost);
        builder.setFormSite(new FormSite());
        IForm newForm = builder.newEmpty();
        // 为新单据初始化OptQueue
        newForm.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(newForm) }));
        // 构造目标单据UI
        Form form = builder.build(newForm);
        form.resetUIStatus(7);
        // 4、 将已经导入字段，数据更新至目标单据
        MetaTable metaTable = null;
        // First pass, head tables only: for each imported head table, the imported columns are
        // copied from the first row of the target document onto the first row of the original, so
        // every other column keeps the client's value.
        Iterator<String> it = importFields.keySet().iterator();
        while (it.hasNext()) {
            String tableKey = it.next();
            metaTable = metaDataObject.getTable(tableKey);
            if (metaTable.isHead()) {
                DataTable originalTable = originalDocument.get(tableKey);
                originalTable.first();
                DataTable table = tgtDocument.get(tableKey);
                table.first();
                ArrayList<String> columnKeyList = importFields.get(tableKey);
                for (String columnKey : columnKeyList) {
                    originalTable.setObject(columnKey, table.getObject(columnKey));
                }
            }
        }
        // Second pass, detail tables only: the imported table goes to DataTableUtil.append with
        // the original table as its target, and when clearOriginalData is true the original rows
        // are deleted first.
        it = importFields.keySet().iterator();
        while (it.hasNext()) {
            String tableKey = it.next();
            metaTable = metaDataObject.getTable(tableKey);
            if (metaTable.isHead()) {
                continue;
            }
            DataTable originalTable = originalDocument.get(tableKey);
            DataTable table = tgtDocument.get(tableKey);
            if (clearOriginalData) {
                originalTable.deleteAll();
            }
            DataTableUtil.append(table, originalTable, metaTable);
        }

        // 5、 打开Form，并设置忽略项
        form.setSysExpandValue("IgnoreKeys", this.getIgnoreKeys(metaForm, importFields));
        // IgnoreKeys holds the component keys bound to imported fields; the form then shows the
        // merged original document, while tgtDocument only supplied the imported values.
        form.setDocument(originalDocument);
        form.showDocument(true);
        
        JSONObject result = new JSONObject();
        // originalDocument is set in dealArguments, so the null branch applies only if doCmd runs
        // without it.
        result.put("document", originalDocument == null? null: originalDocument.toJSON());
        
        return result;
    }

    /**
     * Keeps the text after the last '/' or '\' and turns "." or ".." into an empty name, so
     * "a/b\c.xls" becomes "c.xls".
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String result = name.substring(index + 1);
        if (".".equals(result) || "..".equals(result)) {
            return "";
        }
        return result;
    }

    /**
     * Maps imported fields to form keys: a field of a mode 0 table gives the key of the component
     * bound to it, and one of a mode 1 table gives the key of its bound grid cell. Fields with no
     * bound component, and tables of any other mode, add nothing.
     */
    private ArrayList<String> getIgnoreKeys(MetaForm metaForm, HashMap<String, ArrayList<String>> importFields) throws Throwable {
        ArrayList<String> list = new ArrayList<String>();
        Iterator<String> itTables = importFields.keySet().iterator();
        while (itTables.hasNext()) {
            String tableKey = itTables.next();
            MetaTable metaTable = this.metaDataObject.getMetaTable(tableKey);
            Iterator<String> itFields = importFields.get(tableKey).iterator();
            while (itFields.hasNext()) {
                String fieldKey = itFields.next();
                switch (metaTable.getTableMode()) {
                    // 头表
                    case 0:
                        MetaComponent component = metaForm.getComponentByDataBinding(tableKey, fieldKey);
                        if (component != null) {
                            list.add(component.getKey());
                        }
                        break;
                    // 明细表
                    case 1:
                        MetaGridCell metaGridCell = metaForm.getCellByDataBinding(tableKey, fieldKey);
                        if (metaGridCell != null) {
                            list.add(metaGridCell.getKey());
                        }
                        break;
                }
            }
        }
        return list;
    }

    public IServiceCmd<DefaultContext> newInstance() {
        return new SingleImportExcelImpl();
    }

    public String getCmd() {
        return "SingleImportExcel"; //$NON-NLS-1$
    }
}
