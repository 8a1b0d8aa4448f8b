/*
 * Supplies input streams for resources and data resources, looked up by string key.
 */
package com.vellelia.yigo.report.delegate;

import java.io.InputStream;

public  interface IResourceResolver {
	InputStream loadResource(String key);
	InputStream loadDataResource(String key);
}
