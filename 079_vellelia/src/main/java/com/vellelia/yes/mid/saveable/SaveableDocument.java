/*
 * Wraps a document together with the service context, data object and save filter map needed to
 * persist it, so it can be handled as a generic saveable. The inherited save() casts the context
 * to DefaultContext and calls saveImpl. saveImpl builds a DocProxy over the document and data
 * object and saves it with the filter map. getID and getObject expose the document's OID and the
 * document itself.
 */
package com.vellelia.yes.mid.saveable;

import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

/**
 * 该类用来封装doc及save所需要的资源，不会去维护主从switch，rowOP等数据，如果有需要请自行封装
 *
 */
public class SaveableDocument extends DefaultSaveable{

	public static final int Document=0;
	
	private IServiceContext context =null;
	private MetaDataObject dataObject =null;
	private Document document = null ;
	private SaveFilterMap filterMap = null;
	
	public SaveableDocument(IServiceContext _context,MetaDataObject _dataObject,SaveFilterMap _filterMap,Document _Document){
		this.context=_context;
		this.dataObject = _dataObject ;
		this.document = _Document ;
		this.filterMap =_filterMap;
	}

	@Override
	public boolean saveImpl(DefaultContext context) throws Throwable {
		new DocProxy(this.document,this.dataObject).save(context,this.filterMap);
		// Reports success whenever DocProxy.save returns without throwing; failures arrive as
		// exceptions, which the base save() handles.
		return true;
	}

	@Override
	public int getType() {
		
		return Document;
	}

	@Override
	public long getID() {
		
		return document.getOID();
	}

	@Override
	public Object getObject() {
		return this.document;
	}

	@Override
	public IServiceContext getContext() {
		
		return this.context;
	}
	
	public MetaDataObject getMetaDataObject(){
		return this.dataObject;
	}
}
