/*
 * Wraps the response's stream in a GZIPOutputStream and sends every write, flush and close through
 * it, while readiness and write listeners go straight to the underlying servlet stream.
 */
package com.vellelia.yes.mid.filter;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

/**
 * The body of an answer compressed with gzip (GZIPFilter's ResponseWrapper); close finishes the
 * compressed data.
 */
final class GZIPServletOutputStream extends ServletOutputStream {
	private final ServletOutputStream output;
	private final GZIPOutputStream gzip;

	GZIPServletOutputStream(HttpServletResponse response) throws IOException {
		// The header is set before the stream is opened and before the GZIPOutputStream
		// constructor writes gzip header bytes into it.
		response.setHeader("Content-Encoding", "gzip");
		this.output = response.getOutputStream();
		this.gzip = new GZIPOutputStream(output);
	}

	@Override
	public void write(int b) throws IOException {
		gzip.write(b);
	}

	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		gzip.write(bytes, offset, length);
	}

	@Override
	public void flush() throws IOException {
		gzip.flush();
	}

	@Override
	public void close() throws IOException {
		// Close writes the gzip trailer and also closes the response stream.
		gzip.close();
	}

	@Override
	public boolean isReady() {
		return output.isReady();
	}

	@Override
	public void setWriteListener(WriteListener listener) {
		output.setWriteListener(listener);
	}
}
