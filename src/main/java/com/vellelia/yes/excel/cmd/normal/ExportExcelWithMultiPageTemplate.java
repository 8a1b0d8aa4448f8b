/*
 * Fills a multi-page Excel template with a form's data and returns the result as an in-memory
 * file. exportData loads and rebuilds the document, builds a virtual workbook from the template,
 * and lets ExcelDocumentProcess arrange each table's rows. It then walks every template sheet and
 * row, sending fixed rows to exportFixRow and detail rows to exportDetailRow; those in turn call
 * fillDetailData, fillGroupData or fillExpandData, and most paths end in fillCellData. A per-sheet
 * sheetRowOffset pushes later template rows down by the extra rows detail tables produce. The fill
 * methods rely on workBook, styleFactory, transformerFactory and excelContext, which only
 * exportData sets up.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.excel.document.ExcelDataTable;
import com.vellelia.yes.excel.document.ExcelDetailDataRow;
import com.vellelia.yes.excel.document.ExcelDocumentProcess;
import com.vellelia.yes.excel.document.ExcelExpandDataRow;
import com.vellelia.yes.excel.document.ExcelGroupDetailRow;
import com.vellelia.yes.excel.document.GroupContext;
import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yes.excel.parser.ExcelContext;
import com.vellelia.yes.excel.template.ColumnExpandItem;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelRow;
import com.vellelia.yes.excel.template.ExcelSheet;
import com.vellelia.yes.excel.template.ExcelWorkbook;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yes.excel.transformer.IExcelTransformer;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.util.ExcelUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 基于多页模版的数据导出至Excel的实现类
 * 根据模版中的FormKey获取MetaForm对象，从MetaForm的DataSource中获取对应的MetaDataObject对象，
 * 然后根据MetaDataObject的结构，将Document中对应的数据与模版解析出来的ExcelCell关联起来。最后将内存中的Excel模版，一个一个填充到SXSSFWorkbook中，
 * 然后通过SXSSFWorkbook写入文件流，返回给客户端。
 * 在数据填充的过程中，值使用转换器进行转换。
 */
public class ExportExcelWithMultiPageTemplate implements IExport{

	private DefaultContext context = null;
	private ExcelContext excelContext = null;
	private Document document = null;
	private Workbook workBook = null;
	private MetaExcelWorkbook metaWorkbook = null;
	private ExcelWorkbook virtualWorkbook = null;
	private ExcelTransformerFactory transformerFactory = null;
	private ExcelStyleFactory styleFactory = null;
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;
	private String postExportServiceName = null;
	private String exportFileName = null;

	public ExportExcelWithMultiPageTemplate(DefaultContext context, MetaExcelWorkbook metaWorkbook, FilterMap filterMap, ConditionParas condParameters, String postExportServiceName, String exportFileName) throws Throwable{
		this.context = context;
		this.metaWorkbook = metaWorkbook;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
		this.postExportServiceName = postExportServiceName;
		this.exportFileName = exportFileName;
		// The Excel context wraps the service context and is later given the document, current
		// template row, table and data rows that formulas are evaluated against.
		excelContext = new ExcelContext(this.context);
	}

