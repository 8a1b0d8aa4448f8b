/*
 * Parses the MQ XML configuration into provider, operations and listeners profiles. load reads
 * mq-conf.xml from the classpath or a given URL, builds a JDOM document, and hands each child of
 * the root to the profile matching its tag, which then parses itself. The getters return null for
 * any section absent from the file.
 */
package com.vellelia.yigo.mq.config;

import com.vellelia.yigo.mq.config.domain.ListenersProfile;
import com.vellelia.yigo.mq.config.domain.OperationsProfile;
import com.vellelia.yigo.mq.config.domain.ProviderProfile;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MQConfiguration {
	private static final Logger logger = LoggerFactory.getLogger(MQConfiguration.class);
	
	public static final String STR_PROVIDER = "provider";
	public static final String STR_OPERATIONS = "operations";
	public static final String STR_LISTENERS= "listeners";
	
	private ProviderProfile provider;
	private ListenersProfile listeners;
	private OperationsProfile operations;
	
	public ProviderProfile getProvider() {
		return provider;
	}
	
	public ListenersProfile getListeners() {
		return listeners;
	}
	
	public OperationsProfile getOperations() {
		return operations;
	}
	
	public void load() throws JDOMException, IOException {
		// getResource returns null when the file is absent, and load(URL) then returns without
		// parsing anything.
		URL confURL = getClass().getClassLoader().getResource("mq-conf.xml");
		this.load(confURL);
	}
	
	public void load(URL confURL) throws JDOMException, IOException  {
		if(confURL == null) {
			return;
		}
		logger.info("begin to load conf of location: {}", confURL.getPath());
		SAXBuilder sbuilder = new SAXBuilder();
		// do not resolve external entities or DTDs
		sbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sbuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = null;
		// Parse errors and unreadable URLs propagate to the caller as JDOMException or
		// IOException.
		doc = sbuilder.build(confURL);
		Element root = doc.getRootElement();
		if(root != null) {
			List<Element> children = root.getChildren();
			ElementParser parser = null;
			// Children with unrecognised tags are ignored; a repeated section tag replaces the
			// earlier profile, so the last one wins.
			for(Element child : children) {
				parser = getParser(child);
				if(parser != null) {
					parser.parse(child);
				}
			}
		}
	}

	/**
	 * Matches tags case-insensitively, so Provider and provider both select the provider profile,
	 * and stores the new profile in its field before it is parsed.
	 */
	private ElementParser getParser(Element child) {
		String tag = child.getName();
		ElementParser parser = null;
		if(STR_PROVIDER.equalsIgnoreCase(tag)) { 
			provider = new ProviderProfile();
			parser = provider;
		}else if(STR_OPERATIONS.equalsIgnoreCase(tag)) { 
			operations = new OperationsProfile();
			parser = operations;
		}else if(STR_LISTENERS.equalsIgnoreCase(tag)) { 
			listeners = new ListenersProfile();
			parser = listeners;
		}
		return parser;
	}
}
