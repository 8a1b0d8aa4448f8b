/*
 * Adds file upload and download handling around the base service servlet. On input, a request with
 * no ordinary parameters is parsed as multipart: each form field becomes a service parameter and
 * each file part becomes a FileData, gathered into a list. On output, a FileData result is written
 * as raw bytes to the response instead of being returned.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.mid.base.FileData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class AttachmentServlet extends ServiceServlet {

	private static final long serialVersionUID = 1L;

	protected void preparedRequest(ServiceRequest serviceRequest, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		super.preparedRequest(serviceRequest, request, response);
		// Upload parsing runs only when the parameter map is empty. A request that already has
		// parameters skips it. An empty request that is not multipart makes parseRequest throw,
		// and that exception propagates.
		if (request.getParameterMap().isEmpty()) { // 如果servlet没有获取到参数，则做文件上传(所有ajax都能获得)
			// 上传文件
			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			List items = upload.parseRequest(request);

			List<FileData> listFileData = new ArrayList<FileData>();
			Iterator itemIterator = items.iterator();
			while (itemIterator.hasNext()) {
				FileItem item = (FileItem) itemIterator.next();
				if (item.isFormField()) {
					String name = item.getFieldName();
					String value = item.getString("UTF-8");
					serviceRequest.putParameter(name, value);
					// A field named clientID in any letter case is also set as the client ID, and
					// it stays stored as a parameter.
					if (name.equalsIgnoreCase("clientID")) {
						serviceRequest.setClientID(value);
					}
				} else {
					listFileData.add(convertFileData(item));
				}
			}
			// "fileDatas" is put only when at least one file part arrived, so services get no
			// entry rather than an empty list.
			if (!listFileData.isEmpty()) {
				serviceRequest.putParameter("fileDatas", listFileData);
			}
		}
	}

	private static FileData convertFileData(FileItem item) throws IOException {
		FileData fileData = new FileData();
		// item.get() holds the whole file in memory, and the submitted name is passed through
		// FileUtil.getFileName.
		fileData.setData(item.get());
		fileData.setFileName(FileUtil.getFileName(item.getName()));
		return fileData;
	}

	@Override
	public Object processService(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		Object returnValue = super.processService(request, response);
		if (returnValue instanceof FileData) {
			FileData fileData = (FileData) returnValue;
			String fileName = fileData.getFileName();
			byte[] fileBytes = fileData.getData();
			if (!fileData.isImage()) {
				response.setCharacterEncoding("utf-8");
				response.setContentType("application/octet-stream");
				// Images get no content type or disposition header. Other files get a URL-encoded
				// name, so "a b.txt" becomes "a+b.txt".
				fileName = URLEncoder.encode(fileName, "UTF-8");
				response.setHeader("Content-Disposition", new StringBuilder("attachment; filename=").append(fileName).toString());
				if (fileData.getCheckCode() != null && !fileData.getCheckCode().isEmpty()) {
					response.setHeader("checkCode", fileData.getCheckCode());
				}
			}
			response.getOutputStream().write(fileBytes);
			// The bytes are already in the response, so null is returned. Results that are not
			// FileData pass through unchanged.
			return null;
		}
		return returnValue;
	}
}