	@Override
	public FileData exportData() throws Throwable{
		//1. 通过主键获取默认的document
		String formKey = metaWorkbook.getFormKey();
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
		// The document is reloaded from the form using the filter map and condition parameters
		// instead of being passed in.
		document = new LoadMultiPageDocument(context, filterMap, condParameters).reloadDocument(metaForm);
		
		//1.1 重新构建DataTable
		processDataTableToDocument();
		
		// The rebuilt document, form key and data object are made current in the shared context
		// before any template or formula is evaluated.
		context.setDocument(document);
		context.setFormKey(formKey);
		context.setDataObject(metaDataObject);

		//2. document中表头表的指针移到首行
		excelContext.setDocument(document);
		// Only header-mode tables (mode 0) are moved to their first row, so fixed cells that read
		// a header field by key get that single row's value.
		Iterator<MetaTable> tableIter = metaDataObject.getTableCollection().iterator();
		while(tableIter.hasNext()){
			MetaTable metaTable = tableIter.next();
			// 0 为表头模式
			if(metaTable.getTableMode() == 0){
				document.get(metaTable.getKey()).first();
			}
		}
		
		//建立虚拟Excel表格
        virtualWorkbook = new ExcelWorkbook(metaDataObject, metaWorkbook, context.getMidParser());
        // Column expansion is computed from the loaded document before ExcelDocumentProcess lays
        // out the rows.
        virtualWorkbook.calcExpandColumn(context.getMidParser(), document, metaDataObject);
		
		//3. 加工各表的数据行
		ExcelDocumentProcess excelDocumentProcess = new ExcelDocumentProcess(metaDataObject, virtualWorkbook, document, excelContext);
		excelDocumentProcess.process();

		//渲染环境
		workBook = new SXSSFWorkbook(500);
		transformerFactory = new ExcelTransformerFactory();
		styleFactory = new ExcelStyleFactory(workBook);

		//逐个Sheet填充数据
		ByteArrayOutputStream os = null;
		Iterator<ExcelSheet> sheetIter = virtualWorkbook.iterator();
		while (sheetIter.hasNext()) {
			// Widest computed content width per zero-based column, collected separately for each
			// sheet and merged with the template widths after the sheet is filled.
			HashMap<Integer, Integer> calcedWidths = new HashMap<Integer, Integer>();
			ExcelSheet execelSheet = sheetIter.next();
			Sheet sheet = ExcelUtil.getSheet(workBook, execelSheet.getName());
			// Extra rows inserted so far by detail tables: if a detail row at template row 5
			// (index 4) produces 3 data rows, they go to sheet rows 4, 5 and 6 and the offset
			// becomes 2, so template row 6 lands on sheet row 7.
			int sheetRowOffset = 0;
			Iterator<ExcelRow> rowIter = execelSheet.iterator();
			while (rowIter.hasNext()) {
				ExcelRow row = rowIter.next();				
				// Types 1, 2 and 5 are written once in place, type 3 expands into one sheet row
				// per data row, and type 4 writes nothing and pulls the offset back by one so the
				// next template row takes its slot; other types are skipped but keep their slot.
				switch (row.getType()) {
				case 1:
				case 2:
				case 5:
					exportFixRow(document, metaDataObject, sheet, row, sheetRowOffset, calcedWidths);
					break;
				case 3:
					sheetRowOffset = exportDetailRow(excelDocumentProcess, document, metaDataObject, sheet, row, sheetRowOffset, calcedWidths);
					break;
				case 4:
					sheetRowOffset--;
					break;
				default:
					break;
				}					
			}
			
			ExcelUtil.calcFinalColumnWith(execelSheet.getColumnWidths(), calcedWidths);
            ExcelUtil.setSheetColumnWidth(sheet, calcedWidths);
		}
		
		String tempFilePathName = ExcelUtils.getExportFilePath(context.getVE().getMetaFactory(), formKey);

		// The file name is either the caller's name or the form key, and in both cases takes its
		// suffix from the export file path.
		String exportFileName = this.exportFileName;
		if (exportFileName == null || exportFileName.isEmpty()) {
			exportFileName = metaForm.getKey() + "." + FileUtil.getSuffixName(tempFilePathName);
		} else {
			exportFileName = exportFileName + "." + FileUtil.getSuffixName(tempFilePathName);
		}

		// The finally block closes the stream and disposes the streaming workbook's temporary
		// files whether or not writing succeeds.
		try {
			os = new ByteArrayOutputStream();
			workBook.write(os);
			FileData fileData = new FileData();
			fileData.setData(os.toByteArray());// 反写到客户端的情况
			fileData.setFileName(exportFileName);
			return fileData;
		} finally {			
			if (os != null) {
				os.close();
			}			
			((SXSSFWorkbook) workBook).dispose();
		}
	}

