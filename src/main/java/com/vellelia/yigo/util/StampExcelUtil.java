/*
 * Runs stamped Excel exports inside the caller's transaction and offers small Apache POI format
 * helpers. Both export methods parse the template type by enum name, set the filter map type to 1,
 * reload the document through LoadMultiPageDocument when the form is paginated, and run
 * ExportExcelWithStamp. On success they commit; on any failure they roll back and rethrow; in both
 * cases they close the context, so the caller cannot use it afterwards. The file variant can also
 * write the result to disk. The bytes variant passes no UI config, an empty stamp key and name,
 * and a true download flag.
 */
package com.vellelia.yigo.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.normal.LoadMultiPageDocument;
import com.vellelia.yes.excel.cmd.stamp.ExportExcelWithStamp;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.def.EExcelTemplateType;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Workbook;

public class StampExcelUtil {
	
	public static FileData exportExcelWithStamp(DefaultContext context, String formKey, Document doc, FilterMap filterMap, ConditionParas paras,
			String templateKey, String templateTypeStr, AbstractRuntimeUIConfig uiConfig, String downloadFilePath, boolean download,String stampKey, String stampName) throws Throwable {
		// These two lines run before the try, so an unknown template type name throws
		// IllegalArgumentException without a rollback or close of the context.
		EExcelTemplateType templateType = EExcelTemplateType.valueOf(templateTypeStr);
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		try {
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			filterMap.setType(1);

			// 此处应该使用另外构造一个context，否则此处的commit事务会提交当前事务上下文所有内容，所以此处将context进行deepclone
			if (DocumentUtil.isPaginationForm(formKey, context)) {
				// The reloaded document replaces the one passed in for the rest of the export.
				doc = new LoadMultiPageDocument(new DefaultContext(context), filterMap, paras).reloadDocument(metaForm);
			}

			ExportExcelWithStamp cmd = new ExportExcelWithStamp(context, templateKey, templateType, metaForm.getKey(), doc, uiConfig, stampKey, stampName,
					download);
			FileData fileData = cmd.exportData();
			if (download) {
				// The file is written before the commit, so a disk error also rolls back the
				// transaction.
				downLoadFileData(fileData, downloadFilePath);
			}
			context.commit();
			return fileData;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		
	}

	public static byte[] exportExcelBytesWithStamp(DefaultContext context, String formKey, Document doc, FilterMap filterMap, ConditionParas paras,
			String templateKey, String templateTypeStr) throws Throwable {
		EExcelTemplateType templateType = EExcelTemplateType.valueOf(templateTypeStr);
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		try {
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			filterMap.setType(1);

			// 此处应该使用另外构造一个context，否则此处的commit事务会提交当前事务上下文所有内容，所以此处将context进行deepclone
			if (DocumentUtil.isPaginationForm(formKey, context)) {
				doc = new LoadMultiPageDocument(new DefaultContext(context), filterMap, paras).reloadDocument(metaForm);
			}

			ExportExcelWithStamp cmd = new ExportExcelWithStamp(context, templateKey, templateType, metaForm.getKey(), doc, null, "", "",
					true);
			byte[] bs = cmd.exportToBytes();
			context.commit();
			return bs;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		
	}
	
	public static short getExcelDataFormatType(String formatString,Workbook wb) {
		short returnedValue = -1;
		if (!StringUtil.isBlankOrNull(formatString)) {
			org.apache.poi.ss.usermodel.DataFormat formatter = wb.createDataFormat();
			// Apache POI returns the index of an existing format with this string or registers a
			// new one in the workbook; blank or null strings give -1 without touching the
			// workbook.
			returnedValue = formatter.getFormat(formatString);
		}
		return returnedValue;
	}
	
	public static boolean isNumericCell(int dataType) {
		return dataType == 5 || dataType == 2;
	}
	
	public static short getExcelCellStyle(ExcelCell cell, Workbook workbook) {
		if( (cell.getDisplay() != null) && (cell.getDisplay().getFormat() !=null) ) {
			return getExcelDataFormatType(cell.getDisplay().getFormat().getFormatString(),workbook);
		}
		// -1 signals that the cell has no display format, matching the result
		// getExcelDataFormatType gives for a blank format string.
		return -1;
	}
	
	public static boolean isNumericCell(ExcelCell cell) {
		if( (cell.getDisplay() != null) && (cell.getDisplay().getFormat() !=null) ) {
			return isNumericCell( cell.getDisplay().getFormat().getDataType() );
		}
		return false;
	}

	public static boolean downLoadFileData(FileData data, String filePath) throws Exception {

		File file = new File(filePath);

		// 如果文件不存在则创建文件
		if (!file.exists()) {
			// createNewFile does not create parent folders, so a missing directory makes it throw
			// IOException; an existing file is truncated when FileOutputStream opens it.
			file.createNewFile();
		}

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			byte[] bArr = data.getData();
			ByteArrayInputStream byteInput = new ByteArrayInputStream(bArr);
			bis = new BufferedInputStream(byteInput);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			// ****直接存储到文件系统
			byte[] buf = new byte[1024]; // 设置缓冲区大小
			// Bytes are copied in 1024-byte chunks until read returns -1 at the end of the array.
			int len = bis.read(buf);
			while (len != -1) {
				bos.write(buf, 0, len);
				len = bis.read(buf);
			}
			// flush pushes the last partial chunk held in the buffer to the file before the
			// streams are closed.
			bos.flush();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (fos != null) {
				fos.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
		return true;
	}

}
