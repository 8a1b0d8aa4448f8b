/*
 * Loads the project's "DataMap" resources. The base class is built with that type name, and
 * loadMetaData parses one resource path using the given load context and a
 * DesignMetaDataMapSAXListener bound to this loader.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import javafx.application.Platform;

public class DesignMetaDataMapScanLoad extends BaseMetaScanLoad {
	String solutionPath = null;

	public DesignMetaDataMapScanLoad(IMetaResolver resolver, String solutionPath, MetaProject metaProject, Object loadContextObject) {
		super(resolver, metaProject, "DataMap", loadContextObject);
		this.solutionPath = solutionPath;
	}

	@Override
	public void loadMetaData(Object loadContext, String typeName, String resourcePath, String objectKey) throws Exception {
		DomSAXReader reader = new DomSAXReader(loadContext, new DesignMetaDataMapSAXListener(this));
		// Parse Exceptions, together with the resource path, go to the JavaFX application thread
		// through DesignMetaDataMapErrorTask instead of propagating. Failures from read itself
		// reach the caller, and the stream is closed in finally when non-null.
		InputStream resStream = this.resolver.read(resourcePath, 0);
		try {
			reader.start(resStream, resourcePath);
		}
		catch (Exception e) {
			Platform.runLater(new DesignMetaDataMapErrorTask(this, resourcePath, e));			
		}
		finally {
			if (resStream != null) {
				resStream.close();
			}
		}
	}
}
