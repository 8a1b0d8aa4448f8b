/*
 * Gives report filling access to server queries and server clocks on behalf of one form. Each call
 * obtains a service proxy for the stored VE, and named queries run under the stored form key.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.report.proxy.IQueryProxy;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ViewQueryProxy implements IQueryProxy {
	private String formKey = null;
	private VE ve = null;
	
	public ViewQueryProxy(VE ve, String formkey) {
		this.ve = ve;
		this.formKey = formkey;
	}

	@Override
	public DataTable dbNamedQuery(String key, List<Object> paras) throws Throwable {
		// A non-null result is moved to its first row so that callers can read values from it
		// straight away.
		DataTable ret = ServiceProxyFactory.getInstance().newProxy(this.ve).dbNamedQuery(this.formKey, key, paras);
		if (ret != null) {
			ret.first();
		}
		return ret;
	}

	@Override
	public Object dbNamedQueryValue(String key, List<Object> paras) throws Throwable {
		Object value = null;
		DataTable ret = ServiceProxyFactory.getInstance().newProxy(this.ve).dbNamedQuery(this.formKey, key, paras);
		// Returns the first column of the first row, or null when the query yields no rows.
		if (ret.first()) {
			value = ret.getObject(0, 0);
		}
		return value;
	}
	
	@Override
	public Date getServerDate() throws Throwable {			
		long ts = ServiceProxyFactory.getInstance().newProxy(this.ve).getDate("ServerDate");
		Date date_temp = new Date(ts);
		// Formatting and then parsing with a seconds-precision pattern drops the milliseconds, so
		// 10:15:30.789 comes back as 10:15:30.000 in the default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String new_date = simpleDateFormat.format(date_temp);
		return simpleDateFormat.parse(new_date); 
	}
	
	@Override
	public Date getDBDate() throws Throwable {
		long ts = ServiceProxyFactory.getInstance().newProxy(this.ve).getDate("ServerDBDate");
		java.sql.Date date_temp = new java.sql.Date(ts);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String new_date = simpleDateFormat.format(date_temp);
		return simpleDateFormat.parse(new_date); 
	}
}
