/*
 * Sends data-transfer requests from the client to a remote server. Imports upload files as
 * multipart requests to the attach endpoint. Exports go to the servlet endpoint and, when a
 * download is wanted, fetch the produced file back from the attach endpoint. Each call builds a
 * two-column table of name/value pairs whose service and cmd rows choose the server-side handler.
 * Imports drop every dictionary the server lists under items from the client cache. Exports either
 * run in a background thread whose outcome is only printed, or run synchronously and then download
 * the file, checking its MD5 and retrying until it matches or the attempt limit is reached.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.download.DownLoadFile;
import com.vellelia.yes.fxapp.proxy.request.HttpClientRequest;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IDTSServiceProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteDTSServiceProxy implements IDTSServiceProxy {

	/**
	 * Base URL for multipart uploads and file downloads. Both URLs are built from ProxySetting
	 * when the instance is constructed, so a later change to that setting is not seen by an
	 * existing proxy.
	 */
	private String fileUrlString = ProxySetting.getURL() + "/attach";
	String urlString = ProxySetting.getURL() + "/servlet";
	/**
	 * Upper bound on download attempts in downLoadFile; with 10, a file whose MD5 never matches is
	 * downloaded ten times before false is returned.
	 */
	private static int MAX_ATTEMPTS = 10; 
	
	/**
	 * Runs one servlet request off the calling thread, for exports that need no download. As an
	 * inner class it reads the enclosing proxy's urlString and ve when run starts. Any Throwable
	 * is only printed and the response is discarded, so the caller never learns whether the export
	 * succeeded.
	 */
	class DoRequestThread extends Thread{

		Object[][] paras = null;
		public DoRequestThread(Object[][] paras) {
			this.paras = paras;
		}
		@Override
		public void run() {
			try {
				Request request = new Request(urlString,ve.getEnv());
				request.doRequest(paras);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Supplies the environment sent with every request, so it must be non-null before any request
	 * method is called.
	 */
	VE ve = null;
	public RemoteDTSServiceProxy(VE ve) {
		this.ve = ve;
	}

	/**
	 * Uploads dictionary files for a server-side import. The table has three fixed rows followed
	 * by one file row per list entry, so two files give a five-row table with the files at rows 3
	 * and 4. An empty list still sends the three fixed rows.
	 */
	public void importDictionary(boolean clearOriginalData, List<File> fileList) throws Throwable {

		HttpClientRequest request = new HttpClientRequest(ve.getEnv(), fileUrlString);
		
		int fileCount = fileList.size();
		
		Object[][] paras = new Object[fileCount + 3][2];
		
		paras[0][0] = "service";
		paras[0][1] = "DTS";
		paras[1][0] = "cmd";
		paras[1][1] = "ImportExcel";
		paras[2][0] = "clearOriginalData";
		paras[2][1] = clearOriginalData;
		
		
		for(int i = 0; i < fileCount; i++){
			paras[i + 3][0] = "file";
			paras[i + 3][1] = fileList.get(i);
		}
		
		// The reply is cast straight to JSONObject. Each string under items names a dictionary
		// that is removed from the client's dictionary cache, and a reply without items leaves the
		// cache untouched.
		Object retObj = request.doRequest(paras);
		
		JSONObject retJsonObj = (JSONObject)retObj;
		
		if(retJsonObj.has("items")){
			JSONArray array = (JSONArray)retJsonObj.get("items");
			int length = array.length();
			for(int i = 0; i < length; i++){
				ve.getDictCache().removeDictCache(array.getString(i));
			}	
		} 
	}

	/**
	 * Same upload and cmd as importDictionary, plus importServiceName and formKey rows. The five
	 * fixed rows push the files down, so two files give a seven-row table with the files at rows 5
	 * and 6.
	 */
	public void importExcel(String importServiceName, String formKey, boolean clearOriginalData, List<File> fileList) throws Throwable {
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(), fileUrlString);
		
		int fileCount = fileList.size();
		
		Object[][] paras = new Object[fileCount + 5][2];
		
		paras[0][0] = "service";
		paras[0][1] = "DTS";
		paras[1][0] = "cmd";
		paras[1][1] = "ImportExcel";
		paras[2][0] = "clearOriginalData";
		paras[2][1] = clearOriginalData;
		paras[3][0] = "importServiceName";
		paras[3][1] = importServiceName;
		paras[4][0] = "formKey";
		paras[4][1] = formKey;
		
		for(int i = 0; i < fileCount; i++){
			paras[i + 5][0] = "file";
			paras[i + 5][1] = fileList.get(i);
		}
		
		Object retObj = request.doRequest(paras);
		
		JSONObject retJsonObj = (JSONObject)retObj;
		
		if(retJsonObj.has("items")){
			JSONArray array = (JSONArray)retJsonObj.get("items");
			int length = array.length();
			for(int i = 0; i < length; i++){
				ve.getDictCache().removeDictCache(array.getString(i));
			}
		}
	}

	/**
	 * Imports one file into the given form. The form's whole document is serialized to a JSON
	 * string and sent with the file and service names. The server's JSON reply is returned as is,
	 * and the dictionary cache is not touched.
	 */
	public JSONObject singleImportExcel(IForm form, String postServiceName, String importServiceName,  boolean clearOriginalData, File file) throws Throwable {
		
		Document doc = form.getDocument();
		JSONObject jo = doc.toJSON();
		String document = jo.toString();
		
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(), fileUrlString);
		
		Object[][] requestParas = {
			{ "formKey",                form.getKey() },
			{ "service",                "DTS" },
			{ "cmd",                    "SingleImportExcel" },
			{ "postImportServiceName",  postServiceName},
			{ "importServiceName",      importServiceName},
			{ "clearOriginalData",      clearOriginalData },
			{ "document",               document },
			{ "file",                   file },
		};
		
		Object retObj = request.doRequest(requestParas);
		
		JSONObject retJsonObj = (JSONObject)retObj;
		
		return retJsonObj;
		
	}

	/**
	 * Exports the form's data as CSV, sending its document, parameters, filter map and condition
	 * as JSON strings, each replaced by an empty string when absent.
	 */
	public void exportCSV(IForm form, String savePath, String exportTables, boolean needDownload,boolean onlyCurrentPage, String postExportServiceName, String exportFileName) throws Throwable {
		
	    Document doc = form.getDocument();
	    Paras paras = form!=null?form.getParas():null;
        
		JSONObject jo = doc.toJSON();
		String document = jo.toString();
		
		FilterMap filterMap = form.getFilterMap();
		// Sets the type on the form's own filter map before it is serialized, so the change stays
		// on the form after this call. Every form-based export here takes the same step.
		filterMap.setType(1);
		
		ConditionParas condParameters = form.getCondParas();
		
		Object[][] requestParas = {
			{ "service",                "ExportFile" },
			{ "cmd",                    "ExportCSV" },
			{ "parameters",             paras == null ? "" : paras.toJSON().toString()},
			{ "formKey",                form.getKey() },
			{ "document",               document },
			{ "exportTables",           exportTables },
			{ "onlyCurrentPage",        onlyCurrentPage},
			{ "postExportServiceName",  postExportServiceName},
			{ "exportFileName",         exportFileName },
			{ "filterMap",              filterMap == null? "":filterMap.toJSON().toString()},
			{ "condition",              condParameters == null? "":condParameters.toJSONString()},
		};
		
		// Without a download the request runs in a DoRequestThread and this method returns at
		// once; savePath is not used.
		if(!needDownload){
			DoRequestThread thread = new DoRequestThread(requestParas);
			thread.start();
		}else{
			// Synchronous path: the reply must be a JSONObject holding filePath and fileMD5. A
			// missing key makes get throw a JSONException before any download starts.
			Object retObj = doRequest(requestParas);
			
			JSONObject retJsonObj = (JSONObject)retObj;
			String retFilePath = retJsonObj.get("filePath").toString();
			String fileMD5 = retJsonObj.get("fileMD5").toString();
			// downLoadFile writes to savePath and returns false only after every attempt produced
			// an MD5 different from the server's.
			if (!this.downLoadFile(retFilePath, savePath, fileMD5)) {
				throw new IOException("Downloaded file could not be verified: " + savePath);
			}
		}

	}
	
	/**
	 * Same flow as exportCSV, with cmd ExportExcel and an extra exportServiceName row.
	 */
	public void exportExcel(IForm form, String savePath, String exportTables, boolean needDownload,boolean onlyCurrentPage, String postExportServiceName, String exportServiceName, String exportFileName) throws Throwable {
		
	    Document doc = form.getDocument();
        Paras paras = form!=null?form.getParas():null;
        
		JSONObject jo = doc.toJSON();
		String document = jo.toString();
		
		FilterMap filterMap = form.getFilterMap();
		filterMap.setType(1);
		
		ConditionParas condParameters = form.getCondParas();
		
		Object[][] requestParas = {
			{ "service",                "ExportFile" },
			{ "cmd",                    "ExportExcel" },
			{ "parameters",             paras == null ? "" : paras.toJSON().toString()},
			{ "formKey",                form.getKey() },
			{ "document",               document },
			{ "exportTables",           exportTables },
			{ "onlyCurrentPage",        onlyCurrentPage},
			{ "exportServiceName",      exportServiceName },
			{ "exportFileName",         exportFileName },
			{ "postExportServiceName",  postExportServiceName},
			{ "filterMap",              filterMap == null? "":filterMap.toJSON().toString()},
			{ "condition",              condParameters == null? "":condParameters.toJSONString()},
		};
		
		if(!needDownload){
			DoRequestThread thread = new DoRequestThread(requestParas);
			thread.start();
		}else{
			Object retObj = doRequest(requestParas);
			
			JSONObject retJsonObj = (JSONObject)retObj;
			String retFilePath = retJsonObj.get("filePath").toString();
			String fileMD5 = retJsonObj.get("fileMD5").toString();
			if (!this.downLoadFile(retFilePath, savePath, fileMD5)) {
				throw new IOException("Downloaded file could not be verified: " + savePath);
			}
		}
		
	}

	/**
	 * Same flow as exportCSV, but it sends templateKey in place of exportTables and
	 * onlyCurrentPage.
	 */
	public void exportExcelWithTemplate(IForm form, String templateKey, String savePath, boolean needDownload,String postExportServiceName, String exportFileName) throws Throwable {
		
	    Document doc = form.getDocument();
	    Paras paras = form!=null?form.getParas():null;
        
		JSONObject jo = doc.toJSON();
		String document = jo.toString();
		
		FilterMap filterMap = form.getFilterMap();
		filterMap.setType(1);
		
		ConditionParas condParameters = form.getCondParas();
		
		Object[][] requestParas = {
			{ "service",                "ExportFile" },
			{ "cmd",                    "ExportExcelWithTemplate" },
			{ "parameters",             paras == null ? "" : paras.toJSON().toString()},
			{ "formKey",                form.getKey() },
			{ "document",               document },
			{ "templateKey",            templateKey },
			{ "postExportServiceName",  postExportServiceName},
			{ "exportFileName",         exportFileName },
			{ "filterMap",              filterMap == null? "":filterMap.toJSON().toString()},
			{ "condition",              condParameters == null? "":condParameters.toJSONString()},
		};
		
		if(!needDownload){
			DoRequestThread thread = new DoRequestThread(requestParas);
			thread.start();
		}else{
			Object retObj = doRequest(requestParas);
			
			JSONObject retJsonObj = (JSONObject)retObj;
			String filePath = retJsonObj.get("filePath").toString();
			String fileMD5 = retJsonObj.get("fileMD5").toString();
			if (!this.downLoadFile(filePath, savePath, fileMD5)) {
				throw new IOException("Downloaded file could not be verified: " + savePath);
			}
		}
	}

	/**
	 * Same flow, adding exportFormKey, tableKey, OIDFieldKey and templateKey rows for the
	 * BatchExportExcel command.
	 */
	public void batchExportExcel(IForm form, String templateKey, String exportFormKey, String tableKey, String OIDFieldKey, String savePath, boolean needDownload, String postExportServiceName, String exportFileName) throws Throwable {
		
	    Document doc = form.getDocument();
        Paras paras = form!=null?form.getParas():null;
        
		JSONObject jo = doc.toJSON();
		String document = jo.toString();
		
		FilterMap filterMap = form.getFilterMap();
		filterMap.setType(1);
		
		ConditionParas condParameters = form.getCondParas();
		
		Object[][] requestParas = {
			{ "service",                "ExportFile" },
			{ "cmd",                    "BatchExportExcel" },
			{ "parameters",             paras == null ? "" : paras.toJSON().toString()},
			{ "formKey",                form.getKey() },
			{ "exportFormKey",          exportFormKey },
			{ "tableKey",               tableKey },
			{ "OIDFieldKey",            OIDFieldKey },
			{ "templateKey",            templateKey },
			{ "postExportServiceName",  postExportServiceName},
			{ "document",               document },
			{ "exportFileName",         exportFileName },
			{ "filterMap",              filterMap == null? "":filterMap.toJSON().toString()},
			{ "condition",              condParameters == null? "":condParameters.toJSONString()},
		};
		
		if(!needDownload){
			DoRequestThread thread = new DoRequestThread(requestParas);
			thread.start();
		}else{
			Object retObj = doRequest(requestParas);
			
			JSONObject retJsonObj = (JSONObject)retObj;
			String filePath = retJsonObj.get("filePath").toString();
			String fileMD5 = retJsonObj.get("fileMD5").toString();
			if (!this.downLoadFile(filePath, savePath, fileMD5)) {
				throw new IOException("Downloaded file could not be verified: " + savePath);
			}
		}
	}

	/**
	 * Takes no form, so no document, parameters, filter map or condition are sent. The download
	 * step matches the form-based exports.
	 */
	public void exportDict(String templateKey, String exportFormKey, String savePath, boolean needDownload, String postExportServiceName, String exportFileName) throws Throwable {
		Object[][] requestParas = {
			{ "service",                "ExportFile" },
			{ "cmd",                    "ExportDict" },
			{ "exportFormKey",          exportFormKey },
			{ "templateKey",            templateKey },
			{ "postExportServiceName",  postExportServiceName},
			{ "exportFileName",         exportFileName },
		};
		
		if(!needDownload){
			DoRequestThread thread = new DoRequestThread(requestParas);
			thread.start();
		}else{
			Object retObj = doRequest(requestParas);
			
			JSONObject retJsonObj = (JSONObject)retObj;
			String filePath = retJsonObj.get("filePath").toString();
			String fileMD5 = retJsonObj.get("fileMD5").toString();
			if (!this.downLoadFile(filePath, savePath, fileMD5)) {
				throw new IOException("Downloaded file could not be verified: " + savePath);
			}
		}
	}
	
	/**
	 * Downloads filePath from the attach endpoint into the local path fileName and compares the
	 * file's MD5 hex with sourceMD5, repeating the download while they differ. The attempt check
	 * sits at the top of the loop. A match on the first try returns true after one download, and a
	 * lasting mismatch returns false after MAX_ATTEMPTS downloads. The comparison is
	 * case-sensitive against the lowercase hex that DigestUtils produces.
	 */
	private boolean downLoadFile( String filePath, String fileName, String sourceMD5) throws Exception {
		int count = 0;
		DownLoadFile df = new DownLoadFile();
		String targetMD5 = "";
		do {
			 if (count == MAX_ATTEMPTS) {
		            return false;
		        }	
				// 下载文件
				df.download(fileUrlString, filePath, fileName);
				// 下载完成后，校验文件
				File file = new File(fileName);
	             //目标文件，客户端下载完成后文件的MD5
	            InputStream in = null;
	             try {
	                 if (file != null) {
	                     in = new FileInputStream(file);
	                     // md5Hex reads the stream to its end. Any failure here is only printed
	                     // and leaves targetMD5 at its previous value.
	                     targetMD5 = DigestUtils.md5Hex(in);
	                 }
	             } catch (Throwable e) {
	                 e.printStackTrace();
	             } finally {
	                 // The stream is closed in its own try, so a close failure is printed and does
	                 // not end the retry loop.
	                 try {
	                     if (in != null) {
	                         in.close();
	                     }
	                 } catch (IOException e) {
	                     e.printStackTrace();
	                 }
	             }
	            
	             // Counted after each download, whether or not the MD5 matched.
	             count++;
	             
		} while (!sourceMD5.equals(targetMD5));
		
		return true;
	}
	
	
	/**
	 * Sends one synchronous request to the servlet endpoint, using a fresh Request on each call,
	 * and returns whatever Request.doRequest yields.
	 */
	private Object doRequest(Object[][] paras) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		return request.doRequest(paras);
	}

}
