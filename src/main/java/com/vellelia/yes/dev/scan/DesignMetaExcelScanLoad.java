/*
 * Loads the project's "ExcelTemplate" resources. The base class is set up with that type name, and
 * loadMetaData parses one resource using the given load context and a DesignMetaExcelSAXListener
 * bound to this loader.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import javafx.application.Platform;

public class DesignMetaExcelScanLoad extends BaseMetaScanLoad {
	String solutionPath = null;

	public DesignMetaExcelScanLoad(IMetaResolver resolver, String solutionPath, MetaProject metaProject, Object loadContextObject) {
		super(resolver, metaProject, "ExcelTemplate", loadContextObject);
		this.solutionPath = solutionPath;
	}

	@Override
	public void loadMetaData(Object loadContext, String typeName, String resourcePath, String objectKey) throws Exception {
		DomSAXReader reader = new DomSAXReader(loadContext, new DesignMetaExcelSAXListener(this));
		// Parse Exceptions are queued on the JavaFX application thread as DesignMetaExcelErrorTask
		// with the resource path, so a bad file does not stop the caller. Failures from read still
		// propagate, and the stream is closed in finally when non-null.
		InputStream resStream = this.resolver.read(resourcePath, 0);
		try {
			reader.start(resStream, resourcePath);
		}
		catch (Exception e) {
			Platform.runLater(new DesignMetaExcelErrorTask(this, resourcePath, e));
		}
		finally {
			if (resStream != null) {
				resStream.close();
			}
		}
	}
}
