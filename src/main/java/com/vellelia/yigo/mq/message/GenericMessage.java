package com.vellelia.yigo.mq.message;

import com.vellelia.yigo.mq.base.Message;
import com.vellelia.yigo.mq.util.Assert;

/**
 * Plain message: a payload and its headers. Without headers a new set is made, which gives the
 * message a fresh ID and the current time.
 */
public class GenericMessage<T> implements Message<T> {
	private static final long serialVersionUID = 4268801052358035098L;

	private final T payload;

	private final MessageHeaders headers;

	public GenericMessage(T payload) {
		this(payload, new MessageHeaders());
	}

	public GenericMessage(T payload, MessageHeaders headers) {
		// A null payload fails here with IllegalArgumentException; only the headers may be null.
		Assert.notNull(payload, "payload can not be null");
		this.payload = payload;
		// A null headers argument is replaced with a new set, so getHeaders never returns null.
		this.headers = headers == null ? new MessageHeaders() : headers;
	}

	@Override
	public T getPayload() {
		return payload;
	}

	@Override
	public MessageHeaders getHeaders() {
		return headers;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [payload=" + payload + ", headers=" + headers + "]";
	}
}
