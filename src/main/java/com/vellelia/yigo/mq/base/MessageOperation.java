/*
 * Sends messages within an MQContext, to a default or named destination, or by converting a raw
 * payload with headers.
 */
package com.vellelia.yigo.mq.base;

import com.vellelia.yigo.mq.message.MessageHeaders;

public interface MessageOperation {
	public void send(MQContext context, Message<?> message);
	public void send(MQContext context, String destination, Message<?> message);
	public void convertAndSend(MQContext context, String destination, Object payload, MessageHeaders headers);
	
}
