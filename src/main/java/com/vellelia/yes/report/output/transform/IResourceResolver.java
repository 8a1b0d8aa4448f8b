/*
 * Adds two loaders returning input streams for resource keys and for data resource keys.
 */
package com.vellelia.yes.report.output.transform;

import java.io.InputStream;

public interface IResourceResolver extends com.vellelia.yigo.report.delegate.IResourceResolver {
	InputStream loadResource(String resourceKey);
	InputStream loadDataResource(String dataResourceKey); 
}
