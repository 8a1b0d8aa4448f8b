package com.vellelia.yes.excel.template.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.style.StampExcelStyleFactory;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;

public class ExcelUtil {
    /**
     * These internal type codes only separate Integer, Long and BigDecimal from everything else.
     * Null and all other types take the string branch.
     */
    private static int getDataType(Object value) {
        if (value instanceof Integer) {
            return 1001;
        } else if (value instanceof Long) {
            return 1010;
        } else if (value instanceof BigDecimal) {
            return 1005;
        } else {
            return 1002;
        }
    }

    public static void setCellValue(Cell cell, Object value) {
        int dataType = getDataType(value);
        String str = TypeConvertor.toString(value);
        switch (dataType) {
            case 1001:
            case 1005:
            case 1010:
                // A numeric value is written as a number only when its text parses as one.
                // Otherwise it is kept as text.
                if (StringUtil.isNum(str)) {
                    cell.setCellValue(TypeConvertor.toDouble(value));
                    cell.setCellType(CellType.NUMERIC);
                } else {
                    cell.setCellValue(str);
                }
                break;
            default:
                cell.setCellValue(str);
        }
    }

    /**
     * 设定当前Sheet某一行某一列的值
     * 
     * @param sheet Sheet 当前操作的Sheet
     * @param rowIndex int 当前操作的行号
     * @param colIndex int 当前操作的列号
     * @param value Object 单元格的值
     */
    public static void setCellValue(Sheet sheet, int rowIndex, int colIndex, Object value) {
        Cell cell = ExcelUtil.getCell(sheet, rowIndex, colIndex);
        ExcelUtil.setCellValue(cell, value);
    }

    /**
     * 设定当前表格当前某一行某一列的单元格的值和格式
     * 
     * @param sheet Sheet 当前操作的表格
     * @param rowIndex int 当前操作的行号
     * @param colIndex int 当前操作的列号
     * @param value Object 当前单元格的值
     * @param cellStyle CellStyle 当前单元格的样式
     */
    public static void setCellValue(Sheet sheet, int rowIndex, int colIndex, Object value, CellStyle cellStyle) {
        Cell cell = ExcelUtil.getCell(sheet, rowIndex, colIndex);
        cell.setCellStyle(cellStyle);
        ExcelUtil.setCellValue(cell, value);
    }
    
    /**
     * 设定当前表格当前某一行某一列的单元格的值和格式
     * 
     * @param sheet Sheet 当前操作的表格
     * @param rowIndex int 当前操作的行号
     * @param colIndex int 当前操作的列号
     * @param value Object 当前单元格的值
     * @param templateField ExcelTemplateField 横向填写单元格字段
     * @param styleFactory StampExcelStyleFactory 样式工厂
     */
    
    public static void setCellValue(Sheet sheet, int rowIndex, int colIndex, Object value ,ExcelTemplateField templateField,StampExcelStyleFactory styleFactory) {
    	
    	// The merge and the style are applied before the value is written. Each of these steps
    	// creates missing cells, and the row height is then reset to the sheet default.
    	preMergedRegion(templateField, rowIndex, colIndex, sheet);
    	preCellStyle(templateField, rowIndex, colIndex, sheet, styleFactory);	
		Row row = ExcelUtil.prepareDefaultHeightRow(sheet,rowIndex);		
		Cell cell = ExcelUtil.getCell(row,colIndex);		
        ExcelUtil.setCellValue(cell, value);
    }

    /**
     * 根据一个工作簿对象获取工作簿中的一个工作表对象
     * 
     * @param workbook Workbook 当前操作的工作簿
     * @param sheetName String 需要获取的工作表的名称
     * @return Sheet 获取到的工作表对象
     */
    public static Sheet getSheet(Workbook workbook, String sheetName) {
        if (workbook == null) {
            return null;
        }
        // The sanitized name is used for both the lookup and the create, so repeated calls with
        // the same raw name reuse one sheet.
        String safeSheetName = WorkbookUtil.createSafeSheetName(sheetName);
        // 获取工作表对象
        Sheet sheet = workbook.getSheet(safeSheetName);
        if (sheet == null) {
            sheet = workbook.createSheet(safeSheetName);
        }
        return sheet;
    }

    /**
     * 获取当前工作表指定行号对应的行
     * 
     * @param sheet Sheet 指定的工作表
     * @param rowIndex int 行号
     * @return Row 获取到的行
     */
    public static Row getRow(Sheet sheet, int rowIndex) {
        // 获取制定的行的对象
        Row row = sheet.getRow(rowIndex);
        if (row == null) {
            row = sheet.createRow(rowIndex);
            // Only newly created rows get the default height. Existing rows keep their own height.
            row.setHeight(sheet.getDefaultRowHeight());
        }
        return row;
    }