	/**
	 * Replaces every table in the document with a copy built from the same metadata: each row
	 * reached by next(true) is appended and its columns are copied by index, and the copy's cursor
	 * is left on its first row.
	 */
	private void processDataTableToDocument(){
		MetaDataObject metaDataObject = document.getMetaDataObject();
		
		Iterator<MetaTable> tableIter = metaDataObject.getTableCollection().iterator();
		while(tableIter.hasNext()){
			MetaTable metaTable = tableIter.next();
			String tableKey = metaTable.getKey();
			DataTable dataTableOld = document.get(tableKey); 
			
			DataTableMetaData dataTableMetaData = dataTableOld.getMetaData();
			int columnCount = dataTableMetaData.getColumnCount();
			DataTable dataTableNew = new DataTable(dataTableMetaData);
			
			dataTableOld.beforeFirst();
			while ((dataTableOld.next(true))) {
				dataTableNew.append();
				for (int colIdx = 0; colIdx < columnCount; colIdx++) {
					dataTableNew.setObject(colIdx, dataTableOld.getObject(colIdx));
				}
			}
			
			dataTableNew.first();
			document.put(tableKey, dataTableNew);
		}
		
	}
	
	/**
	 * Writes all data rows of one detail template row and returns the new sheet offset. Each data
	 * row goes to sheet row (template index + offset) and raises the offset by one; at the end the
	 * offset is lowered once, because the template row's own slot holds the first data row. A
	 * table with no processed data, or with no rows, leaves the offset unchanged.
	 */
	private int exportDetailRow(ExcelDocumentProcess excelDocumentProcess, Document document, MetaDataObject metaDataObject, Sheet sheet, ExcelRow row,
			int sheetRowOffset, HashMap<Integer, Integer> calcedWidths) throws Throwable {
		excelContext.setExcelRow(row);

		String tableKey = row.getTableKey();
		ExcelDataTable dataTable = excelDocumentProcess.getExcelDataTable(tableKey);
		if (dataTable == null) {
			return sheetRowOffset;
		}	
		
		// Template row indexes are one-based, while POI rows are zero-based.
		int rowIndex = row.getRowIndex() - 1;
		DataTable dataTemp = document.get(tableKey);
		MetaTable metaTable = metaDataObject.getMetaTable(tableKey);
		excelContext.setDataTable(dataTemp);
		excelContext.setMetaTable(metaTable);
		int appendRows = 0;
		Iterator<IExcelDataRow> rowIter = dataTable.iterator();
		// Group contexts keyed by the position of the data row within this table; each row stores
		// its own context and reads the previous row's as its parent, which is null for the first
		// row.
		HashMap<Integer, GroupContext> groupContexts = new HashMap<Integer, GroupContext>();
		int expandRowIndex = 0;
		while (rowIter.hasNext()) {
			Row excelRow = ExcelUtil.getRow(sheet, rowIndex + sheetRowOffset);
			//设置SHeet实际的行高
			excelRow.setHeightInPoints((short) row.getHeight());
			
			IExcelDataRow dataRow = rowIter.next();
			String type = dataRow.getType();
			// Types are compared without regard to case; a row of any other type writes nothing
			// but still takes a sheet row, since the counters below are raised for every row.
			if("Expand".equalsIgnoreCase(type)){
				//处理展开行
				fillExpandData(excelRow, (ExcelExpandDataRow)dataRow, dataTemp, row, metaTable, calcedWidths);
			} else if("Detail".equalsIgnoreCase(type)){
				//处理详细数据行
				fillDetailData(sheet, rowIndex + sheetRowOffset, (ExcelDetailDataRow)dataRow, dataTemp, row, metaTable, calcedWidths, groupContexts, expandRowIndex);
				
			} else if ("GroupDetail".equalsIgnoreCase(type)){
				fillGroupData(sheet, rowIndex + sheetRowOffset, (ExcelGroupDetailRow)dataRow, dataTemp, row, metaTable, calcedWidths, groupContexts, expandRowIndex);
				
			}

			sheetRowOffset ++;
			appendRows ++;
			expandRowIndex ++;
		}
		
		groupContexts.clear();
		
		if(appendRows > 0){
			sheetRowOffset --;
		} 
		
		return sheetRowOffset;
	}

