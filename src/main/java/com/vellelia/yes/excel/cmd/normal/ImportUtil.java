/*
 * Picks an importer for a workbook given as bytes. It parses the workbook with WorkbookFactory,
 * reads the data object key from cell (0,0) of the first sheet and loads that data object's
 * metadata. Its primary and secondary types then select an IImport implementation. Call the
 * setters before initImport, because their values are passed to the importer constructors.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ImportUtil {
	private DefaultContext context = null;
	private byte[] bytes = null;

	private String formKey = null;
	private boolean clearOriginalData = false;// 默认不清空已有分录
	private String postServiceName = null;
	private boolean isDocTypeDict = false;

	public ImportUtil(DefaultContext context, byte[] bytes) {
		this.context = context;
		this.bytes = bytes;
	}

	public Object initImport() throws Throwable {
		// The importer works on a copy of the context that carries the same parameters.
		DefaultContext newContext = new DefaultContext(context);
		newContext.setParas(context.getParas());

		Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes));

		// Throws MidCoreException with DATAOBJECT_MISS when the key in the first cell names no
		// known data object.
		MetaDataObject metaObj = getDataObject(newContext, workbook);
		int objType = metaObj.getPrimaryType();
		int subObjType = metaObj.getSecondaryType();

		IImport importObj = null;
		// Only primary type 0 is handled: secondary type 2 goes to the bill importer; 3 or 5 go to
		// a dictionary importer, the document variant if setDocTypeDict(true) was called. Every
		// other combination returns null.
		if (objType == 0) {
			switch (subObjType) {
			case 2:
				importObj = (IImport) importExcel(newContext, workbook, postServiceName);
				break;
			case 3:
			case 5:
				if (isDocTypeDict) {
					importObj = (IImport) importDocTypeDict(newContext, workbook, postServiceName, clearOriginalData);
				} else {
					importObj = (IImport) importDict(newContext, workbook, clearOriginalData, postServiceName);
				}
				break;
			default:
				break;
			}
		}

		return importObj;
	}

	private MetaDataObject getDataObject(DefaultContext context, Workbook workbook) throws Throwable {
		String dataObjectKey = ExcelUtil.getCellValue(workbook.getSheetAt(0), 0, 0).toString();
		MetaDataObject metaObj = context.getVE().getMetaFactory().getDataObject(dataObjectKey);

		if (null == metaObj) {
			throw new MidCoreException(MidCoreException.DATAOBJECT_MISS, MidCoreException.formatMessage(null, MidCoreException.DATAOBJECT_MISS, new Object[] { dataObjectKey }));
		}
		return metaObj;
	}

	/**
	 * A constructor failure is printed and swallowed, so initImport returns null instead of
	 * throwing; the same holds for the two dictionary factories below, and callers must check for
	 * null.
	 */
	private Object importExcel(DefaultContext newContext, Workbook workbook, String postServiceName) {
		ImportExcel4Bill obj = null;
		try {
			obj = new ImportExcel4Bill(newContext, workbook, postServiceName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return obj;
	}

	private Object importDict(DefaultContext newContext, Workbook workbook, boolean clearOriginalData, String postServiceName) {
		ImportDictionary obj = null;
		try {
			obj = new ImportDictionary(newContext, workbook, clearOriginalData, postServiceName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return obj;
	}

	private Object importDocTypeDict(DefaultContext newContext, Workbook workbook, String postServiceName, boolean clearOriginalData) {
		ImportDictionaryWithDoc obj = null;
		try {
			obj = new ImportDictionaryWithDoc(newContext, workbook, postServiceName, clearOriginalData);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return obj;
	}

	public void setClearOriginalData(boolean clearOriginalData) {
		this.clearOriginalData = clearOriginalData;
	}

	public void setPostServiceName(String postServiceName) {
		this.postServiceName = postServiceName;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setDocTypeDict(boolean isDocTypeDict) {
		this.isDocTypeDict = isDocTypeDict;
	}

}
