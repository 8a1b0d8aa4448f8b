/*
 * Group field whose values are OIDs of a dictionary data object. On first use, loadDataTable reads
 * oid, code and, when present, ClientID from the data object's main table on one data source. The
 * result is cached for the life of this field and never reloaded. Captions, code-to-OID conversion
 * and the full value lists all read that cache by column position: 0 is oid, 1 is code, 2 is
 * ClientID.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.resultset.SimpleDocumentDBUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

/**
 * 基础资料类型分组字段
 * @implNote 还需要考虑转型的问题，可能是String也可能是Long
 */
public class DictGroupField extends GroupField {
	/**
	 * 表的第三号字段，租户字段的名称，关联的字典应该是在单一租户范围中使用的，所以不要忘记这个字段
	 */
	public static final String STR_ClientID = "ClientID";
	
	final String dataObjectKey;
	
	/**
	 * Valid only after loadDataTable has run; until then it stays false.
	 */
	boolean hasClientId;
	
	private DataTable dataTable;
	
	public DictGroupField(String key, String dataObjectKey) {
		super(key);
		this.dataObjectKey = dataObjectKey;
	}

	/**
	 * Loads only when the cache is empty. The column order in the SELECT fixes the positional
	 * indexes used by every other method.
	 */
	private DataTable loadDataTable() throws Throwable {
		if (this.dataTable == null) {
			MetaDataObject metaObject = MetaFactory.getGlobalInstance().getDataObject(dataObjectKey);
			MetaTable mainMetaTable = metaObject.getTableCollection().get(0);
			
			hasClientId = mainMetaTable.containsKey(STR_ClientID);

			String tableName = mainMetaTable.getKey();
			String dsnName = TableGroupProps.getInstance().getOneDSNName(tableName);
			Connection connection = MultiDBManager.getJDBCConnection(dsnName);
			String sql = new StringBuilder(128).append("SELECT oid, code").append(hasClientId ? ", " + STR_ClientID : "").append(" FROM ").append(tableName).toString();
			PreparedStatement pstmt = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			dataTable = SimpleDocumentDBUtil.populate(pstmt.executeQuery());
			connection.close();
		}
		
		return dataTable;
	}
	
	@Override
	public String getCaption(Object v) throws Throwable {
		Long oid = TypeConvertor.toLong(v);
		DataTable dt = loadDataTable();
		String result = null;
		for (int i = 0, size = dt.size(); i < size; i++) {
			Long t = dt.getLong(i, 0);
			if (t.equals(oid)) {
				result = dt.getString(i, 1);
				break;
			}
		}
		return result;
	}
	
	/**
	 * Filters on column 2, which is selected only when the main table has a ClientID column.
	 */
	public Long[] getAllData(long clientId) throws Throwable {
		DataTable dt = loadDataTable();
		List<Long> data = new ArrayList<>();
		for (int i = 0, size = dt.size(); i < size; i++) {
			if (dt.getLong(i, 2).equals(clientId)) {
				data.add(dt.getLong(i, 0));
			}
		}
		return data.toArray(new Long[data.size()]);
	}
	
	/**
	 * Returns every cached OID in row order, with no client filter.
	 */
	public Long[] getAllData() throws Throwable {
		DataTable dt = loadDataTable();
		int size = dt.size();
		List<Long> data = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			data.add(dt.getLong(i, 0));
		}
		return data.toArray(new Long[size]);
	}

	@Override
	public Object convertType(Object v) throws Throwable {
		if (v == null) {
			return null;
		} else if (v instanceof String) {
			DataTable dt = loadDataTable();
			 int rowIndex = dt.fastFindFirst(new String[]{"code"}, new String[] { (String) v });
			 if (rowIndex >= 0) {
				 return dt.getLong(rowIndex, 0);
			 }
			 return null;
		} else {
			return TypeConvertor.toLong(v);
		}
	}
	
	@Override
	public void setDefaultValues(String text) {
		throw new NotImplementedException("Code is not implemented");
	}
}
