/*
 * Builds one workbook for a batch of documents. The constructor resolves the export form's
 * metadata once. exportData writes the title data, then exports each OID from the source table
 * with its own child context. It then either saves the workbook to a server path or converts it
 * for download. An optional post-export process sees the resulting FileData before it is returned.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.util.ExcelUtils;

import java.util.List;

/**
 * 批量导出(无模板): the records whose OIDs stand in the OID column of the source table are loaded
 * one by one and written through BatchExportTools, one sheet per table of the export form.
 */
public class BatchExportExcel implements IExport {

	private DefaultContext context = null;
	private DataTable srcDataTable = null;
	private String OIDFieldKey = null;
	private MetaForm metaForm = null;
	private String postExportServiceName = null;
	private String exportFileName = null;
	private boolean needDownload = false;

	public BatchExportExcel(DefaultContext context, DataTable masterData, String OIDFieldKey, String formKey,
			String postExportServiceName, String exportFileName, boolean needDownload) throws Throwable {
		this.context = context;
		this.srcDataTable = masterData;
		this.OIDFieldKey = OIDFieldKey;
		this.postExportServiceName = postExportServiceName;
		this.exportFileName = exportFileName;
		this.needDownload = needDownload;
		// The form is looked up once, in the constructor, so an unknown formKey fails when the
		// exporter is built rather than in exportData.
		this.metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
	}

	@Override
	public FileData exportData() throws Throwable {
		BatchExportTools tools = new BatchExportTools(metaForm, new ExportExcelParas(context, metaForm));
		// The title data is written once, before any document, so with an empty OID list the
		// workbook holds only the title data.
		tools.exportTitleData();
		// Documents are exported in the order of this list, which is read from the OIDFieldKey
		// column of srcDataTable.
		List<Long> oids = ExcelUtils.getOIDs(srcDataTable, OIDFieldKey);
		for (Long oid : oids) {
			// 每张单据使用独立的上下文
			tools.exportSingleData(new DefaultContext(context), oid);
		}
		FileData fileData;
		// When the file is not downloaded, it is written to a path derived from the form key. When
		// it is downloaded, it is converted to FileData using the form key and exportFileName.
		if (!needDownload) {
			String filePath = ExcelUtils.getExportFilePath(context.getVE().getMetaFactory(), metaForm.getKey());
			fileData = ExcelFileUtil.writeExcel(tools.getWorkbook(), filePath);
		} else {
			fileData = ExcelFileUtil.convertWorkbookToFileData(metaForm.getKey(), exportFileName, tools.getWorkbook());
		}
		// The post-export process runs in both branches, on the same FileData, with the parent
		// context.
		IExportPostProcess postProcess = ExcelUtils.getPostExtProcess(context, postExportServiceName);
		if (postProcess != null) {
			postProcess.process(context, fileData);
		}
		// Callers that do not download get an empty FileData, even though the workbook was written
		// to disk.
		return needDownload ? fileData : new FileData();
	}
}
