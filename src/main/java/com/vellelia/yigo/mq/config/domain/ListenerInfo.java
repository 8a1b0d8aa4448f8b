/*
 * One listener entry from the listeners section, binding a key to a destination and a listener
 * class, with pub/sub and auto-acknowledge flags.
 */
package com.vellelia.yigo.mq.config.domain;

import com.vellelia.yigo.mq.config.ElementParser;
import com.vellelia.yigo.mq.util.Assert;

import org.jdom2.Element;

public class ListenerInfo implements ElementParser {
	private String key;
	private String destination;
	/**
	 * Defaults apply when the attributes are absent: point-to-point domain and auto-acknowledge
	 * on.
	 */
	private boolean pubSubDomain = false;
	private boolean autoACK = true;
	private String beanClass;
	
	public String getKey() {
		return key;
	}
	
	public String getDestination() {
		return destination;
	}
	
	public boolean isPubSubDomain() {
		return pubSubDomain;
	}
	
	public String getBeanClass() {
		return beanClass;
	}
	
	public boolean isAutoACK() {
		return autoACK;
	}

	@Override
	public void parse(Element element) {
		key = element.getAttributeValue("key");
		Assert.hasLength(key, "listener key can not be null");
		destination = element.getAttributeValue("destination");
		Assert.hasLength(destination, "listener destination can not be null");
		// Boolean.parseBoolean treats anything but a case-insensitive "true" as false, so
		// pubSubDomain="yes" leaves queue mode and autoACK="yes" turns acknowledgement off.
		String s = element.getAttributeValue("pubSubDomain");
		if(s != null) {
			pubSubDomain = Boolean.parseBoolean(s);
		}
		beanClass = element.getAttributeValue("beanClass");
		Assert.hasLength(beanClass, "message listener bean can not be null");
		s = element.getAttributeValue("autoACK");
		if(s != null) {
			autoACK = Boolean.parseBoolean(s);
		}
	}

}
