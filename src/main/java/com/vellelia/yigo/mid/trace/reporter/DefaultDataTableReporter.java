/*
 * Produces trace text for a DataTable: a short tag naming the table instance, and a dump with a
 * header line followed by the table's JSON.
 */
package com.vellelia.yigo.mid.trace.reporter;

import com.vellelia.yigo.common.trace.intf.IDataReporter;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultDataTableReporter implements IDataReporter<DataTable>{

	private final static Logger logger = LoggerFactory.getLogger(DefaultDataTableReporter.class);
	
	@Override
	public String getAbstract(DataTable data) {
		// Key and hash code joined by "@", e.g. key "Head" with hash 42 gives "Head@42", so two
		// tables sharing a key still differ.
		return data.getKey() + "@" + data.hashCode();
	}

	@Override
	public String getData(DataTable data) {
		StringBuffer msg = new StringBuffer("###### Datatable: ");
		msg.append(data.getKey());
		msg.append("'s Data ######");
		msg.append("\n");
		
		try{
			msg.append(data.toJSON().toString());
		}catch(Throwable t){
			logger.error(t.getMessage(),t);
			msg.append("deserialize error");
		}
		return msg.toString();
	}

	public boolean isSupport(Object data) {
		if(data instanceof DataTable){
			return true;
		}
		
		return false;
	}

}
