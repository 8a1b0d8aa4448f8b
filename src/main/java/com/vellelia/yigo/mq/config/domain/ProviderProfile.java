/*
 * Holds the provider section's connection settings and the IMQProvider class name that MQFactory
 * instantiates.
 */
package com.vellelia.yigo.mq.config.domain;

import com.vellelia.yigo.mq.config.ElementParser;

import org.jdom2.Element;

public class ProviderProfile implements ElementParser {
	/**
	 * Each field stays null when its attribute is missing, and MQFactory asserts that beanClass
	 * has length.
	 */
	private String brokerURL = null;
	private String username = null;
	private String password = null;
	private String beanClass = null;
	private String trustPackages = null;
	
	public String getBrokerURL() {
		return brokerURL;
	}
	
	public String getBeanClass() {
		return beanClass;
	}

	public String getTrustPackages() {
		return trustPackages;
	}

	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
	
	@Override
	public void parse(Element element) {
        // Each attribute is copied verbatim, with no trimming or validation; the null checks keep
        // earlier values when an attribute is absent, though each provider section gets a fresh
        // profile that starts at null.
        String s = element.getAttributeValue("brokerURL");
        if(s != null) {
        	brokerURL = s;
        }
        
        s = element.getAttributeValue("beanClass");
        if(s != null) {
        	beanClass = s;
        }
        
        s = element.getAttributeValue("username");
        if(s != null) {
        	username = s;
        }
        
        s = element.getAttributeValue("password");
        if(s != null) {
        	password = s;
        }
        
        s = element.getAttributeValue("trustPackages");
        if(s != null) {
        	trustPackages = s;
        }
	}
}
