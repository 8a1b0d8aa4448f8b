/*
 * Builds the system topic name that selects which system columns DocumentProcess may fill for a
 * document.
 */
package com.vellelia.yes.mid.document;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public interface ISystemTopicFactory {

	String buildSystemTopic(DefaultContext defaultContext, MetaDataObject metaDataObject, Document document);
}
