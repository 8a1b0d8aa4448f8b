/*
 * Serves file uploads and downloads over the service pipeline. preparedRequest turns a multipart
 * body into request parameters and FileData objects, and the inherited processService runs the
 * service. The override of processService streams a FileData result straight to the response and
 * returns null. doGet writes any other non-null result as text and turns any failure into a JSON
 * error body.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.FileUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.JSONObject;

public class AttachmentServlet extends ServiceServlet 
{
	private static final long serialVersionUID = 1L;

	public AttachmentServlet() 
	{
		super();
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
        PrintWriter out = null;
		try {
			request.setCharacterEncoding("UTF-8");
			response.setCharacterEncoding("UTF-8");
						
			Object resultObj = processService(request, response);
			
			// A null result means the file has already been streamed to the response, so nothing
			// more is written.
			if (resultObj != null) {
				response.setContentType("text/plain;charset=UTF-8");
				out = response.getWriter();
				out.write(resultObj.toString());	
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error("mid", e);				
			e.printStackTrace();
			JSONObject result = new JSONObject();
			JSONObject errInfo = new JSONObject();
			result.put("error", errInfo);
			result.put("success", false);
			if (e instanceof CoreException) {
				CoreException exp = (CoreException) e;
				errInfo.put("error_code", exp.getCode());
				errInfo.put("error_info", exp.getMessage());
			} else {
				errInfo.put("error_code", -1);
				errInfo.put("error_info", e.getMessage());
			}
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write(result.toString());
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
	// 处理上传文件
	@Override
	protected void preparedRequest(ServiceRequest request, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Throwable
	{
		super.preparedRequest(request, httpServletRequest, httpServletResponse);

		String clientID = httpServletRequest.getParameter("clientID");
		// A clientID in the query string is applied first; a clientID form field in a multipart
		// body replaces it below.
		if (clientID != null && !clientID.isEmpty()) {
			request.setClientID(clientID);
		}
		// 判断是否为文件上传
		if (httpServletRequest.getParameterMap().isEmpty()) {
			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload servletFileUpload = new ServletFileUpload(factory);
			List<?> items = servletFileUpload.parseRequest(httpServletRequest);
			List<FileData> fileDatas = new ArrayList<FileData>();
			for (Iterator<?> i = items.iterator(); i.hasNext();) {
				FileItem item = (FileItem) i.next();
				if (item.isFormField()) {
					String name = item.getFieldName();
					String val = item.getString("UTF-8");
					// The path field is URL-decoded once more after the UTF-8 read.
					if (name.equalsIgnoreCase("path")) 
						val = URLDecoder.decode(val, "UTF-8");
					request.putParameter(name, val);
					if (name.equalsIgnoreCase("clientID")) {
							request.setClientID(val);
					}
				} else {
					FileData fd = convertFileData(item);
					fileDatas.add(fd);
				}
			}
			// fileDatas is set only when at least one file part arrived.
			if (!fileDatas.isEmpty()) {
				request.putParameter("fileDatas", fileDatas);
			}
		}
	}

	/**
	 * Holds the whole upload in memory and keeps only the name that FileUtil.getFileName derives
	 * from the client-supplied name.
	 */
	private static FileData convertFileData(FileItem item) throws IOException 
	{
		FileData fd = new FileData();
		fd.setData(item.get());
		fd.setFileName(FileUtil.getFileName(item.getName()));
		return fd;
	}
	
	@Override
	public Object processService(HttpServletRequest request, HttpServletResponse response) throws Throwable 
	{
		Object result = super.processService(request, response);
		
		if (result instanceof FileData) {
			FileData fileData = (FileData) result;
			// contentType -1, zero length and an empty range mark a whole-file result; anything
			// else takes the ranged branch below.
			if(fileData.getContentType() == -1 &&fileData.getContentLength() == 0 && fileData.getContentRange().isEmpty())
			{
				// 是否使用下载
			    String fileName = fileData.getFileName();
				byte[] data = fileData.getData();
				if (data != null) 
				{
					// Images are written with no download headers. Other files are sent as an
					// attachment with a URL-encoded name, which is repeated in a filename header.
					if(!fileData.isImage()) 
					{
						    response.setCharacterEncoding("utf-8");
							response.setContentType("application/octet-stream");
							fileName = URLEncoder.encode(fileName,"UTF-8");
							response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
							response.setHeader("filename",fileName);
							if(fileData.getCheckCode()!=null && !fileData.getCheckCode().isEmpty())
								response.setHeader("checkCode",fileData.getCheckCode());
					}
					
					writeFileData(response, data);
				}
				// Returning null tells doGet the response is already written.
				return null;
			}
			else
			{
				try {
					String stryRange = request.getHeader("Range"); // 视频读取下载时range代表区间请求头
				    System.out.println(stryRange);
				    String fileName = fileData.getFileName();
					long contentLength = fileData.getContentLength();
					String contentRange = fileData.getContentRange();
					byte[] data = fileData.getData();
					
					// reset drops any headers or status set earlier, before the range headers are
					// written.
					response.reset();
					response.setHeader("Accept-Ranges", "bytes");
					// A missing Range header, a blank one, or the literal text "null" leaves the
					// status at 200.
					if (stryRange != null && stryRange.trim().length() > 0 && !"null".equals(stryRange)) {
						response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
					}
					response.setHeader("Content-Length", new Long(contentLength).toString());
					response.setHeader("Content-Range", contentRange);
					response.setContentType("application/octet-stream");// 二进制流数据
					// contentType 1 switches the content type to video/mp4.
					if(fileData.getContentType()==1){
						response.setContentType("video/mp4");
					}
					response.addHeader("Content-Disposition", "attachment;filename=" + fileName);
					response.getOutputStream().write(data);
					return null;
				} catch (Exception e) {
				 return null;
				}						
			}			
		}
		
		return result;
	}
		

	/**
	 * Writes data in 8 KB chunks and closes the stream at the end. Example: 20000 bytes go out as
	 * 8192, 8192 and 3616, after which offset reaches 24576 and the loop stops.
	 */
	private void writeFileData(HttpServletResponse response, byte[] data) throws IOException 
	{
		System.out.println("begin:" + new Date());
		int bufSize = 8 * 1024;
		int offset = 0;

		int len = data.length;
		try {
			while (offset < len) {
				int intLength = len - offset;
				int upSize = (intLength < bufSize) ? intLength : bufSize;
				response.getOutputStream().write(data, offset,upSize);
				offset += bufSize; 
			}
		} finally {
			System.out.println("end:" + new Date());
			response.getOutputStream().close();
		}
	}
		
}
