/*
 * Turns a request's parameter map into what an Excel export needs: layout info for the form, a
 * fully set-up rich-document context, and the upload of the finished workbook. processUIFormInfo
 * builds a UIFormInfo from the optional componentInfo and gridColumnStructInfo JSON strings.
 * processArgumentsWithContext fills the context in a fixed order: form key and data object, then
 * parameters, document, the optional parent context, and last the filters and conditions, because
 * the filter maps attach to documents that must already exist. upLoadExcel writes a workbook to
 * bytes, picks a file name and hands both to the attachment provider, returning the provider's
 * result.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.util;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UIFormInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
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
    /**
     * Both JSON keys are optional; a missing key leaves that part of the UIFormInfo as its
     * constructor built it from metaForm.
     */
    public static UIFormInfo processUIFormInfo(StringHashMap<Object> parasMap, MetaForm metaForm) {
        UIFormInfo formInfo = new UIFormInfo(metaForm);
        if (parasMap.containsKey("componentInfo")) {
            String compInfoStr = parasMap.get("componentInfo").toString();
            JSONObject compInfoJSon = new JSONObject(compInfoStr.toString().replaceAll("\"", "\\\""));
            formInfo.parseComponentInfo(compInfoJSon);
        }
        if (parasMap.containsKey("gridColumnStructInfo")) {
            String gcolinfo = parasMap.get("gridColumnStructInfo").toString();
            JSONObject gcolinfojson = new JSONObject(gcolinfo.toString().replaceAll("\"", "\\\""));
            formInfo.parseGridColumnStructInfo(gcolinfojson);
        }
        return formInfo;
    }

    public static void processArgumentsWithContext(StringHashMap<Object> parasMap, DefaultContext context)
            throws Throwable {
        // The context must really be a RichDocumentContext; any other DefaultContext fails this
        // cast with a ClassCastException before anything is set.
        RichDocumentContext docContext = (RichDocumentContext) context;

        String metaFormKey = (String) parasMap.get("metaFormKey");
        String parentFormKey = (String) parasMap.get("parentFormKey");
        docContext.setFormKey(metaFormKey);

        // The form metadata is looked up by key through the context's meta factory, and its data
        // source decides the data object below.
        MetaForm mForm = docContext.getVE().getMetaFactory().getMetaForm(metaFormKey);

        MetaDataSource dataSource = mForm.getDataSource();

        // A form without a data source leaves the context's data object unchanged.
        if (dataSource != null) {
            String dataObjectKey = dataSource.getDataObject();
            docContext.setDataObject(dataObjectKey);
        }

        String paramsJSONString = (String) parasMap.get("parameters");
        if (!StringUtil.isBlankOrNull(paramsJSONString)) {
            JSONObject paramsJO = new JSONObject(paramsJSONString);
            Paras paras = new Paras();
            paras.fromJSON(paramsJO);
            docContext.setParas(paras);
        }

        // The document is parsed only after form key, data object and paras are on the context,
        // and it must exist here because the filterMap step below attaches to it.
        DocumentRecordDirty document = DocumentRecordDirty
                .getDocumentFromString(docContext, (String) parasMap.get("document"), metaFormKey);
        docContext.setDocument(document);

        String parentDocument = (String) parasMap.get("parentDocument");
        if (parentDocument != null && !parentDocument.isEmpty()) {
            // The parent context is built from the child context, then its parent context, paras
            // and condition paras are cleared so it starts without them; parentParameters and
            // parentCondition fill the last two again below.
            RichDocumentContext parentDocContext = new RichDocumentContext(docContext);
            parentDocContext.setParentContext(null);
            parentDocContext.setFormKey(parentFormKey);
            parentDocContext.setParas(null);
            parentDocContext.setConditionParas(null);

            DocumentRecordDirty parentDoc = DocumentRecordDirty
                    .getDocumentFromString(parentDocContext, parentDocument, parentFormKey);
            parentDocContext.setDocument(parentDoc);

            String parentParaJSONString = (String) parasMap.get("parentParameters");

            if (!StringUtil.isBlankOrNull(parentParaJSONString)) {
                JSONObject paramsJO = new JSONObject(parentParaJSONString);
                Paras paras = new Paras();
                paras.fromJSON(paramsJO);
                parentDocContext.setParas(paras);
            }
            // The link is made before the parent filter map is read, and the parentCondition step
            // further down reaches the parent only through this link.
            docContext.setParentContext(parentDocContext);

            String parentPaidsString = (String) parasMap.get("parentFilterMap");
            if (!StringUtil.isBlankOrNull(parentPaidsString)) {
                FilterMap parentFilterMap = new FilterMap();
                JSONObject pro = new JSONObject(parentPaidsString);
                parentFilterMap.fromJSON(pro);
                parentDoc.setFilterMap(parentFilterMap);
            }

        }

        String paidsString = (String) parasMap.get("filterMap");
        if (!StringUtil.isBlankOrNull(paidsString)) {
            FilterMap filterMap = new FilterMap();
            JSONObject json = new JSONObject(paidsString);
            filterMap.fromJSON(json);
            document.setFilterMap(filterMap);
        }

        String conditionJSONString = (String) parasMap.get("condition");
        if (!StringUtil.isBlankOrNull(conditionJSONString)) {
            ConditionParas cPara = new ConditionParas();
            JSONObject conditiona = new JSONObject(conditionJSONString);
            cPara.fromJSON(conditiona);
            docContext.setConditionParas(cPara);
        }
        // parentCondition goes to whatever parent context docContext holds at this point, which is
        // the one built above only when parentDocument was non-empty.
        String parentConditionJSONString = (String) parasMap.get("parentCondition");
        if (!StringUtil.isBlankOrNull(parentConditionJSONString)) {
            ConditionParas cPara = new ConditionParas();
            JSONObject conditiona = new JSONObject(parentConditionJSONString);
            cPara.fromJSON(conditiona);
            docContext.getParentContext().setConditionParas(cPara);
        }
    }

    public static String upLoadExcel(RichDocumentContext context, Workbook workbook, String pre, String fileName)
            throws Throwable {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            workbook.write(bos);

            byte[] bytes = bos.toByteArray();
            // With no fileName the name is pre, then the current millisecond count, then .xlsx; a
            // non-empty fileName replaces it, so fileName Q1/Sales becomes Q1-Sales.xlsx after the
            // slash step below.
            String fn = pre + System.currentTimeMillis() + ".xlsx";
            if (null != fileName && fileName.length() > 0) {
                fn = fileName + ".xlsx";
            }
            // Both slash kinds become a dash, so the name never carries a path separator into the
            // upload.
            if (fn.contains("/") || fn.contains("\\")) {
                fn = fn.replace("/", "-").replace("\\", "-");
            }
            // The provider is created for the context's VE and its returned string is this
            // method's result; pre is passed again as its own argument, and the timestamp is read
            // anew, so it can differ from the one in the default name.
            return AttachmentUtil.newProvider("", context.getVE())
                    .upload(context, fn, pre, System.currentTimeMillis(), "", "Excel", bytes, true);
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }

}
