/*
 * Static helpers for exporting a form's document to Excel with stamps, and for mapping cell
 * display formats onto POI workbook formats. exportExcelWithStamp loads the form metadata and
 * reloads the document page by page for paginated forms. It then runs ExportExcelWithStamp,
 * optionally downloads the produced file, and manages the context's commit, rollback and close.
 * The remaining methods read an ExcelCell's display format, either to get a workbook data-format
 * index or to decide whether the cell's data type is numeric.
 */
package com.vellelia.yes.excel.cmd.stamp.util;

import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.normal.LoadMultiPageDocument;
import com.vellelia.yes.excel.cmd.stamp.ExportExcelWithStamp;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yigo.common.def.EExcelTemplateType;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;

public class StampExcelUtil {

    public static void exportExcelWithStamp(DefaultContext context, String formKey, Document document, FilterMap filterMap, ConditionParas paras, String excelDocuemntKey,
                                            String templateType, AbstractRuntimeUIConfig runtimeUIConfig, String downloadFileName,
                                            boolean isDownLoad, String stampFormKey,String stampFilter) throws Throwable {
        // A template type name that is not an EExcelTemplateType constant makes valueOf throw an
        // IllegalArgumentException.
        EExcelTemplateType eType = EExcelTemplateType.valueOf(templateType);
        IMetaFactory mFactory = context.getVE().getMetaFactory();
        try {// 处理loadform之类的方法的时候，需要注意当调用多个方法的时候，作用上下文。
            try {
                MetaForm metaForm = mFactory.getMetaForm(formKey);
                filterMap.setType(1);
                // For paginated forms, the passed document is replaced by one reloaded through
                // LoadMultiPageDocument on a separate context copy, using the filter map and
                // condition paras; otherwise the caller's document is exported as given.
                if (DocumentUtil.isPaginationForm(formKey, context)) {
                    // 分页情况，打开单据的时候需要处理。
                    LoadMultiPageDocument multi = new LoadMultiPageDocument(new DefaultContext(context), filterMap, paras);
                    document = multi.reloadDocument(metaForm);

                }
                ExportExcelWithStamp export = new ExportExcelWithStamp(context, excelDocuemntKey, eType,
                        metaForm.getKey(), document, runtimeUIConfig, stampFormKey, stampFilter);
                Object ret = export.exportData();
                if (isDownLoad) {
                    // When downloading, the export result must be a JSONObject holding filePath
                    // and fileMD5; without a download, the result is not used.
                    JSONObject pathJson = (JSONObject) ret;
                    ExcelFileUtil.downLoadFile(pathJson.get("filePath").toString(), downloadFileName,
                            pathJson.get("fileMD5").toString());                    
                }
                
                // Commit happens only after the export and any download succeed. A throwable in
                // the inner block triggers a rollback and is rethrown to the outer block, which
                // closes the context and rethrows, so the success path and the failure path each
                // close the context once.
                context.commit();
            } catch (Throwable e) {
                if (context != null) {
                    context.rollback();
                }
                throw e;
            }
        } catch (Throwable e) {
            if (context != null) {
                context.close();
            }
            throw e;
        }
        if (context != null) {
            context.close();
        }
    }

    /**
     * Returns -1 for a null or blank format string; otherwise returns the workbook's index for
     * that format, which POI's DataFormat.getFormat adds to the workbook if it is not already
     * there.
     */
    public static short getExcelDataFormatType(String formatStr, Workbook wb) {
        DataFormat format = null;
        short dateType = -1;
        if (StringUtil.isBlankOrNull(formatStr) == false) {
            format = wb.createDataFormat();
            dateType = format.getFormat(formatStr);
        }
        return dateType;
    }

    /**
     * Only data types 2 and 5 count as numeric; every other value returns false.
     */
    public static boolean isNumericCell(int type) {
        if (type == 5 || type == 2) {
            return true;
        }
        return false;
    }

    /**
     * Despite the name, returns a data-format index rather than a style: the cell's format string
     * goes through getExcelDataFormatType, and the result is -1 when the cell has no display or no
     * format.
     */
    public static short getExcelCellStyle(ExcelCell eCell, Workbook wb) {
        short dateType = -1;
        if (eCell.getDisplay() != null && eCell.getDisplay().getFormat() != null) {
            String formatStr = eCell.getDisplay().getFormat().getFormatString();
            return getExcelDataFormatType(formatStr, wb);
        }
        return dateType;
    }

    /**
     * False when the cell has no display or no format; otherwise the format's data type is checked
     * by isNumericCell(int).
     */
    public static boolean isNumericCell(ExcelCell eCell) {
        if (eCell.getDisplay() != null && eCell.getDisplay().getFormat() != null) {
            int type = eCell.getDisplay().getFormat().getDataType();
            return isNumericCell(type);
        }
        return false;
    }
}
