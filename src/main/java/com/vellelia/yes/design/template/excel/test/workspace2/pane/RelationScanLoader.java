/*
 * Scans a project's relation-check files into a ResFold/ResItem tree. loadFolder adds each folder
 * as a child ResFold and returns it so nested entries attach below it. loadMetaData SAX-parses
 * each file with a RelationScanListener, and doFind adds a leaf item for a profile under the given
 * parent folder.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationProfile;
import com.vellelia.yigo.meta.path.MetaRelationScanLoad;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class RelationScanLoader extends MetaRelationScanLoad {

    final MetaRelationList relationList;
    final ResMetaFactory factory;

    /**
     * The factory passes the same list as relations and relationList, with a MetaRelationCheck
     * that is shared by all projects.
     */
    RelationScanLoader(ResMetaFactory factory, MetaRelationCheck check, MetaRelationList relations, IMetaResolver resolver, MetaProject project, Object root, int type, MetaRelationList relationList) {
        super(check, relations, resolver, project, root, type);
        this.factory = factory;
        this.relationList = relationList;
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

        DomSAXReader reader = new DomSAXReader(parent, new RelationScanListener(this, parentPath, filePath, fileName));
        InputStream in = this.resolver.read(filePath, 0);

        // A parse failure is caught and dropped, so scanning goes on with the next file; the
        // stream is still closed in finally.
        try {
            reader.start(in, filePath);
        } catch (Exception e) {

        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaRelationProfile profile) {

        // The item takes its key and caption from the profile, while its resource is the file
        // path, not the folder path.
        ResItem item = new ResItem(profile.getKey(), profile.getCaption(), 3);
        item.setResource(filePath);
        ResFold parentFold = (ResFold) parent;
        parentFold.addItem(item);
    }


}
