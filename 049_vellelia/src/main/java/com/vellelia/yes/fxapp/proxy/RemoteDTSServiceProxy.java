/*
 * Sends import and export commands for a form to a remote server and brings the results back to
 * the local machine. Imports send rows of name/value pairs, with one "file" row per uploaded file,
 * through HttpClientRequest to the attachment URL. Afterwards they pass every string listed under
 * "items" in the reply to the dictionary cache for removal. Exports serialize the form's document,
 * parameters, filter map and conditions. When progress is shown they wait for the reply and fetch
 * the produced file; otherwise they hand the same rows to a RemoteRequestThread. Fetched files are
 * checked against the server's MD5 and fetched again up to MAX_ATTEMPTS times.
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导入导出操作
 * */
public class RemoteDTSServiceProxy implements IDTSServiceProxy {

	/**
	 * Base URL for uploads through HttpClientRequest and for file downloads; it is built from
	 * ProxySetting once, when the instance is created.
	 */
	private String fileUrlString=ProxySetting.getURL()+"/attach";
	/**
	 * Servlet endpoint used by doRequest, which goes through Request instead of HttpClientRequest.
	 */
	String urlString = ProxySetting.getURL()+"/servlet";
	/**
	 * Limit on download tries in downLoadFile; it is static and not final, so a change affects
	 * every instance.
	 */
	private static int MAX_ATTEMPTS = 10;
	/**
	 * Supplies the environment for every request and the dictionary cache that is cleared after
	 * imports.
	 */
	VE ve = null;
	
	public RemoteDTSServiceProxy(VE ve){
		this.ve = ve;
	}
	
