/*
 * Service servlet variant for attachments: on the way in it also parses multipart uploads, and on
 * the way out it writes FileData results as raw bytes instead of text. preparedRequest first lets
 * the base class fill the request from cookies and parameters, then parses the body with Commons
 * FileUpload when no parameters are reported. It copies form fields into the request and collects
 * uploaded files under the fileDatas parameter. processService delegates to the base class and
 * streams the bytes of a FileData result.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.mid.base.FileData;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class AttachmentServlet extends ServiceServlet {

	private static final long serialVersionUID = 1L;

	protected void preparedRequest(ServiceRequest request, HttpServletRequest httpRequest,HttpServletResponse response) throws Throwable {
		
		super.preparedRequest(request, httpRequest, response);

		Map paramMap = httpRequest.getParameterMap();
		// A request with any ordinary parameter skips upload parsing entirely; only an empty
		// parameter map leads to parsing the body as multipart.
		if(paramMap.isEmpty()){
			DiskFileItemFactory factory = new DiskFileItemFactory();
			// Create a new file upload handler
			ServletFileUpload upload = new ServletFileUpload(factory);	
			// Parse the request
			@SuppressWarnings("unchecked")
			List<FileItem> items = upload.parseRequest(httpRequest);
			List<FileData> fileDatas = new ArrayList<FileData>();
			for (FileItem item : items) { 
				if (item.isFormField()) {
					String key = item.getFieldName();
					String value = item.getString("UTF-8");
					if(key.equalsIgnoreCase("path")){
						// The path field is URL-decoded after being read as UTF-8, e.g. "a%2Fb"
						// becomes "a/b".
						value = URLDecoder.decode(value, "UTF-8");
					}
					request.putParameter(key, value);
					// A clientID form field overrides the client ID the base class took from the
					// cookie.
					if(key.equalsIgnoreCase("clientID")){
						request.setClientID(value);
					}
				} else {		
					fileDatas.add(convertFileData(item));					
				}
			}
			// fileDatas is set only when at least one file part was present.
			if (!fileDatas.isEmpty()) {
				request.putParameter("fileDatas", fileDatas);
			}
		}
	}
	 
	
	public Object processService(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		Object retObj = super.processService(request, response);
		if(retObj instanceof FileData){
			FileData fileData = (FileData)retObj;
			String fileName = fileData.getFileName();
			byte[] datas = fileData.getData();
			// Images get no download headers; only non-image files are marked as octet-stream
			// attachments.
			if (!fileData.isImage()) {
				//设置响应头和客户端保存文件名   
				response.setCharacterEncoding("utf-8");  
				//设置下载返回的类型    
				response.setContentType("application/octet-stream");      
				//设置输出的格式  
				String value = new String(fileName.getBytes(),"ISO8859-1");
				response.setHeader("Content-Disposition", "attachment; filename="+ value);
				if(fileData.getCheckCode()!=null&&!fileData.getCheckCode().isEmpty()){
					response.setHeader("checkCode", fileData.getCheckCode());
				}
			}   
			response.getOutputStream().write(datas);
		}else{
			return retObj;
		}
		// Returning null after writing tells doGet not to write a text body on top of the bytes.
		return null;
	}

	/**
	 * Holds the whole upload in memory via get() and keeps the name as reduced by
	 * FileUtil.getFileName.
	 */
	private static FileData convertFileData(FileItem item) throws IOException {
		FileData data = new FileData();
		data.setData(item.get());
		data.setFileName(FileUtil.getFileName(item.getName()));
		return data;
	}

	
}
