/*
 * Response wrapper that routes all body output through a GZIPServletOutputStream built on the
 * wrapped response, created lazily on first use. It keeps the servlet rule that only one of
 * getWriter and getOutputStream may be used: after one, the other throws. Repeated getWriter calls
 * return the same UTF-8 writer, and close ends the output through whichever was taken.
 */
package com.vellelia.yes.mid.filter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public final class ResponseWrapper extends HttpServletResponseWrapper {
	private HttpServletResponse response = null;
	ServletOutputStream outputStream = null;
	PrintWriter writer = null;

	public ResponseWrapper(HttpServletResponse response) {
		super(response);
		this.response = response;
	}

	private ServletOutputStream createOutputStream() throws IOException {
		ServletOutputStream newOutputStream = new GZIPServletOutputStream(this.response);
		return newOutputStream;
	}

	public final void flushBuffer() throws IOException {
		outputStream.flush();
	}

	public final ServletOutputStream getOutputStream() throws IOException {
		if (writer != null) {
			throw new IllegalStateException(
					"getWriter() has already been called!");
		}
		if (outputStream == null) {
			outputStream = createOutputStream();
		}
		return outputStream;
	}

	public final PrintWriter getWriter() throws IOException {
		if (writer != null) {
			return (writer);
		}
		if (outputStream != null) {
			throw new IllegalStateException(
					"getOutputStream() has already been called!");
		}
		outputStream = createOutputStream();
		// The writer wraps the same stream, so closing the writer also closes the stream; that is
		// why close closes only one of them.
		writer = new PrintWriter(new OutputStreamWriter(outputStream, "utf-8"));
		return writer;
	}

	/**
	 * Ignored on purpose: a length set by downstream code would describe the uncompressed body,
	 * not the bytes actually sent.
	 */
	public final void setContentLength(int length) {
	}

	/** Ends the compressed answer (through the writer when one was taken). */
	public final void close() throws IOException {
		if (writer != null) {
			writer.close();
		} else if (outputStream != null) {
			outputStream.close();
		}
	}
}
