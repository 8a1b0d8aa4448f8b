/*
 * Handles GET requests for ranged attachment downloads. It runs the normal service pipeline, and
 * when the result is a RangeFileData it replaces the usual response with the raw bytes plus range
 * headers. A non-empty clientID query parameter overrides the request's client ID. Any failure is
 * logged, and a 500 is sent only if the response is not yet committed.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.struct.filedata.RangeFileData;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttachmentRangeServlet extends ServiceServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try {
			req.setCharacterEncoding("UTF-8");
			resp.setCharacterEncoding("UTF-8");
			this.processService(req, resp);

		} catch (Throwable e) {
			e.printStackTrace();
			// Once bytes are flushed the status can no longer change, so an error after that point
			// is only logged.
			if (!resp.isCommitted()) {
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}

	}

	@Override
	protected void preparedRequest(ServiceRequest newRequest, HttpServletRequest req, HttpServletResponse resp) throws Throwable {
		super.preparedRequest(newRequest, req, resp);
		// An absent or empty parameter leaves whatever client ID the base class set.
		String p = req.getParameter("clientID");
		if (p != null && !p.isEmpty()) {
			newRequest.setClientID(p);
		}
	}

	@Override
	public Object processService(HttpServletRequest req, HttpServletResponse resp) throws Throwable {
		Object res = super.processService(req, resp);
		if (res instanceof RangeFileData) {
			try {
				String Range = req.getHeader("Range");
				System.out.println(Range);
				RangeFileData rangeData = (RangeFileData) res;
				String fileName = rangeData.getFileName();
				long contentLength = rangeData.getContentLength();
				String rangeStr = rangeData.getContentRange();
				byte[] data = rangeData.getData();
				// Drops headers and buffered output from earlier processing so only the range
				// headers below are sent; on a committed response this throws, which the catch
				// turns into returning the data object.
				resp.reset();
				resp.setHeader("Accept-Ranges", "bytes");

				// Sends 206 only for a real Range header, treating the literal text "null" as
				// absent; otherwise the default 200 remains.
				if (Range != null && Range.trim().length() > 0 && !"null".equals(Range)) {
					resp.setStatus(javax.servlet.http.HttpServletResponse.SC_PARTIAL_CONTENT);
				}

				// Uses the reported contentLength rather than data.length, so the two must agree
				// or clients will misread the body.
				resp.setHeader("Content-Length", new Long(contentLength).toString());
				resp.setHeader("Content-Range", rangeStr);
				resp.setContentType("application/octet-stream");
				// Content type code 1 switches to video/mp4; every other value keeps octet-stream.
				if (rangeData.getContentType() == 1) {
					resp.setContentType("video/mp4");
				}
				resp.addHeader("Content-Disposition", "attachment;filename=".concat(String.valueOf(fileName)));
				OutputStream os = resp.getOutputStream();
				os.write(data);
				// Null signals that the body is already written; other results go back unchanged.
				return null;
			} catch (Exception e) {
				return res;
			}
		}

		return res;
	}

}
