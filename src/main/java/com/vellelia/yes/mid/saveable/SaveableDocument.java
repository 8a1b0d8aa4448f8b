/*
 * Wraps a Document with its MetaDataObject, save filter map and service context as a saveable item
 * of type 0 whose ID is the document's OID. Saving goes through the inherited save, which casts
 * the stored context to DefaultContext and passes it to saveImpl, where a DocProxy writes the
 * document.
 */
package com.vellelia.yes.mid.saveable;

import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public class SaveableDocument extends DefaultSaveable{

	private IServiceContext context = null;
	private MetaDataObject dataObject = null;
	private Document document = null;
	private SaveFilterMap filterMap = null;

	public SaveableDocument(IServiceContext context, MetaDataObject dataObject, SaveFilterMap filterMap, Document document) {
		super();
		this.context = context;
		this.dataObject = dataObject;
		this.document = document;
		this.filterMap = filterMap;
	}

	@Override
    public boolean saveImpl(DefaultContext context) throws Throwable {
		// Returns true whenever DocProxy.save returns without throwing; a failure propagates to
		// save, which rolls back.
		new DocProxy(this.document, this.dataObject).save(context, this.filterMap);
		return true;
    }

	public static final int Document = 0;
	
	@Override
    public int getType() {
	    // Document here is the int constant above, not the Document type.
	    return Document;
    }

	@Override
    public long getID() {
	    return this.document.getOID();
    }

	@Override
    public Object getObject() {
	    return this.document;
    }

	@Override
    public IServiceContext getContext() {
	    return context;
    }

    public MetaDataObject getMetaDataObject() {
	    return this.dataObject;
    }
	
	
}
