package com.vellelia.yigo.mq.listener;

/**
 * Listener named by a listener entry's beanClass in mq-conf.xml: it gets the text body of each
 * message that reaches its destination.
 */
public interface IMQListener {
	/**
	 * @param destination the destination the message came to
	 * @param msg the message body as text
	 * @return true when the message was handled
	 */
	public boolean onMessageReceived(String destination, String msg) throws Throwable;
}
