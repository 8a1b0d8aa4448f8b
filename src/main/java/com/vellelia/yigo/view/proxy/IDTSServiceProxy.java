/*
 * Declares the calls that write form and dictionary data out to files and read it back in from
 * files, with instances made per VE by IDTSServiceProxyFactory. Every method declares throws
 * Throwable, so a caller must catch or pass on any failure. Only singleImportExcel hands a value
 * back.
 */
package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.view.model.IForm;
import java.io.File;
import java.util.List;
import org.json.JSONObject;

/**
 * The data transfer (DTS) services: documents in and out of the server.
 */
public interface IDTSServiceProxy {
	public void batchExportExcel(IForm form, String templateKey, String exportFormKey, String tableKey, String OIDFieldKey, String savePath, boolean needDownload, String postExportServiceName, String exportFileName) throws Throwable;
	public void exportCSV(IForm form, String savePath, String exportTables, boolean needDownload,boolean onlyCurrentPage, String postExportServiceName, String exportFileName) throws Throwable;
	public void exportDict(String templateKey, String exportFormKey, String savePath, boolean needDownload, String postExportServiceName, String exportFileName) throws Throwable;
	public void exportExcel(IForm form, String savePath, String exportTables, boolean needDownload,boolean onlyCurrentPage, String postExportServiceName, String exportServiceName, String exportFileName) throws Throwable;
	public void exportExcelWithTemplate(IForm form, String templateKey, String savePath, boolean needDownload,String postExportServiceName, String exportFileName) throws Throwable;
	/**
	 * The files come as a List, so several files go through in one call.
	 */
	public void importDictionary(boolean clearOriginalData, List<File> fileList) throws Throwable;
	public void importExcel(String importServiceName, String formKey, boolean clearOriginalData, List<File> fileList) throws Throwable;
	/**
	 * Unlike importExcel, this takes one File and a form and returns a JSONObject to the caller.
	 */
	public JSONObject singleImportExcel(IForm form, String postServiceName, String importServiceName, boolean clearOriginalData, File file) throws Throwable;
}
