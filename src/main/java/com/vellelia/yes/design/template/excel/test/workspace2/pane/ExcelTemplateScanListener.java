/*
 * Handles SAX events while one Excel template file is parsed. On each Workbook element it builds a
 * profile from the element's attributes and queues a duplicate notice when the key is already
 * taken. It then has the scan loader add a tree item and files the profile under its FormKey in
 * the loader's shared list.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;

import java.util.Iterator;

import javafx.application.Platform;

import org.xml.sax.Attributes;

class ExcelTemplateScanListener implements IDomSAXReaderListener {
    final String parentPath;
    final String filePath;
    final String fileName;

    final ExcelTemplateScanLoader scanLoader;

    ExcelTemplateScanListener(ExcelTemplateScanLoader scanLoader, String parentPath, String filePath, String fileName) {
        this.scanLoader = scanLoader;
        this.parentPath = parentPath;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public void startElement(Object parent, String resource, String uri, String localName, String qName, Attributes attributes) {

        if ("Workbook".equals(qName)) {
            MetaExcelTemplateProfile profile = new MetaExcelTemplateProfile();

            profile.setKey(attributes.getValue("Key"));
            profile.setCaption(attributes.getValue("Caption"));
            String formKey = attributes.getValue("FormKey");
            profile.setProject(scanLoader.getMetaProject());
            profile.setResource(resource);

            // Profiles are grouped by FormKey. A group missing for that key is created here and
            // joins the shared list only after the duplicate check.
            MetaExcelTemplateSubList subList = scanLoader.excelList.get(formKey);
            if (subList == null) {
                subList = new MetaExcelTemplateSubList();
                subList.setKey(formKey);
            }
            // Every group is searched, including groups filled by earlier projects that share this
            // list. Each group holding the key gives one dialog, and the new profile is not yet
            // added, so it never matches itself.
            Iterator<MetaExcelTemplateSubList> it = scanLoader.excelList.iterator();
            while (it.hasNext()) {
                MetaExcelTemplateSubList sub = it.next();
                if (sub.containsKey(profile.getKey())) {
                    // Dialogs must run on the JavaFX application thread, so the notice is queued
                    // instead of shown from the parser.
                    Platform.runLater(new ExcelTemplateDuplicateNotifier(this, profile));
                }
            }

            scanLoader.doFind(parent, parentPath, filePath, fileName, profile);
            subList.add(profile);
            scanLoader.excelList.add(subList);
        }
    }

    public void endElement(String uri, String localName, String qName) {
    }

    public boolean stopParse(boolean startElement, String tagName) {
        return true;
    }
}
