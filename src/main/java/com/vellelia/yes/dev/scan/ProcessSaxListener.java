/*
 * Turns the SAX events of a process definition file into entries in the global process cache,
 * keyed by process key. Each start tag is dispatched by name, and the fields carry context between
 * calls. A Process tag makes the current spec. Tags listed in the scan loader's type map make
 * nodes under that spec. An OperationCollection tag makes a list for the latest node, and each
 * Operation tag joins the latest list. Because links depend on what came before, child elements
 * only land in the cache when their parent tags were read first.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheNode;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cache.bpm.CacheSpecProcess;
import com.vellelia.yes.design.basis.cache.opt.CacheOperator;
import com.vellelia.yes.design.basis.cache.opt.CacheOperatorList;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

/**
 * SAX listener that records process definitions, their nodes and node operations in the global
 * process cache.
 */
final class ProcessSaxListener implements IDomSAXReaderListener {

    /**
     * Spec entry of the latest Process tag. It is replaced only by the next Process tag, so later
     * nodes in the file keep going to it.
     */
    private CacheSpecProcess            specProcess;
    /**
     * Latest node read; the next OperationCollection's list is attached to it.
     */
    private CacheNode                   node;
    /**
     * List that receives every following Operation until another OperationCollection starts.
     */
    private CacheOperatorList           operatorList;
    /**
     * Supplies the project and solution path stamped onto new cache entries.
     */
    private DesignMetaProcessScanLoad   processScanLoad;
    
    ProcessSaxListener(DesignMetaProcessScanLoad processScanLoad) {
        this.processScanLoad = processScanLoad;
        this.specProcess = null;
        this.node = null;
        this.operatorList = null;
    }
    
    @Override
    public void startElement(Object source, String resource, String qName, String localName, String tagName, Attributes attributes) {
        if ("Process".equals(tagName)) {
            CacheProcessList processList = Cache.getInstance().getProcessList();
            specProcess = new CacheSpecProcess();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            // A missing Version attribute defaults to 1.
            int version = DomHelper.readAttr(attributes, "Version", 1);
            
            specProcess.setKey(key);
            specProcess.setCaption(caption);
            specProcess.setVersion(version);
            specProcess.setResource(resource);
            specProcess.setProject(processScanLoad.getMetaProject());
            
            // Processes that share a key are merged into one CacheProcess, with one spec entry per
            // file or version.
            CacheProcess process = processList.getBy(key);
            if (process == null) {
                process = new CacheProcess();
                process.setKey(key);
                process.setCaption(caption);
                process.setProject(processScanLoad.getMetaProject());
                process.setSolutionPath(processScanLoad.solutionPath);
                
                processList.add(process);
            }

            // The spec is added whether or not the process already existed, so a second file with
            // the same key adds a second spec.
            process.add(specProcess);
            
        } else if ("OperationCollection".equals(tagName)) {
            operatorList = new CacheOperatorList();
            // Operations are attached only when a node has been read earlier; otherwise the list
            // is built but never attached.
            if (node != null) {
                node.setOperatorList(operatorList);
            }

        } else if ("Operation".equals(tagName)) {
            CacheOperator cacheOperator = new CacheOperator();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            
            cacheOperator.setKey(key);
            cacheOperator.setCaption(caption);

            if (operatorList != null) {
                operatorList.add(cacheOperator);
            }

        } else if (DesignMetaProcessScanLoad.typeMap.containsKey(tagName)) {
            // Only the keys of the type map decide which tag names count as nodes; their mapped
            // values are not read here.
            node = new CacheNode();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");

            node.setKey(key);
            node.setCaption(caption);

            // A node met before any Process tag is still kept in the node field but is stored in
            // no spec.
            if (specProcess != null) {
                specProcess.getNodes().add(node);
            }
        }
    }

    /**
     * Nothing is reset when a tag closes, so the node, list and spec fields keep their values
     * until the next matching start tag replaces them.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        
    }

    @Override
    public boolean stopParse(boolean finished, String resource) {
        // Always false, so the whole file is parsed.
        return false;
    }

}
