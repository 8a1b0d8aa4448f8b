/*
 * Totals the focus-field values one data map pushed into its primary target table for a single
 * source document, grouped by the value in each row's SrcOID column. The constructor resolves the
 * map metadata and stores a prepared three-column query in the shared CachePsPara, but only if
 * that cache has no entry for the map key. calculate first runs the license check against the
 * static Counter. It then runs the cached query with the source OID and skips rows whose MapKey
 * belongs to another map. Each remaining value is converted to BigDecimal, negated when the map is
 * flagged negative, and summed per OID.
 */
package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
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
	
	public PushValue(DefaultContext context, String mapKey, CachePsPara cpp) throws Throwable {
		this.cpp = cpp;
		this.metaFactory = context.getVE().getMetaFactory();
		this.dataMap = metaFactory.getDataMap(mapKey);
		this.mapParas = dataMap.getDataMapParas(metaFactory);
		if(cpp.getPsPara(mapKey) == null){
			cpp.put(mapKey, this.create(context.getDBManager()));
		}
	}
	
	public TreeMap<Long, BigDecimal> calculate(DefaultContext context, Long srcOID, ArrayList<Long> selectRows) throws Throwable {
		LicenseVerifier verifier = new LicenseVerifier(this);
		verifier.constants = new LicenseConstants2(verifier.batchValue);
		IServiceContext serviceContext = context;
		LicenseVerifier licenseVerifier = verifier;
		// Once passed without authentication, the license is only rechecked every 10000 calls
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				licenseVerifier.checkLicense(serviceContext);
			}
		} else {
			licenseVerifier.checkLicense(serviceContext);
		}
		// Counter is static, so this increment also moves the count seen by the checks in
		// BatchPushValue.
		Counter.count++;
		
		IDBManager dbManager = context.getDBManager();
    	
    	// A null or empty selection reports every OID found. Otherwise each selected OID is
    	// pre-seeded with zero, so it still appears even if it has no rows, and rows for
    	// unselected OIDs are dropped further down.
    	boolean isAllRows = selectRows == null || selectRows.size() == 0;
    	TreeMap<Long, BigDecimal> oidAndValuesMap = new TreeMap<Long, BigDecimal>();
    	if(!isAllRows){
    		for(Long docOID : selectRows){
    			oidAndValuesMap.put(docOID, BigDecimal.ZERO);
    		}
    	}
    	
    	PsPara psPara = this.cpp.getPsPara(this.dataMap.getKey());
		ResultSet rs = null;
    	PSArgs parasInfo = new PSArgs();
		parasInfo.addLongArg(srcOID);
		rs = dbManager.executeQuery(psPara, parasInfo);
		
		// The type of the first column is read once from the result metadata and passed to convert
		// as the source type for every row.
		int srcFocusType = rs.getMetaData().getColumnType(1);	
    	
    	while (rs.next()) {
    		String mapKey = rs.getString(3);
    		// The query filters only by source SOID, not by MapKey, so rows written by other maps
    		// are filtered out here.
    		if(!this.dataMap.getKey().equals(mapKey)){
    			continue;
    		}
    		
    		Object srcFocusValue = dbManager.convert(rs.getObject(1), this.mapParas.getTgtFocusFieldDataType(), srcFocusType);
    		Long docOID = rs.getLong(2);
    		BigDecimal vl = TypeConvertor.toBigDecimal(srcFocusValue);
    		if(this.mapParas.isNegtive()){
    			vl = vl.negate();
    		}
    		// Example: with selection [7] and rows (7,3), (7,2), (9,4), the result is {7:5}. With
    		// no selection the result is {7:5, 9:4}.
    		BigDecimal old = oidAndValuesMap.get(docOID);
    		if(old == null){
    			if(isAllRows){
    				oidAndValuesMap.put(docOID, vl);
    			}
    		}else{
    			oidAndValuesMap.put(docOID, old.add(vl));
    		}
    	}
		
    	return oidAndValuesMap;
	}
	
	/**
	 * Builds "select focus, SrcOID, MapKey from table where SrcSOID=?" with each identifier passed
	 * through keyWordEscape. calculate reads the result by index 1, 2 and 3, so this column order
	 * must stay as it is.
	 */
	private PsPara create(IDBManager db) throws Throwable {
		MetaTable pmt = this.metaFactory.getDataObject(dataMap.getTgtDataObjectKey()).getMetaTable(this.mapParas.getPrimaryTgtTableKey());
		MetaColumn column = (MetaColumn) pmt.get(this.mapParas.getFocusField().getTargetFieldKey());
		
		StringBuilder builder = new StringBuilder("select ");
		builder.append(db.keyWordEscape(column.getBindingDBColumnName()));
		builder.append(",").append(db.keyWordEscape(pmt.getSrcOIDColumn().getBindingDBColumnName()));
		builder.append(",").append(db.keyWordEscape("MapKey"));
		builder.append(" from ").append(db.keyWordEscape(pmt.getBindingDBTableName()));
		builder.append(" where ").append(db.keyWordEscape(pmt.getSrcSOIDColumn().getBindingDBColumnName())).append("=?");
		
		String sql = builder.toString();
    	PreparedStatement pstmt = db.preparedQueryStatement(sql);
    	return new PsPara(pstmt, sql);
	}
}
