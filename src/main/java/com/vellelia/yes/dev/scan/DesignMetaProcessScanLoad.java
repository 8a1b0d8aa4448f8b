/*
 * Scans process definition files: loadMetaData parses one file with DomSAXReader and a
 * ProcessSaxListener given this loader, then closes the stream. Any parse failure is reported
 * through a ProcessScanErrorDialog queued on the JavaFX thread. A static table maps node tag names
 * to type names: UserTask, Audit, DataMap, MultiUserTask and SubProcess map to themselves, and
 * every other listed tag maps to UserTask.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;
import java.util.HashMap;

import javafx.application.Platform;

/**
 * 流程扫描载入
 *
 */
public class DesignMetaProcessScanLoad extends BaseMetaScanLoad {
	
	/**
	 * Filled once by the first constructor and shared by every instance.
	 */
	static HashMap<String, String> typeMap = null;
	
    String solutionPath = null;
    
    public DesignMetaProcessScanLoad(IMetaResolver resolver, String solutionPath, MetaProject project, Object parentObject) {
        // "BPM" is the category passed to the base loader.
        super(resolver, project, "BPM", parentObject);
        this.solutionPath = solutionPath;
        
        // Only the first instance fills the table; later ones reuse it.
        if (typeMap == null) {
        	typeMap = new HashMap<>();
        	typeMap.put("UserTask", "UserTask");
        	typeMap.put("Audit", "Audit");
        	typeMap.put("DataMap", "DataMap");
        	typeMap.put("MultiUserTask", "MultiUserTask");
        	typeMap.put("SubProcess", "SubProcess");
        	typeMap.put("Begin", "UserTask");
        	typeMap.put("End", "UserTask");
        	typeMap.put("BranchEnd", "UserTask");
        	typeMap.put("ComplexJoin", "UserTask");
        	typeMap.put("Countersign", "UserTask");
        	typeMap.put("Decision", "UserTask");
        	typeMap.put("Event", "UserTask");
        	typeMap.put("ExclusiveFork", "UserTask");
        	typeMap.put("Fork", "UserTask");
        	typeMap.put("GateWay", "UserTask");
        	typeMap.put("Inline", "UserTask");
        	typeMap.put("Join", "UserTask");
        	typeMap.put("ManualTask", "UserTask");
        	typeMap.put("MultiAudit", "UserTask");
        	typeMap.put("ServiceTask", "UserTask");
        	typeMap.put("State", "UserTask");
        	typeMap.put("StateAction", "UserTask");
        	typeMap.put("Timer", "UserTask");
        }
    }

    @Override
    public void loadMetaData(Object top, String _category, String _filePath, String _fileName) throws Exception {
        DomSAXReader saxParser = new DomSAXReader(top, new ProcessSaxListener(this));
        InputStream inputStream = this.resolver.read(_filePath, 0);
        try {
            saxParser.start(inputStream, _filePath);
        } catch (Exception e) {
			// Every failure is reported, with no file name filter; runLater returns at once and
			// the exception is not rethrown.
			ProcessScanErrorDialog task = new ProcessScanErrorDialog(this, _filePath, e);
			//放在ui画面线程中执行
			Platform.runLater(task);
        } finally {
        	// Closed in finally whatever the parse outcome.
        	if(inputStream != null)
        		inputStream.close();
        }

    }
}
