/*
 * Records report entries while a SAX reader streams a report document. Each Report start tag
 * becomes a new CacheReport carrying its Key, Caption and FormKey, the owning scan load's project
 * and solution path, and the resource being read; it is then added straight to the global report
 * list. No state is kept between tags, so nesting and order do not affect the result. Every other
 * tag is ignored, and endElement does nothing.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.report.CacheReport;
import com.vellelia.yes.design.basis.cache.report.CacheReportList;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class ReportSaxListener implements IDomSAXReaderListener {

    private DesignMetaReportScanLoad reportScanLoad;
    
    ReportSaxListener(DesignMetaReportScanLoad reportScanLoad) {
        this.reportScanLoad = reportScanLoad;
    }
    
    @Override
    public void startElement(Object source, String resource, String qName, String localName, String tagName, Attributes attributes) {
        if ("Report".equals(tagName)) {
            CacheReportList reportList = Cache.getInstance().getReportList();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            String formKey = DomHelper.readAttr(attributes, "FormKey", "");
            
            CacheReport report = new CacheReport();
            report.setKey(key);
            report.setCaption(caption);
            report.setFormKey(formKey);
            report.setResource(resource);
            report.setProject(reportScanLoad.getMetaProject());
            report.setSolutionPath(reportScanLoad.solutionPath);
            
            reportList.add(report);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        
    }

    @Override
    public boolean stopParse(boolean finished, String resource) {
        // Returns false on every call, whatever the arguments.
        return false;
    }
}
