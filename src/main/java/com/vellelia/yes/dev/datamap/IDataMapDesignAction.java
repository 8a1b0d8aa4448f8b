/*
 * Contract for editing one data-map resource: loading and saving a MetaMap through a resolver and
 * resource key or through a DOM Document, creating the aspect that shows it in an editor, and
 * carrying project, solution path and diff settings.
 */
package com.vellelia.yes.dev.datamap;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaMap;

import org.w3c.dom.Document;

public interface IDataMapDesignAction {
    
    void setResourceResolver(IMetaResolver resolver);
    
    void setResource(String resource);
    
    String getResource();
    
    /**
     * get MetaMap Object
     */
    MetaMap getMetaDataMap();
    
    /**
     * Load Resource
     * @throws Throwable 
     */
    void load() throws Throwable;
    
    /**
     * Save Resource
     * @throws Throwable 
     */
    void save() throws Throwable;
    
    /**
     * 通过文档来加载
     * @param doc
     * @throws Throwable 
     */
    void loadByDocument(Document doc) throws Throwable;

    /**
     * 保存成文档
     * @param doc
     * @throws Throwable 
     */
    void saveDocument(Document doc) throws Throwable;
    
    /**
     * In DefaultDataMapDesignAction, load and save use the aspect made here, so it must be created
     * first.
     */
    IDataMapAspect createDesignAspect(DataMapEditor editor, IWorkspace workspace, CmdQueue cmdQueue);
    
    void setDiffEdit(boolean isDiffEdit);
    
    boolean isDiffEdit();
    
    void setProject(String pname);
    
    void setSolutionPath(String spath);
    
    boolean isUseDiffCache();
}
