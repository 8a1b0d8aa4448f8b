/*
 * Response wrapper that keeps the body in memory. getOutputStream and getWriter write into one
 * ByteArrayOutputStream, with the writer encoding text as UTF-8. flushBuffer must run before the
 * buffer is read, and nothing written here reaches the wrapped response.
 */
package com.vellelia.yes.mid.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

final class ResponseBufferWrapper extends HttpServletResponseWrapper {
	/**
	 * Package-private so that AESFilter can read the captured bytes directly.
	 */
	ByteArrayOutputStream buffer = null;
	private ServletOutputStream outputStream = null;
	private PrintWriter writer = null;

	public ResponseBufferWrapper(HttpServletResponse response) throws IOException {
		super(response);
		buffer = new ByteArrayOutputStream();
		outputStream = new BufferServletOutputStream(buffer);
		writer = new PrintWriter(new OutputStreamWriter(buffer, "utf-8"));
	}

	@Override
	public final ServletOutputStream getOutputStream() throws IOException {
		return outputStream;
	}

	@Override
	public final PrintWriter getWriter() throws UnsupportedEncodingException {
		return writer;
	}

	@Override
	public final void flushBuffer() throws IOException {
		if (outputStream != null) {
			outputStream.flush();
		}
		if (writer != null) {
			writer.flush();
		}
	}

	@Override
	public final void reset() {
		buffer.reset();
	}
	
}
