/*
 * Static helpers for an Excel export command. processUIFormInfo builds a UIFormInfo for a form
 * from two optional JSON strings, one describing components and one describing grid column
 * structure. processArgumentsWithContext fills the context from request arguments in this order:
 * form key, data object, parameters and document. It then optionally builds a parent context with
 * its own document, parameters and filter map, and finally sets the filter map and condition
 * parameters. upLoadExcel writes a POI workbook to bytes, uploads them through an attachment
 * provider and returns a FileData holding the bytes, the file name and the returned path.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.util;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UIFormInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;

public class ERPExportExcelUtil {

    public static UIFormInfo processUIFormInfo(StringHashMap<Object> arguments, MetaForm metaForm) {
        UIFormInfo uiFormInfo = new UIFormInfo(metaForm);
        // Each JSON part is parsed only when its key exists, and the mapped value must then be
        // non-null because toString is called on it.
        if (arguments.containsKey("componentInfo")) {
            String componentInfo = arguments.get("componentInfo").toString();
            uiFormInfo.parseComponentInfo(new JSONObject(componentInfo.toString().replaceAll("\"", "\\\"")));
        }
        if (arguments.containsKey("gridColumnStructInfo")) {
            String gridColumnStructInfo = arguments.get("gridColumnStructInfo").toString();
            uiFormInfo.parseGridColumnStructInfo(new JSONObject(gridColumnStructInfo.toString().replaceAll("\"", "\\\"")));
        }
        return uiFormInfo;
    }

    public static void processArgumentsWithContext(StringHashMap<Object> arguments, DefaultContext context) throws Throwable {
        // The cast throws ClassCastException unless the caller passes a RichDocumentContext.
        RichDocumentContext rdContext = (RichDocumentContext) context;
        String mFormKey = (String) arguments.get("metaFormKey");
        String parentFormKey = (String) arguments.get("parentFormKey");

        rdContext.setFormKey(mFormKey);

        // dataObject
        MetaDataSource metaDataSource = rdContext.getVE().getMetaFactory().getMetaForm(mFormKey).getDataSource();
        // The data object is set only when the form has a data source; otherwise the context keeps
        // whatever data object it already had.
        if (metaDataSource != null) {
            rdContext.setDataObject(metaDataSource.getDataObject());
        }

        // para
        String parasJsonStr = (String) arguments.get("parameters");
        // Blank or absent parameters leave the context's current Paras untouched rather than
        // clearing them.
        if (!StringUtil.isBlankOrNull(parasJsonStr)) {
            JSONObject parameters = new JSONObject(parasJsonStr);
            Paras paras = new Paras();
            paras.fromJSON(parameters);
            rdContext.setParas(paras);
        }

        // richdocument
        String document = (String) arguments.get("document");
        // Unlike the other arguments, the document string has no blank check, and it is parsed
        // after the form key and data object have been set on the context.
        DocumentRecordDirty documentRecord = DocumentRecordDirty.getDocumentFromString(rdContext, document, mFormKey);
        rdContext.setDocument(documentRecord);

        // parent richdocument
        String parentDocument = (String) arguments.get("parentDocument");
        if ((parentDocument != null) && !parentDocument.isEmpty()) {
            // The parent context is built from rdContext, and then its parent link, parameters and
            // condition parameters are cleared so it does not carry the child's values.
            RichDocumentContext parentRdContext = new RichDocumentContext(rdContext);
            parentRdContext.setParentContext(null);
            parentRdContext.setFormKey(parentFormKey);
            parentRdContext.setParas(null);
            parentRdContext.setConditionParas(null);
            DocumentRecordDirty parentDocumentRecord = DocumentRecordDirty.getDocumentFromString(parentRdContext, parentDocument, parentFormKey);
            parentRdContext.setDocument(parentDocumentRecord);

            String parentParasJsonStr = (String) arguments.get("parentParameters");
            if (!StringUtil.isBlankOrNull(parentParasJsonStr)) {
                JSONObject parentParameters = new JSONObject(parentParasJsonStr);
                Paras parentParas = new Paras();
                parentParas.fromJSON(parentParameters);
                parentRdContext.setParas(parentParas);
            }
            // The parent is attached to the child only after its document and optional parameters
            // are in place.
            rdContext.setParentContext(parentRdContext);

            String parentFilterMapJsonStr = (String) arguments.get("parentFilterMap");
            if (!StringUtil.isBlankOrNull(parentFilterMapJsonStr)) {
                JSONObject parentFilterMap = new JSONObject(parentFilterMapJsonStr);
                FilterMap filterMap = new FilterMap();
                filterMap.fromJSON(parentFilterMap);
                // The parent filter map is applied to the parent's document record, not to the
                // child's.
                parentDocumentRecord.setFilterMap(filterMap);
            }
        }

        // filterMap
        String filterMapJsonStr = (String) arguments.get("filterMap");
        if (!StringUtil.isBlankOrNull(filterMapJsonStr)) {
            JSONObject filterMap = new JSONObject(filterMapJsonStr);
            FilterMap map = new FilterMap();
            map.fromJSON(filterMap);
            // The child filter map goes onto the document record parsed above, which is the one
            // already set on rdContext.
            documentRecord.setFilterMap(map);
        }

        // conditionPara
        String conditionJsonStr = (String) arguments.get("condition");
        if (!StringUtil.isBlankOrNull(conditionJsonStr)) {
            JSONObject condition = new JSONObject(conditionJsonStr);
            ConditionParas conditionParas = new ConditionParas();
            conditionParas.fromJSON(condition);
            rdContext.setConditionParas(conditionParas);
        }

        // parent conditionPara
        String parentConditionJsonStr = (String) arguments.get("parentCondition");
        // This writes into getParentContext(). When no parentDocument was given, no parent context
        // is built here, so the value depends on what rdContext already held.
        if (!StringUtil.isBlankOrNull(parentConditionJsonStr)) {
            JSONObject condition = new JSONObject(parentConditionJsonStr);
            ConditionParas conditionParas = new ConditionParas();
            conditionParas.fromJSON(condition);
            rdContext.getParentContext().setConditionParas(conditionParas);
        }
    }

    public static FileData upLoadExcel(RichDocumentContext context, Workbook workbook, String formKey, String customFileName) throws Throwable {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            workbook.write(out);
            byte[] data = out.toByteArray();
            // The default name is the form key followed by the current milliseconds, for example
            // "SO" at 12345 gives "SO12345.xlsx". A non-empty custom name replaces it, for example
            // "report" gives "report.xlsx".
            String fileName = formKey + System.currentTimeMillis() + ".xlsx";
            if (customFileName != null && customFileName.length() > 0) {
                fileName = customFileName + ".xlsx";
            }
            // Slashes and backslashes in either name become dashes, for example "a/b\c.xlsx"
            // becomes "a-b-c.xlsx".
            if (fileName.contains("/") || fileName.contains("\\")) {
                fileName = fileName.replace("/", "-").replace("\\", "-");
            }
            String serviceName = "";
            String dataType = "Excel";
            // The uploaded bytes are the same array later stored in the FileData, and the path
            // returned by the provider becomes the FileData path.
            String absolutePath = AttachmentUtil.newProvider(serviceName, context.getVE())
                    .upload(context, fileName, formKey, System.currentTimeMillis(), "", dataType, data, true);

            FileData fileData = new FileData();
            fileData.setData(data);
            fileData.setFileName(fileName);
            fileData.setPath(absolutePath);
            return fileData;
        } finally {
            // The stream is closed in finally, so it is released even when writing the workbook or
            // the upload throws.
            if (out != null)
                out.close();
        }
    }
}
