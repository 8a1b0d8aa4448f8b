/*
 * Checks that BackgroudSupport keeps a saved event context per thread. The worker thread and the
 * test thread each set their own event data and start a context. The worker's revert must return
 * its own data, and the test thread's revert must return the test thread's data.
 */
package com.vellelia.yes.erp.message;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.erp.message.base.model.MessageEventData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

/**
 * Background contexts started on two threads: each thread's revert gives back that thread's own
 * event data.
 */
class BackgroudSupportTest {

	@Test
	void revertRestoresTheEventDataOfItsOwnThread() throws Exception {
		MessageEventData first = new MessageEventData();
		MessageEventData second = new MessageEventData();
		// A single-thread executor runs every task on one thread, so the later task reverts the
		// context the first task started.
		ExecutorService other = Executors.newSingleThreadExecutor();
		try {
			// get blocks until the worker has started its context, before the test thread starts
			// its own.
			other.submit(() -> {
				MessageContext.setEventData(first);
				BackgroudSupport.startContext(null);
			}).get();
			MessageContext.setEventData(second);
			BackgroudSupport.startContext(null);

			assertSame(first, other.submit(() -> {
				BackgroudSupport.revertMessageEvent();
				return MessageContext.getMessageEventData();
			}).get());
			BackgroudSupport.revertMessageEvent();
			assertSame(second, MessageContext.getMessageEventData());
		} finally {
			other.shutdown();
			// Clears the test thread's event data so later tests do not inherit it.
			MessageContext.setEventData(null);
		}
	}
}
