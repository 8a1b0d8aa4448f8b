/*
 * Handles the ExportGrid service command, which writes grid text sent by the client into the
 * single sheet of a new XSSF workbook. dealArguments reads the form key, file name, post-export
 * service, download flag and a JSON section into fields, and doCmd must run after it. doCmd copies
 * each cell's text, sets column widths, then writes or converts the workbook as the download flag
 * says. It runs any post-export process and returns the file data only for downloads.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.util.ExcelUtils;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

/**
 * 将表格数据导出为Excel的服务命令，
 * 目前只支持导出为Excel2007格式。
 */
public class ExportGridCmd  extends DefaultServiceCmd {
	
	private String formKey = null;
	private String exportFileName = null;
	private String postExportServiceName = null;
	private boolean needDownload = false;
	private OutputSection gridSection = null;

	@Override
	public void dealArguments(DefaultContext context,StringHashMap<Object> params) throws Throwable {
		/* 参数列表
		 * postExportServiceName
         * exportFileName
         * formKey
         * needDownload
         * section
         */
		formKey = TypeConvertor.toString(params.get("formKey"));
		needDownload = TypeConvertor.toBoolean(params.get("needDownload"));
		exportFileName = TypeConvertor.toString(params.get("exportFileName"));
		postExportServiceName = TypeConvertor.toString(params.get("postExportServiceName"));
		
		gridSection = new OutputSection();
		String gridJson = TypeConvertor.toString(params.get("section"));
		// The section arrives as a JSON string, and text that does not parse as a JSON object
		// makes the constructor throw before any workbook is built.
		JSONObject sectionJSON = new JSONObject(gridJson);
		gridSection.fromJSON(sectionJSON);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		//在服务端生成对应的excel文件
		XSSFWorkbook workBook = new XSSFWorkbook();
		Sheet sheet = ExcelUtil.getSheet(workBook,"Sheet1");
		int rowCount = gridSection.getRowCount();
		int colCount = gridSection.getColumnCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex ++) {
			OutputRow outputRow = gridSection.getRow(rowIndex);
			
			for (int colIndex = 0; colIndex < colCount; colIndex ++) {
				// Every row is assumed to hold colCount columns, and each value is written as the
				// cell's display text.
				ExcelUtil.setCellValue(sheet, rowIndex,  colIndex, outputRow.get(colIndex).getText());
			}
		}
		
		for (int colIndex = 0;colIndex < colCount; colIndex ++) 
		{
			OutputColumn column = gridSection.getColumn(colIndex);
			// Columns the section has no metadata for keep the sheet's default width.
			if (column == null) {
				continue;
			}
			// POI widths count 1/256 of a character. For example, a width of 70 gives (70 × 256) /
			// 7 = 2560, plus 500 = 3060 units, about 12 characters.
			sheet.setColumnWidth(colIndex, ((column.getWidth() << 8) / 7) + 500);
		}
		
		IExportPostProcess postExportExt;
		FileData filedata =  new FileData();
		//获取导出文件路径
		String tempFilePathName = ExcelUtils.getExportFilePath(context.getVE().getMetaFactory(), formKey);
		// Without download the file is written to the form's export path; with download it is
		// converted in memory under the given file name.
		if (!needDownload) {
			filedata = ExcelFileUtil.writeExcel(workBook, tempFilePathName);
		} else {
			filedata = ExcelFileUtil.convertWorkbookToFileData(formKey, exportFileName, workBook);
		}

		if ((postExportExt = ExcelUtils.getPostExtProcess(context, postExportServiceName)) != null) {
			postExportExt.process(context, filedata);
		}

		if(this.needDownload){
			return filedata;
		}
		return new FileData();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ExportGridCmd();
	}

	@Override
	public String getCmd() {
		return "ExportGrid";
	}

	/**
	 * Calling this command requires the caller to hold service rights.
	 */
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