	/**
	 * Builds a context holding this group's level and definition, and reads the previous row's
	 * context as parent. The group's detail rows are set on the Excel context so formulas in this
	 * row's cells can reach them. Cells come from the group row's own ExcelRow, not the template
	 * row, and those with index -1 are skipped.
	 */
	private void fillGroupData(Sheet sheet, int rowIndex, ExcelGroupDetailRow dataRow, DataTable dataTable, ExcelRow row, MetaTable metaTable, HashMap<Integer, Integer> calcedWidths, HashMap<Integer, GroupContext> groupContexts, int expandRowIndex) throws Throwable {
		GroupContext livecontext = new GroupContext();
		livecontext.addDefinition(dataRow.getGroupLevel(), dataRow.getDefinition());
		groupContexts.put(expandRowIndex, livecontext);
		GroupContext parentgc = groupContexts.get(expandRowIndex -1);
		
		excelContext.setDetailRows(dataRow.getDetailRows());
		
		Iterator<ExcelCell> cellIter = dataRow.getExcelRow().iterator();
		while (cellIter.hasNext()) {
			ExcelCell cell = cellIter.next();
			if(cell.getCellIndex() != -1){
				fillCellData(dataTable, metaTable, sheet, rowIndex, cell, calcedWidths, livecontext, parentgc);
			}
		}
	}

	/**
	 * Fills one expanded row from the template row's cells. A field cell that is a column-expand
	 * target reads the group member whose values match the cell's expand items; any other field
	 * cell reads the group's first member. A const cell writes its definition text, and a formula
	 * is evaluated with this expand row set on the context. Only field values go through a
	 * transformer, and when no member matches the cell stays empty but is still styled.
	 */
	private void fillExpandData(Row srowRow, ExcelExpandDataRow expandRow, DataTable dataTable, ExcelRow row,
			MetaTable metaTable, HashMap<Integer, Integer> calcedWidths) throws Throwable {
		Iterator<ExcelCell> cellIter = row.iterator();
		while (cellIter.hasNext()) {
			ExcelCell cell = cellIter.next();			
			String definition = cell.getDefinition();
			String sourceType = cell.getSourceType();	
			int resultColumnIndex = cell.getCellIndex() - 1;
			Cell cellDst = ExcelUtil.getCell(srowRow, resultColumnIndex);
			
			//计算表达式的值
			Object obj = null;
			if (sourceType.equalsIgnoreCase("field")) {
				//如果是横向展开，则需要在expandRow中查找匹配的IExcelDataRow
				IExcelDataRow excelDataRow = null;
				if(cell.getColumnExpandTarget()){
					excelDataRow = findRowInExpandRow(dataTable,expandRow,cell);
				} else{
					excelDataRow = expandRow.getRow(0);
				}
				
				if (excelDataRow != null) {
					MetaColumn metaColumn = metaTable.get(definition);
					obj = dataTable.getObject(excelDataRow.getRowIndex(), metaColumn.getKey());

					IExcelTransformer transformer;
					if ((transformer = transformerFactory.getTransformer(context.getVE(), cell)) != null) {
						obj = transformer.transform(cell, obj);
					}
				}
			} else if (sourceType.equalsIgnoreCase("const")) {
				obj = definition;
			} else if (sourceType.equalsIgnoreCase("formula")) {
				excelContext.setExcelExpandDataRow(expandRow);
				obj = excelContext.getMidParser().eval(0, definition, excelContext, null);
			}
			
			// A BigDecimal equal to zero (whatever its scale) is not written, so zero amounts show
			// as blank cells.
			if (obj != null) {
				if (obj instanceof BigDecimal) {
					if(((BigDecimal) obj).compareTo(BigDecimal.ZERO)!=0){
						ExcelUtil.setCellValue(cellDst, obj);	
					}
				} else {					
					ExcelUtil.setCellValue(cellDst, obj);
				}
			}
			
			CellStyle cellStyle = styleFactory.getCellStyle(cell);
			cellDst.setCellStyle(cellStyle);
			
			ExcelUtil.calcMaxColumnWidth(cellDst, calcedWidths, resultColumnIndex);
		}

	}

