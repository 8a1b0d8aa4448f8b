/*
 * Walks a project's Excel template files and mirrors them as a ResFold/ResItem tree. loadFolder
 * adds each folder as a child ResFold and returns it, so deeper entries attach below it.
 * loadMetaData SAX-parses each file with an ExcelTemplateScanListener, which calls doFind to add
 * one item per workbook and fills excelList.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.meta.persist.dom.solution.MetaExcelTemplateScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class ExcelTemplateScanLoader extends MetaExcelTemplateScanLoad {

    final MetaExcelTemplateList excelList;
    final ResMetaFactory factory;

    /**
     * ResMetaFactory passes the same list as excelTemplates and excelList, so the base loader and
     * the listener work on one collection.
     */
    ExcelTemplateScanLoader(ResMetaFactory factory, MetaExcelTemplateList excelTemplates, IMetaResolver resolver, MetaProject project, Object root, MetaExcelTemplateList excelList) {
        super(excelTemplates, resolver, project, root);
        this.factory = factory;
        this.excelList = excelList;
    }

    protected Object getRoot() {
        return this.context;
    }

    protected Object loadFolder(Object parent, String path, String filePath) throws Throwable {
        ResFold parentFold = (ResFold) parent;
        ResFold newFold = new ResFold(path);
        newFold.setResource(filePath);
        parentFold.addItem(newFold);
        return newFold;
    }

    @Override
    public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {

        DomSAXReader reader = new DomSAXReader(parent, new ExcelTemplateScanListener(this, parentPath, filePath, fileName));
        InputStream in = resolver.read(filePath, 0);
        // Exceptions from parsing are caught and not rethrown, so one unreadable file does not
        // stop the scan of the remaining files.
        try {
            reader.start(in, filePath);
        } catch (Exception e) {

        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaExcelTemplateProfile profile) {

        ResItem item = new ResItem(profile.getKey(), profile.getCaption(), 3);
        item.setResource(filePath);
        // The parent must be a ResFold; the factory passes ResFold roots and loadFolder returns
        // ResFolds.
        ResFold parentFold = (ResFold) parent;
        parentFold.addItem(item);
    }


}
