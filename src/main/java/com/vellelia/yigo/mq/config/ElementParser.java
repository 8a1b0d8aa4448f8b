/*
 * Fills a configuration object from one JDOM configuration element.
 */
package com.vellelia.yigo.mq.config;

import org.jdom2.Element;

public interface ElementParser {
	void parse(Element element);
}
