/*
 * Keyed collection of archive targets under the ArchiveSetting tag, built one MetaArchiveTarget
 * per ArchiveTarget child.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaArchiveSetting extends GenericKeyCollection<MetaArchiveTarget> {
    
    public static final String TAG_NAME = "ArchiveSetting";

    public MetaArchiveSetting() {}
    
    public void getChildMetaObjects(LinkedList<Object> children) {}

    public String getTagName() {
        return TAG_NAME;
    }

    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String name, Object flag, int runType) throws MetaException {
        AbstractMetaObject child = null;
        // The literal is the receiver, so a null name returns null instead of throwing, and case
        // is ignored. The target is preprocessed before add, since add files it under whatever key
        // it holds at that moment.
        if ("ArchiveTarget".equalsIgnoreCase(name)) {
            MetaArchiveTarget archiveTarget = new MetaArchiveTarget();
            archiveTarget.preProcessMetaObject(env, doc, node, flag, runType);
            add(archiveTarget);
            child = archiveTarget;
        }
        return child;
    }

    public AbstractMetaObject newInstance() {
        return new MetaArchiveSetting();
    }

}
