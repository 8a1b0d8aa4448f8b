/*
 * Contract for loading or dropping one metadata file of a project in a shared meta factory; the
 * schema reloader hook does nothing unless overridden.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.reload.schema.ISchemaReloader;

public interface IMetaReloader {
	public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable;
	
	public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable;

	public default void setSchemaReloader(ISchemaReloader reloader) {}
}