	/**
	 * Scans the group's rows in order and returns the first whose value in every expand item's
	 * column equals that item's value, or null if none does. With an empty item list the first row
	 * matches, and every member is cast to ExcelDetailDataRow.
	 */
	private IExcelDataRow findRowInExpandRow(DataTable dataTable, ExcelExpandDataRow expandRow, ExcelCell cell) {
		//在展开行中查找与所有列展开项取值都匹配的明细行
		ArrayList<ColumnExpandItem> expandItems = cell.getColumnExpandItems();
		
		ExcelDetailDataRow matchedRow = null;
		int rowCount = expandRow.size();
		for (int i = 0; i < rowCount; i++) {
			ExcelDetailDataRow detailRow = (ExcelDetailDataRow)expandRow.getRow(i);
			boolean foundRow = true;
			for (ColumnExpandItem expandItem : expandItems) {
				Object value = dataTable.getObject(detailRow.getRowIndex(), expandItem.getKey());
				if(!ExcelDataUtil.equals(expandItem.getValue(), value)){
					foundRow = false;
					break;
				}
			}
			
			if(foundRow){
				matchedRow = detailRow;
				break;
			}
		}
		
		return matchedRow;
	}

	/**
	 * Records the data row and its definition map in a fresh group context, links the previous
	 * row's context as parent, and moves the table cursor to this data row, so that key-based
	 * field lookups in fillCellData read this row's values.
	 */
	private void fillDetailData(Sheet sheet, int sheetRowIndex, ExcelDetailDataRow dataRow, DataTable dataTable, ExcelRow row,
			MetaTable metaTable, HashMap<Integer, Integer> calcedWidths,  HashMap<Integer, GroupContext> groupContexts, int expandRowIndex) throws Throwable {
		
		excelContext.setExcelDetailDataRow(dataRow);
		GroupContext livecontext = new GroupContext();
		livecontext.setDefinitionMap(dataRow.getDefinitionMap());
		
		groupContexts.put(expandRowIndex, livecontext);
		GroupContext parentgc = groupContexts.get(expandRowIndex -1);
		
		dataTable.setPos(dataRow.getRowIndex());
		Iterator<ExcelCell> cellIter = row.iterator();
		while (cellIter.hasNext()) {
			ExcelCell cell = cellIter.next();
			fillCellData(dataTable, metaTable, sheet, sheetRowIndex, cell, calcedWidths, livecontext, parentgc);
		}
	}


	/**
	 * Writes a fixed row once at its shifted position. Each cell may name a different table and
	 * reads that table's current row, which for header tables is the first row; no group context
	 * is passed.
	 */
	private void exportFixRow(Document document, MetaDataObject metaDataObject, Sheet sheet, ExcelRow row,
			int sheetRowOffset, HashMap<Integer, Integer> calcedWidths) throws Throwable {
		
		int rowIndex = row.getRowIndex() - 1;
		int sheetRowIndex = rowIndex + sheetRowOffset;
		Row excelRow = ExcelUtil.getRow(sheet, sheetRowIndex);
		//设置SHeet实际的行高
		excelRow.setHeightInPoints((short) row.getHeight());
		excelContext.setExcelRow(row);

		Iterator<ExcelCell> cellIter = row.iterator();
		while (cellIter.hasNext()) {
			ExcelCell cell = cellIter.next();			
			String tableKey = cell.getTableKey();				
			MetaTable metaTable = metaDataObject.getMetaTable(tableKey);
			fillCellData(document.get(tableKey), metaTable, sheet, sheetRowIndex, cell, calcedWidths, null, null);
		}
	}

