/*
 * Adapts a ByteArrayOutputStream to the ServletOutputStream type, so servlet output is kept in
 * memory; each write goes straight into the buffer that the caller supplies and that
 * ResponseBufferWrapper shares.
 */
package com.vellelia.yes.mid.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

final class BufferServletOutputStream extends ServletOutputStream {
	private ByteArrayOutputStream buffer = null;
	
	public BufferServletOutputStream(ByteArrayOutputStream buffer) throws IOException {
		this.buffer = buffer;
	}

	@Override
	public final void write(int b) throws IOException {
		buffer.write(b);
	}
	
	@Override
	public final void write(byte[] bytes) throws IOException {
		buffer.write(bytes, 0, bytes.length);
	}

	@Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public final void setWriteListener(WriteListener listener) {
		
	}
	
}
