/*
 * Parses a project's Entry.xml with a SAX reader whose listener is bound to this scan and to the
 * project it was built with.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import javafx.application.Platform;

public class DesignEntrySAXScan extends BaseDesignSAXScan {
	private MetaProject project = null;

	public DesignEntrySAXScan(MetaProject metaProject, IMetaResolver resolver, String resource) {
		super(resolver, resource);

		this.project = metaProject;
	}

	@Override
	public void scan() throws Throwable {
		DomSAXReader reader = new DomSAXReader(null, new DesignEntrySAXListener(this));
		// read failures reach the caller. A null stream skips parsing, parse Exceptions go to the
		// JavaFX thread as DesignEntryErrorTask rather than being thrown, and the stream is closed
		// in finally.
		InputStream resStream = resolver.read(resource, 0);
		try {
			if (resStream != null) {
				reader.start(resStream, resource);
			}
		}
		catch (Exception e) {
			Platform.runLater(new DesignEntryErrorTask(this, e));
		}
		finally {
			if (resStream != null) {
				resStream.close();
			}
		}
	}
}
