/*
 * Sends a document's main-table data to SearchProxy.dataSave when the data object's key has
 * ElasticSearch configuration in the meta factory; otherwise it does nothing.
 */
package com.vellelia.yes.es.service;

import com.vellelia.yes.es.SearchProxy;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ESSaveDataProcess implements IServiceProcess< DefaultContext >{
    
    @Override
    public void process( DefaultContext context ) throws Throwable
    {
    		MetaDataObject dataObject = context.getDataObject();
    		
    		// only data objects configured for ElasticSearch are indexed
    		Object metaElasticSearch = context.getVE().getMetaFactory().getElasticSearch().get(dataObject.getKey());	
    		if(metaElasticSearch != null) {
	    		// Only the main table, fetched by its key, is saved.
	    		DataTable dataTable = context.getDocument().get(dataObject.getMainTable().getKey());
	    		SearchProxy.getInstance().dataSave(dataObject, dataTable);
    		}
    }
}
