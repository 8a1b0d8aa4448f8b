/*
 * Holds the differences recorded for one project resource as a keyed collection of diff nodes.
 * Callers look nodes up by a key that DiffKeyUtil builds from a form key and up to three metadata
 * objects. The collection is created lazily, by parsing a DiffNodeCollection child or by the first
 * addDiffNode call, so lookups must allow for it being null. createDiffNodeIfNotExist returns a
 * stored node or a new detached one, and only addDiffNode stores a node.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

public class MetaDiff extends AbstractMetaObject {
	
	public final static String TAG_NAME = "Diff";

    private String key;

    private IMetaProject project = null;
    private String resource = "";

    private MetaDiffNodeCollection diffNodeCollection = null;
    
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
    
    /**
     * Builds the same composite key that createDiffNodeIfNotExist uses and looks it up. It returns
     * null when no collection exists yet or when the key is absent.
     */
    public MetaDiffNode getDiffNode(String diffFormKey, AbstractMetaObject metaBase, AbstractMetaObject metaDetail,
            AbstractMetaObject metaSubDetail) {
        if (this.diffNodeCollection != null) {
            String diffKey = DiffKeyUtil.getDiffKey(diffFormKey, metaBase, metaDetail, metaSubDetail);
            return this.diffNodeCollection.get(diffKey);
        }
        else {
            return null;
        }
    }
    
    public void setDiffNodeCollection(MetaDiffNodeCollection diffNodeCollection) {
        this.diffNodeCollection = diffNodeCollection;
    }
    
    /**
     * Creates the collection on first use, so callers need not parse a DiffNodeCollection before
     * adding nodes.
     */
    public void addDiffNode(MetaDiffNode diffNode) {
        if (this.diffNodeCollection == null) {
            this.diffNodeCollection = new MetaDiffNodeCollection();
        }
        this.diffNodeCollection.add(diffNode);
    }
    
    public MetaDiffNodeCollection getDiffCollection() {
        return this.diffNodeCollection;
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> metas) {
        // Adds the field as is, so metas gets a null entry when no node collection exists.
        metas.add(diffNodeCollection);
    }
    
    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object parentNode, String tagName, Object childNode,
            int options) throws MetaException {
        // Any other tag returns null. A second DiffNodeCollection tag replaces the earlier
        // collection.
        if (MetaDiffNodeCollection.TAG_NAME.equals(tagName)) {
            this.diffNodeCollection = new MetaDiffNodeCollection();
            return this.diffNodeCollection;
        }
        return null;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaDiff();
    }
    
    @Override
    public AbstractMetaObject clone() {
        // Builds the copy directly and gives it a clone of the node collection, or null when there
        // is none.
        MetaDiff metaDiff = new MetaDiff();
        metaDiff.setDiffNodeCollection(this.diffNodeCollection == null ? null
                : (MetaDiffNodeCollection)this.diffNodeCollection.clone());
        return metaDiff;
    }
    
    public MetaDiffNode createDiffNodeIfNotExist(String diffFormKey, AbstractMetaObject metaBase, AbstractMetaObject metaDetail,
            AbstractMetaObject metaSubDetail) {
        // On a miss, the new node is not put into the collection. The caller must pass it to
        // addDiffNode to keep it, or later lookups will not find it.
        String diffKey = DiffKeyUtil.getDiffKey(diffFormKey, metaBase, metaDetail, metaSubDetail);
        if (this.diffNodeCollection != null && this.diffNodeCollection.containsKey(diffKey)) {
            return this.diffNodeCollection.get(diffKey);
        }
        else {
            return new MetaDiffNode(diffFormKey, metaBase, metaDetail, metaSubDetail);
        }
    }

    public void setProject(IMetaProject project) {
        this.project = project;
    }

    public IMetaProject getProject() {
        return project;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }
}
