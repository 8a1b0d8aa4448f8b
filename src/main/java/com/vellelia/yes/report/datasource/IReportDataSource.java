/*
 * Contract for the provider that feeds a report fill: section table data, single field values,
 * value transformers, dictionaries, session ids, parameters, named queries, and database or server
 * dates.
 */
package com.vellelia.yes.report.datasource;

import com.vellelia.yes.report.struct.DictTree;
import com.vellelia.yes.report.struct.ITableData;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportTemplate;
import com.vellelia.yigo.meta.report.MetaReport;

import java.util.Date;
import java.util.List;

/**
 * 数据提供方
 */
public interface IReportDataSource {
	public void init(MetaReport metaReport, ReportTemplate template) throws Throwable;
	
	//获取某个Section的分组数据
	public ITableData getTableData(String sectionKey);
	
	/**
	 * Non-detail cells call this with the cell's table and field keys, and the result becomes the
	 * cell text or an image URL.
	 */
	public Object getFieldValue(String tableKey, String itemKey);
	
	/**
	 * fillNotDtlRow checks the result for null and then keeps the raw value.
	 */
	public IDataTransformer getTransformer(ReportCell templateCell);
	
	public DictTree getDictTree(String dictKey);
	
	public long getUserID();
	
	public long getOID();
	
	public long getClusterid();	
	
	public long getGuestUserID();
	
	public Object getDictValue(String dictKey, long itemOID, String filedKey) throws Throwable;
	
	public Object getDictOID(String dictKey, String fieldKey, Object value) throws Throwable;
	
	public Object getPara(String name);
	
	public Object get(String name);
	
	public Object dbNamedQuery(String name, List<Object> params) throws Throwable;
	
	public Object dbNamedQueryValue(String name, List<Object> params) throws Throwable;
	
	public Date getDBDate() throws Throwable;
	
	public Date getServerDate() throws Throwable;
}
