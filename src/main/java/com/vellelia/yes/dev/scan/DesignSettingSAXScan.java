/*
 * Scans one settings resource: scan reads it through the resolver, parses it with DomSAXReader and
 * a SolutionStatusSaxListener given this scanner, and reports a parse failure through a
 * ScanErrorPrompt queued on the JavaFX thread.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import javafx.application.Platform;

/**
 * 扫描设置文件
 *
 */
public class DesignSettingSAXScan extends BaseDesignSAXScan {
    
    MetaProject project = null;
    String solutionPath = null;
    
    public DesignSettingSAXScan(String solutionPath, MetaProject project, IMetaResolver resolver, String resource) {
        super(resolver, resource);
        this.solutionPath = solutionPath;
        this.project = project;
    }

    @Override
    public void scan() throws Throwable {
        // The reader gets no top object here.
        DomSAXReader saxParser = new DomSAXReader(null, new SolutionStatusSaxListener(this));
        InputStream inputStream = this.resolver.read(this.resource, 0);
        try {
            // A null stream is skipped with no prompt.
            if(inputStream != null) {
                saxParser.start(inputStream, this.resource);
            }
        } catch (Exception e) {
			ScanErrorPrompt task = new ScanErrorPrompt(this, e);
			// runLater returns at once, so the failure is shown later on the JavaFX thread and not
			// rethrown.
			Platform.runLater(task);
        } finally {
        	if(inputStream != null)
        		inputStream.close();
        }

    }

}
