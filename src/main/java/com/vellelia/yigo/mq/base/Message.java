/*
 * Serializable message pairing a typed payload with its headers.
 */
package com.vellelia.yigo.mq.base;

import com.vellelia.yigo.mq.message.MessageHeaders;

import java.io.Serializable;

public interface Message<T> extends Serializable {
	public T getPayload();
	
	public MessageHeaders getHeaders();
}
