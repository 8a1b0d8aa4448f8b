/*
 * Extends the service servlet to accept multipart file uploads and to send file results as binary
 * downloads. Request preparation first runs the base steps. When there are no ordinary parameters,
 * it then parses the body as multipart, turning form fields into parameters and file parts into a
 * FileData list. processService sends a FileData result straight to the output stream and returns
 * null so doGet writes nothing further. Other results go out as text/html, and errors are logged
 * and returned as JSON with status 500.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.JSONObject;

public class AttachmentServlet extends ServiceServlet {

    private static final long serialVersionUID = 1L;

    public void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws ServletException,
            IOException {
        PrintWriter writer = null;
        try {
            httpRequest.setCharacterEncoding("UTF-8");
            httpResponse.setCharacterEncoding("UTF-8");
            Object rtObj = processService(httpRequest, httpResponse);
            if (rtObj != null) {
                httpResponse.setContentType("text/html;charset=UTF-8");
                writer = httpResponse.getWriter();
                writer.write(rtObj.toString());
            }
        } catch (Throwable e) {
            // Unlike the base servlet, failures are also logged through LogSvr before the JSON
            // error is built.
            LogSvr.getInstance().error("mid", e);
            e.printStackTrace();
            JSONObject rtJson = new JSONObject();
            JSONObject error = new JSONObject();
            rtJson.put("error", error);
            rtJson.put("success", false);
            if (e instanceof CoreException) {
                CoreException exp = (CoreException) e;
                error.put("error_code", exp.getCode());
                error.put("error_info", exp.getMessage());
            } else {
                error.put("error_code", -1);
                error.put("error_info", e.getMessage());
            }
            httpResponse.setContentType("text/plain;charset=UTF-8");
            httpResponse.getWriter().write(rtJson.toString());
            // 只有标准服务响应异常时才响应一个状态，告知调用者当前服务、操作异常了
            httpResponse.setStatus(500);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    protected void preparedRequest(ServiceRequest request, HttpServletRequest httpRequest, HttpServletResponse response)
            throws Throwable {
        super.preparedRequest(request, httpRequest, response);
        Map<?, ?> rawMap = httpRequest.getParameterMap();
        // An empty parameter map is the cue to parse the body as multipart, so a request that also
        // carries query parameters is not parsed for uploads.
        if (rawMap.isEmpty()) {
            // 没有普通参数时按multipart解析表单字段和上传文件
            DiskFileItemFactory itemFactory = new DiskFileItemFactory();
            ServletFileUpload servletFileUpload = new ServletFileUpload(itemFactory);

            // DiskFileItemFactory with its defaults keeps small parts in memory and spools larger
            // ones to temporary files.
            List<?> items = servletFileUpload.parseRequest(httpRequest);
            List<FileData> fileDatas = new ArrayList<FileData>();
            FileItem item;
            Iterator<?> iterator = items.iterator();
            while (iterator.hasNext()) {
                item = (FileItem) iterator.next();
                if (item.isFormField()) {
                    String key = item.getFieldName();
                    String value = item.getString("UTF-8");
                    // A path field, whose name is matched ignoring case, is URL-decoded, so
                    // "a%2Fb" becomes "a/b".
                    if(key.equalsIgnoreCase("path")){
                        value = URLDecoder.decode(value, "UTF-8");
                    }
                    request.putParameter(key, value);
                    // Setting clientID here, inside preparedRequest, happens before createRequest
                    // checks for a missing clientID, so an upload that names its client gets no
                    // new cookie.
                    if (key.equalsIgnoreCase("clientID")) {
                        // 取clientID
                        request.setClientID(value);
                    }
                } else {
                    fileDatas.add(convertFileData(item));
                }
            }
            // fileDatas is only set when at least one file part arrived; an upload with only form
            // fields leaves it absent.
            if (!fileDatas.isEmpty()) {
                request.putParameter("fileDatas", fileDatas);
            }
        }
    }

    private static FileData convertFileData(FileItem item) throws IOException {
        FileData fileData = new FileData();
        // item.get() loads the whole part into a byte array.
        fileData.setData(item.get());
        fileData.setFileName(FileUtil.getFileName(item.getName()));
        return fileData;
    }

    public Object processService(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        Object result = super.processService(request, response);
        // This runs after the base flow has set the ticket headers. Returning null keeps doGet
        // from calling getWriter after getOutputStream was used, which the servlet API does not
        // allow.
        if (result instanceof FileData) {
            FileData fileData = (FileData) result;
            String fileName = fileData.getFileName();
            byte[] data = fileData.getData();
            // Image results get no content type or attachment headers set here.
            if (!fileData.isImage()) {
                response.setCharacterEncoding("utf-8");
                response.setContentType("application/octet-stream");
                // URLEncoder uses form encoding, so "my report.pdf" becomes "my+report.pdf" in
                // both filename headers.
                fileName = URLEncoder.encode(fileName, "UTF-8");
                response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
                response.setHeader("filename", fileName);
                // The checkCode header is only sent when a non-empty check code exists.
                if (fileData.getCheckCode() != null && !fileData.getCheckCode().isEmpty()) {
                    response.setHeader("checkCode", fileData.getCheckCode());
                }
            }
            response.getOutputStream().write(data);
            return null;
        }
        return result;
    }
}
