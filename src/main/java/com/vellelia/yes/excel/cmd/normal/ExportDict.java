/*
 * Exports every dictionary record of a form's data object that the operator may see into one Excel
 * workbook. The constructor resolves the form and its data object key. exportData then writes the
 * title rows and runs the OID query from getDictSql, ordered by getOrderBySQL. It passes each OID
 * to BatchExportTools, then either writes the workbook to an export path or converts it to
 * downloadable file data. An optional post-process service receives that result.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.NormalQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.util.ExcelUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExportDict implements IExport {
    private DefaultContext context = null;
    private String itemKey = null;

    private String postExportServiceName;
    private ExportExcelParas paras;
    private String exportFileName = null;
    private MetaForm metaForm = null;
    private boolean needDownload = false;

    /**
     * The form key must resolve to a form with a data source, because itemKey comes from its data
     * object and is later used to find the main table and the dictionary rights.
     */
    public ExportDict(DefaultContext context, String formKey, String postExportServiceName, String exportFileName, boolean needDownload) throws Throwable {
        this.context = context;
        this.postExportServiceName = postExportServiceName;
        this.exportFileName = exportFileName;
        this.needDownload = needDownload;
        metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
        this.itemKey = metaForm.getDataSource().getDataObject().getKey();
        paras = new ExportExcelParas(context, metaForm);
    }

    @Override
    public FileData exportData() throws Throwable {
        FileData ret = new FileData();
        ResultSet rs = null;
        PsPara psp = null;
        try {
            BatchExportTools tools = new BatchExportTools(metaForm, paras);
            tools.exportTitleData();
            IDBManager dbManager = context.getDBManager();
            PrepareSQL dictSql = this.getDictSql(context, itemKey);
            psp = new PsPara(dbManager.preparedQueryStatement(dictSql.getSQL()), dictSql.getSQL());
            rs = dbManager.executeQuery(psp, new NormalQueryArguments(dictSql.getPrepareValues().toArray()));

            // Column 1 is the OID selected by getDictSql. Each record is exported with its own
            // DefaultContext built from the caller's context, so records do not share one context
            // object.
            while (rs.next()) {
                Long oid = TypeConvertor.toLong(rs.getObject(1));
                tools.exportSingleData(new DefaultContext(context), oid);
            }

            String filePath = ExcelUtils.getExportFilePath(context.getVE().getMetaFactory(), metaForm.getKey());
            // Without download the workbook is written to the server export path; with download it
            // becomes file data named by exportFileName. Either result is what the post-process
            // receives.
            if (!needDownload) {
                ret = ExcelFileUtil.writeExcel(tools.getWorkbook(), filePath);
            } else {
                ret = ExcelFileUtil.convertWorkbookToFileData(metaForm.getKey(), exportFileName, tools.getWorkbook());
            }
            IExportPostProcess postProcess = ExcelUtils.getPostExtProcess(context, postExportServiceName);
            if (postProcess != null) {
                postProcess.process(context, ret);
            }
        } catch (Throwable ex) {
            if (rs != null)
                rs.close();
            if (psp != null)
                psp.close();
            throw ex;
        }
        if (rs != null)
            rs.close();
        psp.close();
        // Without download the caller receives an empty FileData, so the written file reaches only
        // the post-process.
        if (needDownload) {
            return ret;
        } else return new FileData();
    }

    /**
     * 构建SQL语句
     */
    private PrepareSQL getDictSql(DefaultContext context, String itemKey) throws Throwable {
        MidVE ve = context.getVE();
        MetaTable table = ve.getMetaFactory().getDataObject(itemKey).getMainTable();
        String oidKey = table.getOIDColumn().getBindingDBColumnName();
        IDBManager dbManager = context.getDBManager();
        StringBuffer buffer = new StringBuffer();
        buffer.append("select ");
        buffer.append(dbManager.keyWordEscape(oidKey));
        buffer.append(" from ");
        buffer.append(dbManager.keyWordEscape(table.getBindingDBTableName()));
        List<Object> values = new ArrayList<>();
        // A where clause is added only when the operator lacks full rights on this dictionary and
        // the rights helper returns a condition. Its prepared values are copied in placeholder
        // order. With full rights the query is just "select <oid> from <table> order by ...".
        if (!RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey).hasAllRights()) {
            PrepareSQL pSql = OperatorRightsUtil.getDictRightSQL(context, itemKey, dbManager.keyWordEscape(oidKey), false);
            if (pSql != null) {
                String sql = new StringBuilder(" where ").append(pSql.getSQL()).toString();
                buffer.append(sql);
                values.addAll(pSql.getPrepareValues());
            }
        }
        String orderBySQL = getOrderBySQL(table);
        buffer.append(" order by ");
        buffer.append(orderBySQL);
        PrepareSQL psql = new PrepareSQL();
        psql.setSQL(buffer.toString());
        psql.addAllValue(values);
        return psql;
    }

    /**
     * 根据列的排序属性构建 order by 子句，无排序列时按 TLeft 排序
     */
    private String getOrderBySQL(MetaTable table) throws Throwable {
        StringBuffer buffer = new StringBuffer();
        IDBManager dbManager = context.getDBManager();
        Iterator<MetaColumn> iter = table.iterator();
        while (iter.hasNext()) {
            MetaColumn column = iter.next();
            // Sort 1 appends the column ascending and sort 2 appends it with Desc. Any other value
            // leaves the column out of the ordering. Every entry starts with a comma.
            switch (column.getSort()) {
                case 1: {
                    buffer.append(",");
                    buffer.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
                    break;
                }
                case 2: {
                    buffer.append(",");
                    buffer.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
                    buffer.append(" Desc");
                    break;
                }
            }
        }
        // When no column has a sort setting, the table must contain a TLeft column, since
        // table.get("TLeft") is dereferenced directly.
        if (buffer.length() == 0) {
            MetaColumn column = table.get("TLeft");
            buffer.append(",");
            buffer.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
        }
        // Drops the leading comma, so ",Code,Name Desc" becomes "Code,Name Desc".
        return buffer.toString().substring(1);
    }
}
