/*
 * Parses one CommonDef.xml through the resolver with a SAX reader driving a
 * DesignCommonDefSAXListener bound to this scan, for either the solution (project null) or a
 * single project.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import javafx.application.Platform;

public class DesignCommonDefSAXScan extends BaseDesignSAXScan {
	MetaProject project = null;
	String solutionPath = null;

	public DesignCommonDefSAXScan(String solutionPath, MetaProject metaProject, IMetaResolver resolver, String resource) {
		super(resolver, resource);
		this.solutionPath = solutionPath;
		this.project = metaProject;
	}

	@Override
	public void scan() throws Throwable {
		DomSAXReader reader = new DomSAXReader(null, new DesignCommonDefSAXListener(this));
		// read sits outside the try, so its failures reach the caller. A null stream skips
		// parsing, parse Exceptions are handed to the JavaFX application thread as an error task,
		// and the stream is closed in finally.
		InputStream resStream = resolver.read(resource, 0);
		try {
			if (resStream != null) {
				reader.start(resStream, resource);
			}
		}
		catch (Exception e) {
			Platform.runLater(new DesignCommonDefErrorTask(this, e));
		}
		finally {
			if (resStream != null) {
				resStream.close();
			}
		}
	}
}
