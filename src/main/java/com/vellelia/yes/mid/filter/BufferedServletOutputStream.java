/*
 * Adapts a ByteArrayOutputStream to the ServletOutputStream type, so every byte written, singly or
 * as an array, is appended to the shared buffer handed in by the response wrapper.
 */
package com.vellelia.yes.mid.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

final class BufferedServletOutputStream extends ServletOutputStream {
	private ByteArrayOutputStream buffer = null;

	public BufferedServletOutputStream(ByteArrayOutputStream buffer) throws IOException {
		this.buffer = buffer;
	}

	@Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public final void setWriteListener(WriteListener writeListener) {

	}

	@Override
	public final void write(int b) throws IOException {
		buffer.write(b);
	}

	@Override
	public final void write(byte[] b) throws IOException {
		buffer.write(b, 0, b.length);
	}
}
