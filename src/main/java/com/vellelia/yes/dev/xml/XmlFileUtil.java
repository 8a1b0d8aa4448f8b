/*
 * Writes XML text as UTF-8 bytes to the given path through a meta resolver.
 */
package com.vellelia.yes.dev.xml;

import com.vellelia.yigo.meta.base.IMetaResolver;

public class XmlFileUtil {
	public static void save(String xmlContent, IMetaResolver metaResolver, String path) throws Exception {
		metaResolver.write(path, xmlContent.getBytes("UTF-8"));
	}
}