    /**
     * 获取当前工作表指定单元格位置的单元格对象
     * 
     * @param sheet Sheet 指定的工工表对象
     * @param rowIndex int 单元格所在的行号
     * @param colIndex int 单元格所在的列号
     * @return Cell 获取到的单元格对象
     */
    public static Cell getCell(Sheet sheet, int rowIndex, int colIndex) {
        return getCell(sheet, rowIndex, colIndex, CellType.BLANK);
    }

    /**
     * 获取当前工作表指定单元格位置的单元格对象
     * 
     * @param sheet Sheet 指定的工工表对象
     * @param rowIndex int 单元格所在的行号
     * @param colIndex int 单元格所在的列号
     * @param cellType CellType 单元格的类型
     * @return Cell 获取到的单元格对象
     */
    public static Cell getCell(Sheet sheet, int rowIndex, int colIndex, CellType cellType) {
        // 获取指定的行
        Row row = getRow(sheet, rowIndex);
        // 获取指定的单元格对象
        Cell cell = getCell(row, colIndex, cellType);
        return cell;
    }

    /**
     * 获取当前行中一列对应的单元格对象
     * 
     * @param row Row 当前操作的行
     * @param colIndex int 单元格的列号
     * @return Cell 获取到的对应列的单元格对象
     */
    public static Cell getCell(Row row, int colIndex) {
        return getCell(row, colIndex, CellType.BLANK);
    }

    /**
     * 获取当前行中一列对应的单元格对象
     * 
     * @param row Row 当前操作的行
     * @param colIndex int 单元格的列号
     * @param cellType CellType 单元格的类型
     * @return Cell 获取到的对应列的单元格对象
     */
    public static Cell getCell(Row row, int colIndex, CellType cellType) {
        // 获取指定的列
        Cell cell = row.getCell(colIndex);
        // 如果获取到的对象为空那么创建一个单元格
        if (cell == null) {
            // Cells are created only when absent. An existing cell keeps its current type whatever
            // cellType is passed.
            cell = row.createCell(colIndex, cellType);
        }
        return cell;
    }

