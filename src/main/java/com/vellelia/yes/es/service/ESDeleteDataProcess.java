/*
 * Sends a document's main-table data to SearchProxy.dataDelete, but only for data objects whose
 * key has an ElasticSearch entry in the meta factory; objects without one are skipped silently.
 */
package com.vellelia.yes.es.service;

import com.vellelia.yes.es.SearchProxy;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ESDeleteDataProcess implements IServiceProcess< DefaultContext >{
    
    @Override
    public void process( DefaultContext context ) throws Throwable
    {
    		MetaDataObject dataObject = context.getDataObject();
    		
    		// only data objects configured for ElasticSearch are indexed
    		Object metaElasticSearch = context.getVE().getMetaFactory().getElasticSearch().get(dataObject.getKey());	
    		
    		if(metaElasticSearch != null) {
    			System.out.println("ES DELETE");
	    		// Only the main table is looked up by its key and passed on; other tables in the
	    		// document are not sent.
	    		DataTable dataTable = context.getDocument().get(dataObject.getMainTable().getKey());
	    		SearchProxy.getInstance().dataDelete(dataObject, dataTable);
    		}
    }
}
