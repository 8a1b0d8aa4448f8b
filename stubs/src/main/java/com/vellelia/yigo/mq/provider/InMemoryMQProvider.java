package com.vellelia.yigo.mq.provider;

import com.vellelia.yigo.mq.base.IMQProvider;
import com.vellelia.yigo.mq.base.MQCenter;
import com.vellelia.yigo.mq.base.MQContext;
import com.vellelia.yigo.mq.base.Message;
import com.vellelia.yigo.mq.base.MessageOperation;
import com.vellelia.yigo.mq.config.MQConfiguration;
import com.vellelia.yigo.mq.config.domain.ListenerInfo;
import com.vellelia.yigo.mq.config.domain.OperationInfo;
import com.vellelia.yigo.mq.listener.IMQListener;
import com.vellelia.yigo.mq.listener.MessageListenerCenter;
import com.vellelia.yigo.mq.listener.YigoMessageListener;
import com.vellelia.yigo.mq.message.AbstractMessageTemplate;
import com.vellelia.yigo.mq.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the message broker provider (a JMS broker client module that no registry serves):
 * an in-process broker named by the provider's beanClass in mq-conf.xml. Destinations live in
 * memory; a message goes to every listener of its destination, in the sender's thread.
 * Transacted operations hold messages in the MQContext until commit (rollback drops them);
 * non-transacted operations deliver at once. Listener entries of mq-conf.xml name IMQListener or
 * YigoMessageListener classes; an IMQListener gets the payload as text.
 */
public class InMemoryMQProvider implements IMQProvider {
	private static final Logger logger = LoggerFactory.getLogger(InMemoryMQProvider.class);

	@Override
	public MQCenter loadCenter(MQConfiguration conf) throws Throwable {
		Center center = new Center();
		if (conf.getOperations() != null) {
			for (OperationInfo info : conf.getOperations().getInfoMap().values()) {
				center.operations.put(info.getKey(), center.new Template(info.isTransacted(), info.isPubSubDomain()));
			}
		}
		if (conf.getListeners() != null) {
			for (ListenerInfo info : conf.getListeners().getInfoMap().values()) {
				Object bean = Class.forName(info.getBeanClass()).getDeclaredConstructor().newInstance();
				center.add(info.getDestination(), bean);
			}
		}
		return center;
	}

	static class Center implements MQCenter, MessageListenerCenter {
		private final Map<String, List<Object>> listeners = new ConcurrentHashMap<>();
		final Map<String, MessageOperation> operations = new ConcurrentHashMap<>();
		private final Template transactedTopic = new Template(true, true);
		private final Template transactedQueue = new Template(true, false);
		private final Template topic = new Template(false, true);
		private final Template queue = new Template(false, false);

		void add(String destination, Object listener) {
			listeners.computeIfAbsent(destination, d -> new CopyOnWriteArrayList<>()).add(listener);
		}

		void deliver(String destination, Message<?> message) {
			List<Object> list = listeners.get(destination);
			if (list == null) {
				logger.warn("no listener for destination {}", destination);
				return;
			}
			for (Object listener : list) {
				try {
					if (listener instanceof YigoMessageListener) {
						YigoMessageListener l = (YigoMessageListener) listener;
						if (!l.checkRepeatMessage(message)) {
							l.handleMsg(message);
						}
					} else if (listener instanceof IMQListener) {
						((IMQListener) listener).onMessageReceived(destination, String.valueOf(message.getPayload()));
					}
				} catch (Throwable e) {
					logger.error("listener of " + destination + " failed", e);
				}
			}
		}

		@Override
		public MessageOperation getDefaultTransactedTopicOperation() {
			return transactedTopic;
		}

		@Override
		public MessageOperation getDefaultTransactedQueueOperation() {
			return transactedQueue;
		}

		@Override
		public MessageOperation getDefaultNonTransactedTopicOperation() {
			return topic;
		}

		@Override
		public MessageOperation getDefaultNonTransactedQueueOperation() {
			return queue;
		}

		@Override
		public MessageOperation getOperation(String key) {
			return operations.get(key);
		}

		@Override
		public MessageListenerCenter getMessageListenerCenter() {
			return this;
		}

		@Override
		public MQContext newContext() {
			return new Context();
		}

		@Override
		public void registerListener(String destination, YigoMessageListener listener, String tag,
				boolean pubSubDomain, boolean transacted) {
			add(destination, listener);
		}

		@Override
		public void removeListener(String destination) {
			listeners.remove(destination);
		}

		class Template extends AbstractMessageTemplate {
			Template(boolean transacted, boolean pubSubDomain) {
				super(transacted, pubSubDomain);
			}

			@Override
			protected void doSend(MQContext context, String destination, Message<?> message) {
				if (transacted && context != null) {
					context.addMessage(message, destination, pubSubDomain);
				} else {
					deliver(destination, message);
				}
			}
		}

		class Context extends MQContext {
			@Override
			public void commit() throws Throwable {
				saveMessage();
				List<MessageInfo> toSend = new ArrayList<>(messageCache);
				messageCache.clear();
				for (MessageInfo info : toSend) {
					deliver(info.getDestination(), info.getMessage());
				}
			}

			@Override
			public void rollback() throws Throwable {
				messageCache.clear();
			}
		}
	}
}