	/**
	 * Writes one template cell at the given zero-based sheet row. Merge spans of 1 mean no merge,
	 * so the extra span values are 0. The value comes from the cell's source type and is passed
	 * through any matching transformer. When a group context is given, the value's text is
	 * recorded under the one-based cell index. An empty definition throws a MetaException, and an
	 * unknown source type leaves the value null.
	 */
	private void fillCellData(DataTable dataTable, MetaTable metaTable, Sheet sheet, int rowIndex, ExcelCell cell, HashMap<Integer, Integer> calcedWidths, GroupContext livecontext, GroupContext parentgc) throws Throwable {
		int resultColumnIndex = cell.getCellIndex() - 1;
		int resultColSpan = cell.getMergedColumnSpan() - 1;
		int resultRowSpan = cell.getMergedRowSpan() - 1;
		
		String definition ;
		if ((definition = cell.getDefinition()) == null || definition.equals("")) {
			 throw new MetaException(MetaException.TEMPLATE_DATAOBJECT_NOT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "TemplateDataobjectNotDefined")));
		}
		
		Row sheetRow = ExcelUtil.getRow(sheet, rowIndex);
		Cell cellDst = ExcelUtil.getCell(sheetRow, resultColumnIndex);
		String sourceType = cell.getSourceType();	
		
		//计算表达式的值
		Object obj = null;
		if (sourceType.equalsIgnoreCase("field")) {
			if(cell.getColumnExpandTarget()){
				// A column-expand target shows its expand caption when it has one, and otherwise
				// its expand value.
				obj = cell.getExpandCaption() == null ? cell.getExpandValue() : cell.getExpandCaption(); 
			} else{
				String key = definition;
				obj = dataTable.getObject(key);
			}
		} else if (sourceType.equalsIgnoreCase("const")) {
			obj = definition;
		} else if (sourceType.equalsIgnoreCase("formula")) {
			obj = excelContext.getMidParser().eval(0, definition, excelContext, null);
			
			//设置纵向展开标记用的
			String[] formula = definition.split("\\(");
			if("SumExpandPortrait".equalsIgnoreCase(formula[0])){
				int nowCount = excelContext.getExpandCount();
				int maxCount = formula[1].substring(formula[1].indexOf("{") + 1, formula[1].lastIndexOf("}")).split(",").length - 1;
				if (nowCount < maxCount) {
					excelContext.setExpandCount(nowCount + 1);
				} else {
					excelContext.setExpandCount(0);
				}
			}
		}
		

		IExcelTransformer transformer;
		if ((transformer = transformerFactory.getTransformer(context.getVE(), cell)) != null) {
			obj = transformer.transform(cell, obj);
		}

		if (obj != null) {
			if (obj instanceof BigDecimal) {
				if(((BigDecimal) obj).compareTo(BigDecimal.ZERO)!=0){
					ExcelUtil.setCellValue(cellDst, obj);	
				}
			} else {					
				ExcelUtil.setCellValue(cellDst, obj);
			}
		}
				
		if(livecontext != null){
			livecontext.putDisplayValue(cell.getCellIndex(), TypeConvertor.toString(obj));
		}
		
		CellStyle cellStyle = styleFactory.getCellStyle(cell);

		// For a merged cell every cell in the region gets the style before the region is added.
		// For example, with 2 columns and 3 rows starting at row 4, column 1, the region covers
		// rows 4 to 6 and columns 1 to 2.
		if(resultColSpan <= 0 && resultRowSpan <= 0){
			cellDst.setCellStyle(cellStyle);
		} else{
			for (int colIdx = 0; colIdx <= resultColSpan; colIdx++) {
				for (int rowIdx = 0; rowIdx <= resultRowSpan; rowIdx++) {
					cellDst = ExcelUtil.getCell(sheet, rowIndex + rowIdx, resultColumnIndex + colIdx);
					cellDst.setCellStyle(cellStyle);
				}
			}
			sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex + resultRowSpan, resultColumnIndex, resultColumnIndex + resultColSpan));
		}
		
		ExcelUtil.calcMaxColumnWidth(cellDst, calcedWidths, resultColumnIndex);
	}


}