	@Override
	public void importDictionary(IForm form, String postImportFormulaKey, String importFormulaKey, boolean clearOriginalData, List<File> fileList) throws Throwable {		
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(),fileUrlString);
		// The array gets 7 fixed rows plus one per file; with two files it has 9 rows, and the
		// files sit at indexes 7 and 8.
		int length = fileList.size();
		// A null form is allowed here; parameters is then sent as an empty string.
		Paras paras = form != null ? form.getParas() : null;
		String parameters = paras == null ? "" : paras.toJSON().toString();
		Object[][] paramArray = new Object[length + 7][2];
		paramArray[0][0] = "service";
		paramArray[0][1] = "DTS";
		paramArray[1][0] = "cmd";
		paramArray[1][1] = "ImportExcel";
		paramArray[2][0] = "clearOriginalData";
		paramArray[2][1] = clearOriginalData;
		paramArray[3][0] = "importServiceName";
		paramArray[3][1] = postImportFormulaKey;
		paramArray[4][0] = "formKey";
		paramArray[4][1] = importFormulaKey;
		paramArray[5][0] = "parameters";
		paramArray[5][1] = parameters;
		// This extra row is the only content difference from importExcel, which sends the same
		// ImportExcel command with six fixed rows.
		paramArray[6][0] = "isDocTypeDict";
		paramArray[6][1] = true;		
		for(int i=0;i<length;i++){
			paramArray[i+7][0] = "file";
			paramArray[i+7][1] = fileList.get(i);
		}
		// The reply is cast to JSONObject, so a reply of any other type throws ClassCastException.
		JSONObject jsonObj = (JSONObject)request.doRequest(paramArray);
		// Each string in items goes to removeDictCache; a reply without items evicts nothing.
		if (jsonObj.has("items")) {
			JSONArray items = (JSONArray) jsonObj.get("items");
			int arrayLen = items.length();
			for (int i = 0; i < arrayLen; i++) {
				ve.getDictCache().removeDictCache(items.getString(i));
			}
		}
	}
	
	@Override
	public void importExcel(IForm form, String postImportFormulaKey, String importFormulaKey, boolean clearOriginalData, List<File> fileList) throws Throwable{
		
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(),fileUrlString);
		int length = fileList.size();
		Paras paras = form != null ? form.getParas() : null;
		String parameters = paras == null ? "" : paras.toJSON().toString();
		// Six fixed rows here, so with three files the array has 9 rows and the files fill indexes
		// 6 to 8.
		Object[][] paramArray = new Object[length + 6][2];
		paramArray[0][0] = "service";
		paramArray[0][1] = "DTS";
		paramArray[1][0] = "cmd";
		paramArray[1][1] = "ImportExcel";
		paramArray[2][0] = "clearOriginalData";
		paramArray[2][1] = clearOriginalData;
		paramArray[3][0] = "importServiceName";
		paramArray[3][1] = postImportFormulaKey;
		paramArray[4][0] = "formKey";
		paramArray[4][1] = importFormulaKey;
		paramArray[5][0] = "parameters";
		paramArray[5][1] = parameters;
		for(int i=0;i < length;i++){
			paramArray[i+6][0] = "file";
			paramArray[i+6][1] = fileList.get(i);
		}
		JSONObject jsonObj = (JSONObject)request.doRequest(paramArray);
		if (jsonObj.has("items")) {
			JSONArray items = (JSONArray) jsonObj.get("items");
			int arrayLen = items.length();
			for (int i = 0; i < arrayLen; i++) {
				ve.getDictCache().removeDictCache(items.getString(i));
			}
		}
	}

	@Override
	public JSONObject singleImportExcel(IForm form, String postImportFormulaKey, String importFormulaKey,
			boolean clearOriginalData, File file) throws Throwable {
		
		Document newDoc = form.getDocument();
		// The document travels as JSON text in the same request as the file.
		String documentJSONStr = newDoc.toJSON().toString();
		Paras paras = form != null ? form.getParas() : null;
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(),fileUrlString);
		Object[][] paramsArray = new Object[][]{ 
				{"formKey",form.getKey()},
				{"service","DTS"},
				{"cmd","SingleImportExcel"},
				{"parameters",paras == null ? "" : paras.toJSON().toString()},
				{"postImportServiceName",postImportFormulaKey},
				{"importServiceName",importFormulaKey},
				{"clearOriginalData",clearOriginalData},
				{"document",documentJSONStr},
				{"file",file}
		};
		// The server's JSON reply is returned unchanged, with no cache eviction as in the
		// multi-file imports.
		JSONObject jsonObj = (JSONObject)request.doRequest(paramsArray);
		return jsonObj;
	}
	
	@Override
	public void exportCSV(IForm form, String savePath, String gridTableKey, boolean isShowExportProgress, boolean onlyExportSelectedCacheRows, String postExportFormulaKey, String exportFormulaKey) throws Throwable {
		Document newDoc = form.getDocument();
		Paras paras = form != null ? form.getParas() : null;
		String documentJSONStr = newDoc.toJSON().toString();
		FilterMap filterMap = form.getFilterMap();
		// This changes the object returned by getFilterMap itself before it is serialized into the
		// request.
		filterMap.setType(1);
		ConditionParas condParas = form.getCondParas();
		Object[][] paramsArray = new Object[][]{ 
				{"service","ExportFile"},
				{"cmd","ExportCSV"},
				{"parameters",paras == null ? "" : paras.toJSON().toString()},
				{"formKey",form.getKey()},
				{"document",documentJSONStr},
				{"exportTables",gridTableKey},
				{"onlyCurrentPage",onlyExportSelectedCacheRows},
				{"postExportServiceName",postExportFormulaKey},
				{"exportFileName",exportFormulaKey},
				{"filterMap", filterMap == null ? "" : filterMap.toJSON().toString()},
				{"condition", condParas == null ? "" : condParas.toJSONString()},
		};
		
		// With progress shown the call blocks until the reply arrives, and the file is then saved
		// to savePath; the background thread path never uses savePath.
		if(isShowExportProgress){
			JSONObject result = (JSONObject)doRequest(paramsArray);
			//获取下载链接地址和MD5
			String filePath = result.get("filePath").toString();
			String sourceFileMD5 = result.get("fileMD5").toString();
			//下载文件
			downLoadFile(filePath,savePath,sourceFileMD5);
		}
		else{
			// The thread receives this proxy and the prepared rows; this method returns right
			// after start.
			new RemoteRequestThread(this,paramsArray).start();
		}
	}
	
	@Override
	public void exportExcel(IForm form, String savePath, String gridTableKey, boolean isShowExportProgress, boolean onlyExportSelectedCacheRows, String postExportFormulaKey, String exportFormulaKey, String formatKey) throws Throwable{
		Document newDoc = form.getDocument();
		Paras paras = form != null ? form.getParas() : null;
		String documentJSONStr = newDoc.toJSON().toString();
		FilterMap filterMap = form.getFilterMap();
		filterMap.setType(1);
		ConditionParas condParas = form.getCondParas();
		Object[][] paramsArray = new Object[][]{ 
				{"service","ExportFile"},
				{"cmd","ExportExcel"},
				{"parameters",paras == null ? "" : paras.toJSON().toString()},
				{"formKey",form.getKey()},
				{"document",documentJSONStr},
				{"exportTables",gridTableKey},
				{"onlyCurrentPage",onlyExportSelectedCacheRows},
				{"exportServiceName",exportFormulaKey},
				{"exportFileName",formatKey},
				{"postExportServiceName",postExportFormulaKey},
				{"filterMap", filterMap == null ? "" : filterMap.toJSON().toString()},
				{"condition", condParas == null ? "" : condParas.toJSONString()},
		};
		
		if(isShowExportProgress){
			JSONObject result = (JSONObject)doRequest(paramsArray);
			//获取下载链接地址和MD5
			String filePath = result.get("filePath").toString();
			String sourceFileMD5 = result.get("fileMD5").toString();
			//下载文件
			downLoadFile(filePath,savePath,sourceFileMD5);
		}
		else{
			new RemoteRequestThread(this,paramsArray).start();
		}
	}
	
	@Override
	public void exportExcelWithTemplate(IForm form, String templateKey, String savePath, boolean isShowExportProgress, String formulaKey, String filePrefix) throws Throwable{
		Document newDoc = form.getDocument();
		Paras paras = form != null ? form.getParas() : null;
		String documentJSONStr = newDoc.toJSON().toString();
		FilterMap filterMap = form.getFilterMap();
		filterMap.setType(1);
		ConditionParas condParas = form.getCondParas();
		// Unlike the other exports, this one uses HttpClientRequest on the attachment URL and
		// expects the file itself in the reply.
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(),fileUrlString);
		Object[][] paramsArray = new Object[][]{ 
				{"service","ExportFile"},
				{"cmd","ExportExcelWithTemplate"},
				{"parameters",paras == null ? "" : paras.toJSON().toString()},
				{"formKey",form.getKey()},
				{"document",documentJSONStr},
				{"templateKey",templateKey},
				{"postExportServiceName",formulaKey},
				{"exportFileName",filePrefix},
				{"filterMap", filterMap == null ? "" : filterMap.toJSON().toString()},
				{"condition", condParas == null ? "" : condParas.toJSONString()},
		};
		if(isShowExportProgress){
			// The reply must be an InputStream, because downLoadExcelWithTemplate casts it to one.
			Object result = request.doRequest(paramsArray);
			//将返回的文件流保存到本地
			downLoadExcelWithTemplate(result,savePath);
		}
		else{
			new RemoteRequestThread(this,paramsArray).start();
		}
	}
	
	@Override
	public void batchExportExcel(IForm form, String templateKey, String formKey, String tableKey, String fieldKey, String savePath, boolean  isShowExportProgress, String formulaKey, String filePrefix) throws Throwable{
		// Exports one file per record: the rows name the form to export, its table and the field
		// that holds the OIDs.
		Document newDoc = form.getDocument();
		Paras paras = form != null ? form.getParas() : null;
		String documentJSONStr = newDoc.toJSON().toString();
		FilterMap filterMap = form.getFilterMap();
		filterMap.setType(1);
		ConditionParas condParas = form.getCondParas();
		Object[][] paramsArray = new Object[][]{ 
				{"service","ExportFile"},
				{"cmd","BatchExportExcel"},
				{"parameters",paras == null ? "" : paras.toJSON().toString()},
				{"formKey",form.getKey()},
				{"exportFormKey",formKey},
				{"tableKey",tableKey},
				{"OIDFieldKey",fieldKey},
				{"templateKey",templateKey},
				{"postExportServiceName",formulaKey},
				{"document",documentJSONStr},
				{"exportFileName",filePrefix},
				{"filterMap", filterMap == null ? "" : filterMap.toJSON().toString()},
				{"condition", condParas == null ? "" : condParas.toJSONString()}
		};
		
		if(isShowExportProgress){
			//直接下载文件
			JSONObject result = (JSONObject)doRequest(paramsArray);
			//获取下载链接地址和MD5
			String filePath = result.get("filePath").toString();
			String sourceFileMD5 = result.get("fileMD5").toString();
			//下载文件
			downLoadFile(filePath,savePath,sourceFileMD5);
		}
		else{
			new RemoteRequestThread(this,paramsArray).start();
		}
	}
	
	@Override
	public void exportDict(String formKey, String templateKey, String savePath, boolean  isShowExportProgress, String formulaKey, String filePrefix) throws Throwable{
		// Only keys and names are sent; no form, document, filter or condition data.
		Object[][] paramsArray = new Object[][]{ 
				{"service","ExportFile"},
				{"cmd","ExportDict"},
				{"exportFormKey",templateKey},
				{"templateKey",formKey},
				{"postExportServiceName",formulaKey},
				{"exportFileName",filePrefix}
		};
		if(isShowExportProgress){
			//直接下载文件
			JSONObject result = (JSONObject)doRequest(paramsArray);
			//获取下载链接地址和MD5
			String filePath = result.get("filePath").toString();
			String sourceFileMD5 = result.get("fileMD5").toString();
			//下载文件
			downLoadFile(filePath,savePath,sourceFileMD5);
			
		}
		else{
			new RemoteRequestThread(this,paramsArray).start();
		}
	}
	
	/**
	 * Downloads filePath into the local path fileName, hashes the result and compares it with
	 * sourceFileMD5, repeating on mismatch. cnt counts finished downloads, so after 10 mismatches
	 * the check cnt == MAX_ATTEMPTS returns false. An exception thrown by the download itself is
	 * not caught and ends the loop.
	 */
	private boolean downLoadFile(String filePath,String fileName,String sourceFileMD5) throws Exception{
		//校验MD5错误时下载10次不成功时返回失败
		DownLoadFile down = new DownLoadFile();
		int cnt = 0;
		while(true){
			if(cnt == MAX_ATTEMPTS){
				return false;
			}
			down.download(fileUrlString,filePath,fileName);
			File file = new File(fileName);
			cnt++;
			InputStream fis = null;
			String fileMD5 = "";
			try {
				fis = new FileInputStream(file);
				fileMD5 = DigestUtils.md5Hex(fis);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			finally{
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(sourceFileMD5.equals(fileMD5)){
				return true;
			}
		}
	}
	
	private Object doRequest(Object[][] params) throws Throwable{
		// Each call builds a new Request from the servlet URL and the current environment.
		Request request = new Request(urlString,ve.getEnv());
		Object jsonObj = request.doRequest(params);
		return jsonObj;
	}
	
	/**
	 * Reads the whole reply stream into memory in 1024-byte chunks, then writes those bytes to
	 * savePath. Any I/O failure is thrown rather than reported by the return value, which is true
	 * whenever the method returns.
	 */
	private boolean downLoadExcelWithTemplate(Object result,String savePath) throws Exception{
		File file = new File(savePath);
		if(!file.exists()){
			file.createNewFile();
		}
	    BufferedInputStream bis = null;
	    BufferedOutputStream bos = null;
	    FileOutputStream fos = null;
		ByteArrayOutputStream bytesStream = new ByteArrayOutputStream(); 
		byte[] buffer = new byte[1024]; 
		int data = 0; 
		
		// A reply that is not an InputStream throws ClassCastException here, before any bytes are
		// written.
		while ((data=((InputStream)result).read(buffer))!=-1){ 
		     bytesStream.write(buffer, 0, data); 
		} 
		byte[] fileByte = bytesStream.toByteArray();
		try{
		    ByteArrayInputStream fis = new ByteArrayInputStream(fileByte);
	            bis = new BufferedInputStream(fis);
	            fos = new FileOutputStream(file);
	            bos = new BufferedOutputStream(fos);
	            byte[] buf = new byte[1024];
	            int len = 0;
	            while (-1 != (len = bis.read(buf))) {
	                bos.write(buf, 0, len);
	            }
	            // The flush pushes all buffered bytes to fos, so closing fos before bos below
	            // loses no data.
	            bos.flush();
		    }
		finally{
		    if (bis != null) {
		        bis.close();
		    }
		    if (fos != null) {
			fos.close();
		    }
		    if (bos != null) {
			bos.close();
		    }
		    bytesStream.close();
		}
		return true;
	}
	
	@Override
	public Document importData(IForm form, String formulaKey,File file)throws Throwable{
		Paras paras = form != null ? form.getParas() : null;
		HttpClientRequest request = new HttpClientRequest(ve.getEnv(),fileUrlString);
		Object[][] paramsArray = new Object[][]{ 
				{"formKey",form.getKey()},
				{"service","DTS"},
				{"cmd","ImportData"},
				{"parameters",paras == null ? "" : paras.toJSON().toString()},
				{"importServiceName",formulaKey},
				{"file",file}
		};
		// The reply is cast straight to Document and returned.
		Document rtnDocument = (Document)request.doRequest(paramsArray);
		return rtnDocument;
	}
}
