/*
 * One named send operation from configuration, with transacted and pub/sub flags.
 */
package com.vellelia.yigo.mq.config.domain;

import com.vellelia.yigo.mq.config.ElementParser;
import com.vellelia.yigo.mq.util.Assert;

import org.jdom2.Element;

public class OperationInfo implements ElementParser {

	private String key;
	/**
	 * Operations are transacted and queue-based by default; attributes override these only when
	 * present.
	 */
	private boolean transacted = true;
	private boolean pubSubDomain = false;
	
	public String getKey() {
		return key;
	}

	public boolean isTransacted() {
		return transacted;
	}

	public boolean isPubSubDomain() {
		return pubSubDomain;
	}
	
	@Override
	public void parse(Element element) {
        key = element.getAttributeValue("key");
        Assert.hasLength(key, "operation key can not be null");
        String s = element.getAttributeValue("transacted");
        if(s != null) {
        	// Any value other than "true" (ignoring case), such as "1", yields false.
        	transacted = Boolean.parseBoolean(s);
        }
        s = element.getAttributeValue("pubSubDomain");
        if(s != null) {
        	pubSubDomain = Boolean.parseBoolean(s);
        }
	}
}
