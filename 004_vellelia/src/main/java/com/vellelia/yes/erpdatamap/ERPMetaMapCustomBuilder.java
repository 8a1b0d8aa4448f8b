/*
 * Parses a metadata XML stream and builds the object its root element names: a datamap for Map, a
 * data struct for DataStruct, or a data struct source for DataStructSource, each tied to the given
 * project. Any other root tag is rejected with a RuntimeException, and checked failures from
 * parsing or loading are wrapped in one, so callers only ever see unchecked exceptions.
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

	public KeyPairMetaObject build(InputStream inputStream, Object arg1, MetaProject metaProject, String caption, String type, String key) {
		try {
			Document doc = DomHelper.createDocument(inputStream);

			Element rootElement = doc.getDocumentElement();
			String tagName = rootElement.getTagName();

			// 加载data map
			if (ERPMetaMap.TAG_NAME.equals(tagName)) {
				String extend = DomHelper.readAttr(rootElement, "Extend", "");
				// A missing Extend attribute reads as empty and counts as absent; the loader is
				// told whether a non-empty value is present.
				boolean hasExtend = StringUtils.isNotEmpty(extend);
				ERPMetaMapLoad loader = new ERPMetaMapLoad(1, hasExtend);
				loader.load(doc);
				ERPMetaMap erpMetaMap = (ERPMetaMap) loader.getRootMetaObject();
				// The project is attached after loading so that the map's text lookups can reach
				// the project's datamap strings.
				erpMetaMap.setProject(metaProject);
				return erpMetaMap;
			}

			// 装载datastruct
			else if ("DataStruct".equals(tagName)) {
				MetaDataStructLoad loader = new MetaDataStructLoad(1);
				loader.load(doc);
				MetaDataStruct dataStruct = (MetaDataStruct) loader.getRootMetaObject();
				dataStruct.setProject(metaProject);
				return dataStruct;
			}

			// 装载datastructsource
			else if ("DataStructSource".equals(tagName)) {
				MetaDataStructSourceLoad loader = new MetaDataStructSourceLoad(1);
				loader.load(doc);
				MetaDataStructSource dataStructSource = (MetaDataStructSource) loader.getRootMetaObject();
				dataStructSource.setProject(metaProject);
				return dataStructSource;
			}

			else {
				// The message names the type argument and the unrecognised tag.
				throw new RuntimeException("配置读取错误，文件" + type + "的tagName为" + tagName + "，无法解析。");
			}
		}

		catch (Throwable e) {
			// Runtime exceptions, including the one for an unknown tag, pass through unwrapped,
			// and anything else is wrapped in a RuntimeException.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}

			throw new RuntimeException(e);
		}
	}

}
