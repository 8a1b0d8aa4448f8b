/*
 * Loads status definitions from a settings document as its start tags stream in. A
 * StatusCollection tag creates a fresh status list and attaches it either to a project entry
 * inside the solution found by the scan's solution path, or to the solution itself. Each following
 * Status tag appends to the most recent list. The list is kept in a field because Status tags
 * carry no reference to their collection.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

/**
 * 全局状态的解析监听器
 */
final class SolutionStatusSaxListener implements IDomSAXReaderListener {

    private CacheStatusList             cacheStatusList;
    private DesignSettingSAXScan        settingScan;

    SolutionStatusSaxListener(DesignSettingSAXScan settingScan) {
        this.settingScan = settingScan;
        this.cacheStatusList = null;
    }

    @Override
    public void startElement(Object source, String resource, String qName, String localName, String tagName, Attributes attributes) {
        if ("StatusCollection".equals(tagName)) {
            // The solution is looked up by the scan's solution path on every StatusCollection tag.
            CacheSolution solution = Cache.getInstance().getSolutionList().getByPath(settingScan.solutionPath);
            
            cacheStatusList = new CacheStatusList();
            cacheStatusList.setProject(settingScan.project);
            // The scan's project decides the owner. With a project, the list is set on that
            // project's entry in the solution, looked up by project key; with none, it becomes the
            // solution's own list. In both cases the list records the same project value, which
            // may be null.
            if (settingScan.project != null) {
                solution.getBy(settingScan.project.getKey()).setStatusList(cacheStatusList);
                
            } else {
                solution.setStatusList(cacheStatusList);
            }
            
        } else if ("Status".equals(tagName)) {
            CacheStatus cacheStatus = new CacheStatus();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            int value = DomHelper.readAttr(attributes, "Value", -1);
            boolean standalone = DomHelper.readAttr(attributes, "Standalone", false);

            cacheStatus.setKey(key);
            cacheStatus.setCaption(caption);
            cacheStatus.setValue(value);
            cacheStatus.setStandalone(standalone);
            
            // Appends to the list from the latest StatusCollection tag, so a document with two
            // collections splits its statuses by position.
            cacheStatusList.add(cacheStatus);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        
    }

    @Override
    public boolean stopParse(boolean finished, String resource) {
        return false;
    }
}
