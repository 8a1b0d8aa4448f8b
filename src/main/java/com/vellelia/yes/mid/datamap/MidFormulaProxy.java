/*
 * Answers formula callbacks against the middle tier: current time, named database queries and
 * session values, all run through the DefaultContext given at construction.
 */
package com.vellelia.yes.mid.datamap;

import com.vellelia.yes.struct.document.IFormulaProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.query.DBNamedQuery;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class MidFormulaProxy implements IFormulaProxy {
	
	private DefaultContext context;
	
	public MidFormulaProxy(DefaultContext defaultContext) {
		this.context = defaultContext;
	}

	@Override
	public long getDate() throws Throwable {
		// Wall-clock milliseconds since the epoch, not a date cut to midnight.
		long time = System.currentTimeMillis();
		return time;
	}

	@Override
	public DataTable dbNamedQuery(String dbKey, String namedQuery, List<Object> paralist) throws Throwable {
		return new DBNamedQuery(this.context, dbKey, namedQuery, paralist).exec();
	}

	@Override
	public Object dbNamedQueryValue(String dbKey, String namedQuery, List<Object> paralist) throws Throwable {
		DBNamedQuery query = new DBNamedQuery(this.context, dbKey, namedQuery, paralist);
		DataTable dt = query.exec();
		Object value = null;
		// Only the first column of the first row is returned; an empty result yields null.
		if(dt.first()){ 
			value = dt.getObject(0,0);
		} 
		return value;
	}

	@Override
	public Object getSessionPara(String paraKey) throws Throwable {
		return this.context.getEnv().get(paraKey);
	}
}
