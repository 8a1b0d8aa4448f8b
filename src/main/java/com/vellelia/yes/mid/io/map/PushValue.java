/*
 * Sums, per target record, the amounts a source document has pushed through one data map. The
 * constructor prepares a query over the target primary table once per map key and stores it in the
 * shared CachePsPara, so later instances and calculate reuse it. calculate runs that statement
 * with the source SOID and adds up the returned focus-field values by target OID.
 */
package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class PushValue {
	
	private CachePsPara cpp = null;
	
	private IMetaFactory metaFactory = null;
	
	private MetaMap dataMap = null;
	
	private MetaMapParas mapParas = null;
	
	public PushValue(DefaultContext _context, String _dataMapKey, CachePsPara _cachePsPara) throws Throwable {
		this.cpp = _cachePsPara;
		this.metaFactory = _context.getVE().getMetaFactory();
		this.dataMap = metaFactory.getDataMap(_dataMapKey);
		this.mapParas = dataMap.getDataMapParas(this.metaFactory);
		
		if (_cachePsPara.getPsPara(_dataMapKey) == null) {
			this.cpp.put(_dataMapKey, this.create(_context.getDBManager()));
		}
	}
	
	/* 获取某张单据所推出的金额
	 * @param _masterSolutionID 单据的soid
	 * 返回 Key-Value形式的Key是目标主键值，Value是金额
	 */
	public TreeMap<Long, BigDecimal> calculate(IDBManager _dbManager, Long _masterSolutionID, ArrayList<Long> _targetOIDS) throws Throwable {
		// With no target OIDs the method collects every OID it meets. Otherwise the result starts
		// at zero for each listed OID and rows for other OIDs are ignored; e.g. targets [5,7] and
		// rows (5,10),(5,3),(9,4) give {5=13, 7=0}.
		boolean isInsertMode = _targetOIDS == null || _targetOIDS.size() == 0;
		
		TreeMap<Long, BigDecimal> _result = new TreeMap<Long, BigDecimal>();
		if (isInsertMode == false) {
			for (Long tempOID : _targetOIDS) {
				_result.put(tempOID, BigDecimal.ZERO);
			}
		}
		
		 PsPara psPara = this.cpp.getPsPara(this.dataMap.getKey());
		 PSArgs psArgs = new PSArgs();
		 psArgs.addLongArg(_masterSolutionID);
		 
		 ResultSet rs = _dbManager.executeQuery(psPara, psArgs);

		 // The JDBC type of the first column, the focus field, is passed to convert so the raw
		 // value becomes the map's target focus data type.
		 int targetFieldDataType = rs.getMetaData().getColumnType(1);
		 while (rs.next()) {
			 String mapKey = rs.getString(3);
			 
			 // The query filters only by source SOID, so rows written by other maps from the same
			 // document are skipped by comparing the MapKey column.
			 if((this.dataMap.getKey()).equals(mapKey)) {
				 Object _currentValue = _dbManager.convert(rs.getObject(1), this.mapParas.getTgtFocusFieldDataType(),targetFieldDataType);
				 Long _targetOID = rs.getLong(2);
				 
				 BigDecimal currentValue = TypeConvertor.toBigDecimal(_currentValue);
				 // Negative maps subtract their amount, so a value of 10 contributes -10.
				 if (this.mapParas.isNegtive()) {
					 currentValue = currentValue.negate();
				 }
				 
				 BigDecimal targetValue = _result.get(_targetOID);
				 if (targetValue == null) {
					 if (isInsertMode) {
						 _result.put(_targetOID, currentValue);
					 }
				 } else {
					 _result.put(_targetOID, targetValue.add(currentValue));
				 }
			 }
		 }
		 
		 return _result;
	}
	
	/*
	 * 产生如下SQL：
	 * SELECT <目标焦点字段>, <目标表的源OID字段>, MapKey
	 * FROM <目标主表>
	 * WHERE <目标表的源SOID字段>=?
	 */
	
	private PsPara create(IDBManager _dbm) throws Throwable {
		MetaTable wMetaTable = null;
		//找到主目标表
		MetaColumn wTargetMetaColumn = (wMetaTable = metaFactory.getDataObject(this.dataMap.getTgtDataObjectKey()).getMetaTable(this.mapParas.getPrimaryTgtTableKey())).get(this.mapParas.getFocusField().getTargetFieldKey());//主焦点目标表字段，用于计算相加值
		
		StringBuilder txt = new StringBuilder("select ");
		
		txt.append(_dbm.keyWordEscape(wTargetMetaColumn.getBindingDBColumnName()));//目标字段
		txt.append(",");
		txt.append(_dbm.keyWordEscape(wMetaTable.getSrcOIDColumn().getBindingDBColumnName()));//目标表的oid
		txt.append(",");
		txt.append(_dbm.keyWordEscape("MapKey"));//映射关系
		txt.append(" from ");
		txt.append(_dbm.keyWordEscape(wMetaTable.getBindingDBTableName()));//目标表名
		txt.append(" where ");
		txt.append(_dbm.keyWordEscape(wMetaTable.getSrcSOIDColumn().getBindingDBColumnName()));//目标表的 SrcSOID（关联主单）
		txt.append("=?");
		
		String prepareSql = txt.toString();
		PreparedStatement ps = _dbm.preparedQueryStatement(prepareSql);
		
		return new PsPara(ps, prepareSql);
	}
}
