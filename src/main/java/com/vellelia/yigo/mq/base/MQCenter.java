/*
 * Entry point a provider returns: default operations for topic or queue, transacted or not,
 * operations by key, the listener center, and new send contexts.
 */
package com.vellelia.yigo.mq.base;

import com.vellelia.yigo.mq.listener.MessageListenerCenter;

public interface MQCenter {
	public MessageOperation getDefaultTransactedTopicOperation();
	public MessageOperation getDefaultTransactedQueueOperation();
	public MessageOperation getDefaultNonTransactedTopicOperation();
	public MessageOperation getDefaultNonTransactedQueueOperation();
	public MessageOperation getOperation(String key);
	public MessageListenerCenter getMessageListenerCenter();
	public MQContext newContext();
}
