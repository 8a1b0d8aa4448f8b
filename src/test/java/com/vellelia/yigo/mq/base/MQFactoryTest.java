/*
 * Writes an mq-conf.xml into a temporary folder, starts the MQ system from it through the
 * MQFactory singleton, and checks delivery to a listener class that the configuration names. The
 * listener records each message in a static list, which the test clears first. A transacted send
 * reaches the listener only at commit, and a send rolled back before commit is not delivered. A
 * configuration with no provider is refused with IllegalArgumentException.
 */
package com.vellelia.yigo.mq.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.mq.listener.IMQListener;
import com.vellelia.yigo.mq.message.MessageHeaders;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MQ system started from an mq-conf.xml (provider, operations, listeners) carries a message
 * to the listener of its destination.
 */
class MQFactoryTest {

	/**
	 * The list is shared through a static field because the MQ system builds the listener itself
	 * from its class name; the copy-on-write list stays consistent if delivery runs on another
	 * thread.
	 */
	static final List<String> received = new CopyOnWriteArrayList<>();

	/**
	 * The listener is public and static so that it can be built from its class name without an
	 * enclosing instance.
	 */
	public static class Listener implements IMQListener {
		@Override
		public boolean onMessageReceived(String destination, String msg) {
			received.add(destination + ":" + msg);
			return true;
		}
	}

	private static MQCenter start(Path dir, String provider) throws Throwable {
		Path conf = dir.resolve("mq-conf.xml");
		Files.write(conf, ("<mq><provider beanClass=\"" + provider + "\"/>"
				+ "<operations><operation key=\"erp\" transacted=\"true\"/></operations>"
				+ "<listeners><listener key=\"bpm\" destination=\"yigo-bpm\" beanClass=\"" + Listener.class.getName()
				+ "\"/></listeners></mq>").getBytes(StandardCharsets.UTF_8));
		// The center is read from the same singleton once sysInit has taken this configuration.
		MQFactory.INSTANCE.sysInit(conf.toUri().toURL());
		return MQFactory.INSTANCE.getMqCenter();
	}

	@Test
	void messageReachesItsListenerOnCommitOnly(@TempDir Path dir) throws Throwable {
		received.clear();
		MQCenter center = start(dir, "com.vellelia.yigo.mq.provider.InMemoryMQProvider");
		// The TAG property carries the destination name as a message header.
		MessageHeaders headers = new MessageHeaders.Builder().withProperty(MessageHeaders.TAG, "yigo-bpm").build();
		try (MQContext context = center.newContext()) {
			center.getOperation("erp").convertAndSend(context, "yigo-bpm", "{\"a\":1}", headers);
			assertTrue(received.isEmpty(), "a transacted send waits for the commit");
			context.commit();
		}
		assertEquals(List.of("yigo-bpm:{\"a\":1}"), received);

		try (MQContext context = center.newContext()) {
			// This send goes through the default transacted queue operation and is rolled back, so
			// the commit that follows has nothing to deliver and received keeps its single entry.
			center.getDefaultTransactedQueueOperation().convertAndSend(context, "yigo-bpm", "dropped", null);
			context.rollback();
			context.commit();
		}
		assertEquals(1, received.size());
	}

	@Test
	void configurationWithoutProviderIsRefused(@TempDir Path dir) throws Throwable {
		Path conf = dir.resolve("mq-conf.xml");
		Files.write(conf, "<MQ/>".getBytes(StandardCharsets.UTF_8));
		// The root element has no provider child, which sysInit refuses.
		assertThrows(IllegalArgumentException.class, () -> MQFactory.INSTANCE.sysInit(conf.toUri().toURL()));
	}
}
