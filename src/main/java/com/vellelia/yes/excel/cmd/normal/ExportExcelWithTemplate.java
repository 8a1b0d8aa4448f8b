/*
 * Builds a workbook from the XML template through DocumentExportor4XmlTemplate, then either writes
 * it to the form's export path or converts it for download. Any configured post-export process
 * receives the file data. Only a download returns that data to the caller; otherwise an empty
 * FileData is returned.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.excel.cmd.stamp.exportor.DocumentExportor4XmlTemplate;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.util.ExcelUtils;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 基于模版的数据导出至Excel的实现类
 * 根据模版中的FormKey获取对应的form对象，
 * 以模版填充的方式，将Document中的值依次填充到模版中
 */
public class ExportExcelWithTemplate implements IExport{

	private DefaultContext context = null;
	private Document document = null;
	private MetaExcelWorkbook metaWorkbook = null;
	private String postExportServiceName = null;
	private String exportFileName = null;
	private boolean needDownload = false;
	
	public ExportExcelWithTemplate(DefaultContext context, MetaExcelWorkbook metaWorkbook, Document document, String postExportServiceName, String exportFileName, boolean needDownload) throws Throwable{
		this.context = context;
		this.metaWorkbook = metaWorkbook;
		this.document = document;
		this.postExportServiceName = postExportServiceName;
		this.exportFileName = exportFileName;
		this.needDownload = needDownload;
	}

	@Override
	public FileData exportData() throws Throwable{

	    IMetaFactory factory = context.getVE().getMetaFactory();
		DocumentExportor4XmlTemplate exporter = new DocumentExportor4XmlTemplate(this.metaWorkbook, this.context);
		// The document passed to the constructor is exported as given, with no reloading or
		// filtering.
		exporter.export(this.document, "");
		
		Workbook workbook = exporter.getWorkbook();
		
		String formKey = metaWorkbook.getFormKey();
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
		String tempFilePathName = ExcelUtils.getExportFilePath(factory, formKey);

        FileData filedata = new FileData();

        // Without download the workbook is written to the export path; for a download it is
        // converted in memory and the export path is still recorded on the file data.
        if(!this.needDownload){
			filedata = ExcelFileUtil.writeExcel(workbook, tempFilePathName);
        }else{
            String exportFileName = this.exportFileName;
            filedata = ExcelFileUtil.convertWorkbookToFileData(form.getKey(), exportFileName, workbook);
            filedata.setPath(tempFilePathName);
        }
		
        // The post-export process runs before the download check, so it runs in both modes.
        IExportPostProcess postExportExt;
        if ((postExportExt = ExcelUtils.getPostExtProcess(context, this.postExportServiceName)) != null) {
            postExportExt.process(context, filedata);
        }
        
        if(this.needDownload){
            return filedata;
        }
        
        return new FileData();
	}
	
}
