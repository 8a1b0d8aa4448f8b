package com.vellelia.yigo.mid.datamap;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Writes the values of a saved (or deleted) document back to the source documents it was mapped
 * from.
 */
public interface IFeedbackProxy {

	void setMetaDataObject(MetaDataObject metaDataObject);

	void setDocument(Document document);

	void setDelete(boolean delete);

	void doDataFeedback(DefaultContext context) throws Throwable;
}
