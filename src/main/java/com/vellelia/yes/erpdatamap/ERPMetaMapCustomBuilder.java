/*
 * Parses a metadata stream into a DOM and picks a loader by the root element's tag: Map,
 * DataStruct or DataStructSource. The loaded root object gets the project set and is returned as a
 * KeyPairMetaObject. Any other root tag, and any failure while parsing or loading, reaches the
 * caller as an unchecked RuntimeException.
 */
package com.vellelia.yes.erpdatamap;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.datastruct.metaload.MetaDataStructLoad;
import com.vellelia.yes.datastruct.metaload.MetaDataStructSourceLoad;
import com.vellelia.yes.erpdatamap.dom.ERPMetaMapLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.custom.IMetaCustomObjectBuilder;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ERPMetaMapCustomBuilder implements IMetaCustomObjectBuilder {
   
    public ERPMetaMapCustomBuilder() {
    }
    
    @Override
    public KeyPairMetaObject build(InputStream inputStream, Object context, MetaProject metaProject, String caption,
            String filePath, String key) {
        try {
            Document dom = DomHelper.createDocument(inputStream);
            Element root = dom.getDocumentElement();
            String tagName = root.getTagName();
            if (ERPMetaMap.TAG_NAME.equals(tagName)) {
            	// A missing or empty LinkDataMapKey attribute reads as "" and gives hasParentMap
            	// false. Any non-empty value, such as "BaseMap", gives true, and the flag is
            	// passed to the map loader.
            	String parentKey = DomHelper.readAttr(root, "LinkDataMapKey", "");
        		boolean hasParentMap = StringUtils.isNotEmpty(parentKey) ? true : false;
                ERPMetaMapLoad load = new ERPMetaMapLoad(1, hasParentMap);
                load.load(dom);

                ERPMetaMap map = (ERPMetaMap) load.getRootMetaObject();
                // The project is set after loading because the loader does not receive it. The
                // same step follows each branch.
                map.setProject(metaProject);
                return map;
            } else if ("DataStruct".equals(tagName)) {
            	MetaDataStructLoad load = new MetaDataStructLoad(1);
                load.load(dom);

                MetaDataStruct dataStruct = (MetaDataStruct) load.getRootMetaObject();
                dataStruct.setProject(metaProject);
                return dataStruct;
            } else if ("DataStructSource".equals(tagName)) {
            	MetaDataStructSourceLoad load = new MetaDataStructSourceLoad(1);
                load.load(dom);

                MetaDataStructSource dataStructSource = (MetaDataStructSource) load.getRootMetaObject();
                dataStructSource.setProject(metaProject);
                return dataStructSource;
            } else {
                // filePath is put into the message to identify the file whose root tag was not
                // recognised.
                throw new RuntimeException("配置读取错误，文件" + filePath + "的tagName为" + tagName + "，无法解析。");
            }

        }
        catch (Throwable e) {
        	// RuntimeExceptions, including the unknown-tag error above, pass through unchanged.
        	// Checked exceptions and Errors are wrapped, so callers only ever need to handle
        	// unchecked exceptions.
        	if (e instanceof RuntimeException) {
        		throw (RuntimeException)e;
        	}
        	else {
        		throw new RuntimeException(e);
        	}
        	
        }
        
    }   
}
