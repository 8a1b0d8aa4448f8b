/*
 * Scans report files: loadMetaData parses one file with DomSAXReader and a ReportSaxListener given
 * this loader, queues a ReportScanErrorDialog on the JavaFX thread if parsing throws, and closes a
 * non-null stream in every case.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import javafx.application.Platform;

/**
 * 报表扫描载入
 */
public class DesignMetaReportScanLoad extends BaseMetaScanLoad {
    
    String solutionPath = null;
    
    public DesignMetaReportScanLoad(IMetaResolver resolver, String solutionPath, MetaProject project, Object parentObject) {
        // "Report" is the category passed to the base loader.
        super(resolver, project, "Report", parentObject);
        this.solutionPath = solutionPath;
    }

    @Override
    public void loadMetaData(Object top, String _category, String _filePath, String _fileName) throws Exception {
        DomSAXReader saxParser = new DomSAXReader(top, new ReportSaxListener(this));
        InputStream inputStream = this.resolver.read(_filePath, 0);
        try {
            saxParser.start(inputStream, _filePath);
        } catch (Exception e) {
        	// runLater returns at once; the dialog appears later on the JavaFX thread and the
        	// exception is not rethrown.
        	ReportScanErrorDialog task = new ReportScanErrorDialog(this, _filePath, e);
        	Platform.runLater(task);
        } finally {
        	if(inputStream != null)
        		inputStream.close();
        }
    }

}