    /**
     * 获取一个 Sheet 中某行某列的值
     * 
     * @param sheet Sheet 需要获取的表格对象
     * @param rowIndex int 需要获取的值所在的行号
     * @param colIndex int 需要获取的值所在的列号
     * @return Object 获取到的单元格的值
     */
    public static Object getCellValue(Sheet sheet, int rowIndex, int colIndex) {
        // 获取目标单元格的对象
        Cell cell = getCell(sheet, rowIndex, colIndex);
        // 根据不同类型获取相应的值
        Object value = null;
        switch (cell.getCellType()) {
            case STRING:
                value = cell.getStringCellValue();
                break;
            // Returns the formula text, not its computed result.
            case FORMULA:
                value = cell.getCellFormula();
                break;
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    value = cell.getDateCellValue();
                } else {
                    // TODO 如果单元格的类型和实际的内容不同，也就是垃圾数据很难处理
                    DataFormatter df = new DataFormatter();
                    // Plain numbers are returned as formatted text, not as a Double.
                    value = df.formatCellValue(cell);
                }
                break;
            case BOOLEAN:
                value = cell.getBooleanCellValue();
                break;
            default:
                // Blank cells and any other types come back as an empty string, never null.
                value = "";
        }
        return value;
    }

    /**
     * 计算最大列宽
     * 
     * @param cell Cell 当前操作的单元格
     * @param columnWidth HashMap<Integer, Integer> 存放各列宽度的映射
     * @param colIndex int 当前操作的列号
     */
    public static void calcMaxColumnWidth(Cell cell, HashMap<Integer, Integer> columnWidth, int colIndex) {
        String value = null;
        if (cell.getCellType() == CellType.NUMERIC) {
            value = String.valueOf(cell.getNumericCellValue());
        } else {
            // Any cell that is not numeric is read as a string. A boolean or error cell makes POI
            // throw here.
            value = cell.getStringCellValue();
        }
        // Sheet column widths are in 1/256 of a character, so "abc" gives 768. The byte count uses
        // the platform charset, so multibyte text comes out wider than its character count.
        int width = value.getBytes().length * 256;
        // 一开始没有
        if (columnWidth.containsKey(colIndex) == true) {
            width = Math.max(columnWidth.get(colIndex), width);
        }
        // Keeps the width at or below the largest value a sheet column width accepts.
        width = Math.min(64780, width);
        columnWidth.put(colIndex, width);
    }
    
    /**
     * 计算最终列宽
     * @param templateColumnWidth
     *  			模板各列宽度HashMap
     * @param columnWidth
     * 				实际各列宽度HashMap
     */
    public static void calcFinalColumnWith(HashMap<Integer,Integer> templateColumnWidth, HashMap<Integer, Integer> columnWidth) {
    	if (templateColumnWidth == null) {
    		return;
    	}
    	Integer templateWith;
    	Integer with;
    	// Only columns already in columnWidth are updated. Template columns with no measured
    	// content are ignored.
    	for (Map.Entry<Integer, Integer> entry : columnWidth.entrySet()) {
    		if (templateColumnWidth.containsKey(entry.getKey())) {
    			templateWith = templateColumnWidth.get(entry.getKey());
    			// The division runs before the multiplication, so the template width drops to a
    			// whole multiple of 2048. For example, 100 gives 2048 and 79 gives 0. The template
    			// width can only widen a column, never narrow it.
    			with = Math.max(templateWith / 80 * 2048 , entry.getValue());
    			entry.setValue(with);
    		}
    	}
    }

    /**
     * 设置当前表格的列宽
     * 
     * @param sheet Sheet 当前操作的表格
     * @param columnWidth HashMap<Integer, Integer> 存储当前表格的列宽的映射
     */
    public static void setSheetColumnWidth(Sheet sheet, HashMap<Integer, Integer> columnWidth) {
        int colIndex = 0;
       
       
        for (Iterator<Integer> it = columnWidth.keySet().iterator(); it.hasNext();) {
        	colIndex = (int)it.next();
            // Adds a fixed 500 units of padding to every stored width.
            sheet.setColumnWidth(colIndex, columnWidth.get(colIndex) + 500);
        }
    }

    /**
     * 根据当前操作的工作簿创建一个文件
     * 
     * @param workbook Workbook 当前操作的工作簿
     * @param sExportFileName String 导出的文件名
     * @param needCloseWorkbook 导出操作是否需要关闭工作簿
     * @return File 生成的文件对象
     * @throws Throwable
     */
    public static File writeExcel(Workbook workbook, String sExportFileName, boolean needCloseWorkbook) throws Throwable {
        FileOutputStream out = null;
        // 如果文件后缀不是 xls 或者 xlsx，需要添加 xlsx 后缀
        if (sExportFileName.trim().endsWith(".xlsx") == false && sExportFileName.trim().endsWith(".xls") == false) {
            sExportFileName = (sExportFileName + ".xlsx").trim();
        }
        File file = new File(sExportFileName);
        try {
            // 目录不存在的话创建目录
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }

            out = new FileOutputStream(sExportFileName);
            workbook.write(out);
            out.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The workbook is closed only when needCloseWorkbook is set. Otherwise the caller owns
            // it. The stream is always closed, after the workbook.
            if (needCloseWorkbook && workbook != null) {
                workbook.close();
            }
            if (out != null) {
                out.close();
            }
        }
        return file;
    }

    /**
     * 给某行某列设定公式
     * 
     * @param sheet Sheet 当前操作的表格
     * @param rowIndex int 当前操作的行号
     * @param colIndex int 当前操作的列号
     * @param formula String 设定的公式
     */
    public static void setCellFormula(Sheet sheet, int rowIndex, int colIndex, String formula) {
        Cell cell = getCell(sheet, rowIndex, colIndex);
        cell.setCellFormula(formula);
    }

    /**
     * 在当前工作表中的某一行插入一行
     * 
     * @param sheet Sheet 需要操作的 Sheet 页
     * @param afterRowIndex int 需要再该行号后插入一行
     * @return 新插入的那一行
     */
    public static Row insertRow(Sheet sheet, int afterRowIndex) {
        // 确保有一行，
        // 这里确保的是下一行，因为 shiftRows 处理的是 grid 结构（连续）的行，而不是实际的存在的行。
        ExcelUtil.ensureRow(sheet, afterRowIndex + 1);
        // afterRowIndex下面全部后移一行，空出来的行并没有创建
        sheet.shiftRows(afterRowIndex, sheet.getLastRowNum(), 1, true, false);
        Row insertRow = sheet.createRow(afterRowIndex);
        insertRow.setHeight(sheet.getDefaultRowHeight());
        return insertRow;
    }

    /**
     * 确保当前表格包含指定的行
     * 
     * @param sheet Sheet 需要操作的表格
     * @param rowIndex int 行号
     */
    public static Row ensureRow(Sheet sheet, int rowIndex) {
        Row row = sheet.getRow(rowIndex);
        if (row != null) {
            return row;
        }
        // Rows are created only past the current last row. A missing row at or below getLastRowNum
        // is not filled in, and null is returned for it.
        for (int n = sheet.getLastRowNum() + 1; n <= rowIndex; n++) {
            Row newRow = sheet.createRow(n);
            newRow.setHeight(sheet.getDefaultRowHeight());
        }
        return sheet.getRow(rowIndex);
    }

    /**
     * 获取某一行，没有则创建这一行，并且选用默认的行高
     * 
     * @param sheet Sheet 当前操作的表格
     * @param rowIndex int 行号
     * @return Row 获取到的行
     */
    public static Row prepareDefaultHeightRow(Sheet sheet, int rowIndex) {
        Row row = getRow(sheet, rowIndex);
        // The height is forced to the default even when the row already existed.
        row.setHeight(sheet.getDefaultRowHeight());
        return row;
    }

    /**
     * 创建某个表格中的行到指定的位置
     * 
     * @param sheet Sheet 创建行操作的表格
     * @param preRowCount int 当前表格应该有的行
     */
    public static void prepareSheet(Sheet sheet, int preRowCount) {
        if (sheet.getLastRowNum() >= preRowCount) {
            return;
        }
        // 表示excel中有多少行，最后一行的行号。如果excel中没有行，就没有行号，是-1
        for (int n = sheet.getLastRowNum() + 1; n <= preRowCount; n++) {
            Row newRow = sheet.createRow(n);
            newRow.setHeight(sheet.getDefaultRowHeight());
        }
    }
    
    /**
     * 合并单元格
     * @param templateField 字段
     * @param rowIndex 需要合并的单元格起始行号
     * @param colIndex 需要合并的单元格起始列号
     * @param sheet 需要合并单元格的 Sheet  
     */    
    private static void preMergedRegion (ExcelTemplateField templateField, int rowIndex, int colIndex, Sheet sheet) {
    	int rowSpan = templateField.getRowSpan() - 1;
		int colSpan = templateField.getColSpan() - 1;
		// A span of 1 means a single cell, so only spans above 1 add a merged region. The
		// unchecked add skips the overlap test against regions that already exist, so callers must
		// not hand in fields whose areas overlap.
		if (colSpan > 0 || rowSpan > 0) {
			sheet.addMergedRegionUnsafe(new CellRangeAddress(rowIndex, rowIndex + rowSpan, colIndex, colIndex + colSpan));
		}
    }
    
    /**
     * 创建 Cell 并应用格式到需要合并的 Cell 中
     */
    private static void preCellStyle (ExcelTemplateField templateField, int rowIndex, int colIndex, Sheet sheet, StampExcelStyleFactory styleFactory) {
    	CellStyle cellStyle = styleFactory.getCellStyle(templateField);
    	Cell cell = ExcelUtil.getCell(sheet, rowIndex, colIndex);    		
    	int rowSpan = templateField.getRowSpan() - 1;
		int colSpan = templateField.getColSpan() - 1;
		if (colSpan <= 0 && rowSpan <= 0) {
			cell.setCellStyle(cellStyle);
		}
		else {
			// Every cell in the merged area gets the style, not only the top-left one, so borders
			// and fills show across the whole region.
			for (int c = 0; c <= colSpan; c++) {
				for (int r = 0; r <= rowSpan; r++) {
					cell = ExcelUtil.getCell(sheet, rowIndex + r, colIndex + c);		
					cell.setCellStyle(cellStyle);
				}
			}
		}	
    }
    
    /**
     * 将多行列坐标转换为excel编号
     */
    
    public static String transToExcelNum (ArrayList<Integer> rowIndexs, int colIndex) {
    	
    	// 最终的字符串值，以若干行一列的形式存在
    	String indexCollection = "";
    	String colNum = "";    	
    	// 为计算方便
    	int num = colIndex + 1;
    	// 用于计算的值进行操作，最终的字符串最少有多少位，如"A"，"AA"等
    	int len = 0;
    	// 记录现在每行所代表的值
    	int power = 1, pre = 0;
    	// 不断将基数变成26,计算多少位字母,power表示基数
    	while(pre < num) {
    		power *= 26;
    		len++;
    		pre += power;
    	}
    	char[] excelNum = new char[len];			
		num -= pre-power;
		num--;
		// 从左往右依次计算每个字母，i则代表所处于的位数是第几位
		for (int i = 0; i < len; i++) {
			power = power / 26;
			excelNum[i] = (char)(65 + num / power);
			num %= power;			
		}
		colNum = String.valueOf(excelNum);
		// Only the first and last row indexes go into the result, giving "AB3:AB9". Middle entries
		// are skipped. One entry gives "AB3" and an empty list gives "". Row indexes are appended
		// as given, with no +1.
		for (int i = 0; i < rowIndexs.size(); i++) {
			
			int rowIndex = rowIndexs.get(i); 
			
			String excelnum = colNum + rowIndex;
			
			if (indexCollection.isEmpty()) {
				indexCollection = excelnum;
			}else if(i == rowIndexs.size() - 1) {
				indexCollection += ":" + excelnum;
			}
		}		
		return indexCollection;
    }
        
}
