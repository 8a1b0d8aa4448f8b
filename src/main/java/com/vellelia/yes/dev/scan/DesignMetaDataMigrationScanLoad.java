/*
 * Each loadMetaData call parses one resource using the given load context and a
 * DesignMetaDataMigrationSAXListener bound to this loader; the type name handed to the base class
 * selects which resources are loaded.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import javafx.application.Platform;

/**
 * Loads the "DataMigration" resources. solutionPath is stored from the constructor argument.
 */
public class DesignMetaDataMigrationScanLoad extends BaseMetaScanLoad {
	String solutionPath = null;

	public DesignMetaDataMigrationScanLoad(IMetaResolver resolver, String solutionPath, MetaProject metaProject, Object loadContextObject) {
		super(resolver, metaProject, "DataMigration", loadContextObject);
		this.solutionPath = solutionPath;
	}

	@Override
	public void loadMetaData(Object loadContext, String typeName, String resourcePath, String objectKey) throws Exception {
		DomSAXReader reader = new DomSAXReader(loadContext, new DesignMetaDataMigrationSAXListener(this));
		// Parse Exceptions do not reach the caller: they are handed, with the resource path, to
		// the JavaFX application thread as a DesignMetaDataMigrationErrorTask. Failures from read
		// still propagate, and the stream is closed in finally when non-null.
		InputStream resStream = this.resolver.read(resourcePath, 0);
		try {
			reader.start(resStream, resourcePath);
		}
		catch (Exception e) {
			Platform.runLater(new DesignMetaDataMigrationErrorTask(this, resourcePath, e));
		}
		finally {
			if (resStream != null) {
				resStream.close();
			}
		}
	}
}
