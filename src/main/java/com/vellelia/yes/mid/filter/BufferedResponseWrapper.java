/*
 * Captures a response body in memory instead of sending it on: the byte stream and the character
 * writer given to callers both write into one shared ByteArrayOutputStream, which code in the same
 * package reads through the buffer field.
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

final class BufferedResponseWrapper extends HttpServletResponseWrapper {
	ByteArrayOutputStream buffer = null;
	private ServletOutputStream outputStream = null;
	private PrintWriter writer = null;

	public BufferedResponseWrapper(HttpServletResponse response) throws IOException {
		super(response);
		buffer = new java.io.ByteArrayOutputStream();
		outputStream = new BufferedServletOutputStream(buffer);
		// The writer encodes text as UTF-8 and holds it until flushed, so flushBuffer must run
		// before buffer is read.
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
		// Only the captured bytes are discarded; the stream and writer stay usable afterwards.
		buffer.reset();
	}
}
