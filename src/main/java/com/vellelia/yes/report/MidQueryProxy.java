/*
 * Serves report data requests in the middle tier by running named queries through DBNamedQuery
 * with the stored context and form key, and supplies server and database times. Both time methods
 * format to "yyyy-MM-dd HH:mm:ss" and parse back, which drops milliseconds: 10:15:30.750 comes
 * back as 10:15:30.000.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.report.proxy.IQueryProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.query.DBNamedQuery;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 中间层的查询代理，通过命名查询访问数据库
 */
public class MidQueryProxy implements IQueryProxy {

	private DefaultContext context = null;
	private String formKey = null;

	public MidQueryProxy(DefaultContext context, String formKey) {
		super();
		this.context = context;
		this.formKey = formKey;
	}

	@Override
	public DataTable dbNamedQuery(String queryKey, List<Object> paras) throws Throwable {
		DBNamedQuery query = new DBNamedQuery(context, formKey, queryKey, paras);
		DataTable dt = query.exec();
		return dt;
	}

	@Override
	public Object dbNamedQueryValue(String queryKey, List<Object> paras) throws Throwable {
		DBNamedQuery query = new DBNamedQuery(context, formKey, queryKey, paras);
		DataTable dt = query.exec();
		Object value = null;
		// Only the first row's first column is used; an empty result gives null instead of an
		// error.
		if (dt.first()) {
			value = dt.getObject(0, 0);
		}
		return value;
	}

	@Override
	public Date getServerDate() throws Throwable {
		Date nowDate = new Date();
		String dateStr = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateStr = dateFormat.format(nowDate);
		Date date = dateFormat.parse(dateStr);
		return date;
	}

	@Override
	public Date getDBDate() throws Throwable {
		// getCurTime is treated as epoch milliseconds, since it goes straight into the
		// java.sql.Date constructor; format and parse both use the JVM's default time zone.
		long dbTime = context.getDBManager().getCurTime(); // 数据库当前时间
		// 1. 转换为java.sql.Date
		java.sql.Date sDate = new java.sql.Date(dbTime);
		// 2. 转换为字符串

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String value = dateFormat.format(sDate);
		// 3. 转换为java.util.Date
		Date date = dateFormat.parse(value);
		return date;
	}
}
