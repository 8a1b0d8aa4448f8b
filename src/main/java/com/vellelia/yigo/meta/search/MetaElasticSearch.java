/*
 * Keyed collection of ElasticSearchDict entries that also carries cluster name, host and index
 * name settings, each null until its setter runs. Entries arrive only through
 * createChildMetaObject during parsing, and getChildMetaObjects reports none of them.
 */
package com.vellelia.yigo.meta.search;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaElasticSearch extends GenericKeyCollection<MetaElasticSearchDict> {

    public static final String TAG_NAME = "ElasticSearch";
    /**
     * Constant strings matching the three setting names; nothing in this class reads them.
     */
    public static final String INDEX_NAME = "indexName";
    public static final String HOST = "host";
    public static final String CLUSTER_NAME = "clusterName";
    
    private String clusterName = null;
    private String host = null;
    private String indexName = null;

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public String getClusterName() {
        return clusterName;
    }
    
    public void setHost(String host) {
        this.host = host;
    }
    public String getHost() {
        return host;
    }
      
    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
    public String getIndexName() {
        return indexName;
    }
       
    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

    }

    public String getTagName() {
        return TAG_NAME;
    }

    /**
     * Matches the ElasticSearchDict tag ignoring case. The new entry is pre-processed with the
     * caller's env, parent, sender, flag and runType before it is added to this collection. Any
     * other tag returns null with nothing added.
     */
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object sender, String tagName, Object flag, int runType)
            throws MetaException {

        AbstractMetaObject item = null;
        if (tagName.equalsIgnoreCase("ElasticSearchDict")) {
            item = new MetaElasticSearchDict();
            item.preProcessMetaObject(env, parent, sender, flag, runType);
            this.add((MetaElasticSearchDict) item);
            return item;
        }
        return null;
    }

    public AbstractMetaObject clone() {
        return null;
    }

    public AbstractMetaObject newInstance() {
        return null;
    }

}
