/*
 * Parses a project's BPM.xml: a DomSAXReader drives a DesignMetaBPMSAXListener bound to this
 * object.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import javafx.application.Platform;

public class DesignMetaBPMScanLoad extends BaseDesignSAXScan {
	MetaProject project = null;

	public DesignMetaBPMScanLoad(MetaProject metaProject, IMetaResolver resolver, String resourcePath) {
		super(resolver, resourcePath);
		this.project = metaProject;
	}

	public void scan() throws Throwable {
		DomSAXReader reader = new DomSAXReader(null, new DesignMetaBPMSAXListener(this));
		// A null stream means nothing is parsed. Parse Exceptions are queued on the JavaFX thread
		// as DesignMetaBPMErrorTask rather than thrown, and the stream is closed in finally.
		InputStream resStream = this.resolver.read(resource, 0);
		try {
			if (resStream != null) {
				reader.start(resStream, resource);
			}
		} catch (Exception e) {
			Platform.runLater(new DesignMetaBPMErrorTask(this, e));
		} finally {
			if (resStream != null) {
				resStream.close();
			}
		}
	}
}
