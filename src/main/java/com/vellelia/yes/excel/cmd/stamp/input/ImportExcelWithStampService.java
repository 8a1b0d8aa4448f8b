package com.vellelia.yes.excel.cmd.stamp.input;

import com.vellelia.yes.excel.cmd.stamp.ImportExcelWithStamp;
import com.vellelia.yigo.excel.IImportService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 按印章模板导入(默认服务): the workbook, written from a stamp template, is read back through the
 * template it carries (ImportExcelWithStamp); a single-document template fills the given
 * document.
 */
public class ImportExcelWithStampService implements IImportService {

	private Document document = null;

	public ImportExcelWithStampService(Document document) {
		this.document = document;
	}

	/**
	 * The workbook is closed when the import returns or throws. clearOriginalData is not passed on
	 * to ImportExcelWithStamp.
	 */
	@Override
	public Object importData(DefaultContext context, File file, boolean clearOriginalData, String postImportServiceName) throws Throwable {
		try (Workbook workbook = WorkbookFactory.create(file)) {
			return new ImportExcelWithStamp(context, workbook, this.document, postImportServiceName).importData();
		}
	}
}
