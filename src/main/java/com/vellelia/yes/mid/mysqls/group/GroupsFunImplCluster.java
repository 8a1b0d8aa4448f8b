/*
 * Supplies the formula functions used by grouping expressions: ToUpper, mod, and two functions
 * that derive a DSN name from a year, a month and a company OID. getImplTable pairs each function
 * name with its implementation for registration. Both DSN functions end in buildDSNName. It reads
 * the company group values from the BK_CompanyCode table on first need and keeps them in a field
 * for the life of the cluster instance.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.resultset.SimpleDocumentDBUtil;
import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class GroupsFunImplCluster extends BaseFunImplCluster {
	
	/**
	 * Filled by the first buildDSNName call that needs it and never refreshed, so this instance
	 * does not see later changes to BK_CompanyCode.
	 */
	private DataTable companyCodeTable;

    class ToupperImpl extends BaseFunImpl {
        public Object eval(String name, IEvalContext context, Object[] paramValues, IExecutor executor) throws Throwable {
            String value = TypeConvertor.toString(paramValues[0]);
            return value.toUpperCase();
        }
    }
    
    // Formula that turns year, month and company into a DSN name
    class getDBNamesImpl extends BaseFunImpl {
    	public Object eval(String name, IEvalContext context, Object[] paramValues,IExecutor executor) throws Throwable {
    		int year = TypeConvertor.toInteger(paramValues[0]);
    		int month = TypeConvertor.toInteger(paramValues[1]);
    		Long companyOid = TypeConvertor.toLong(paramValues[2]); // company OID
    		String dsnName = buildDSNName(year,month,companyOid);
    		return dsnName;
    	}
    }

    // Formula that turns company and period into the DSN name of the balance tables
    class getBalanceDBNamesImpl extends BaseFunImpl {
    	public Object eval(String name, IEvalContext context, Object[] paramValues, IExecutor executor) throws Throwable {
    		Object companyOidObj = paramValues[0];   // company OID
    		Long companyOid;
    		// Only an object whose class is exactly java.util.ArrayList counts as a list, and then
    		// its first element is used as the company OID.
    		if(companyOidObj.getClass().getName().equalsIgnoreCase("java.util.ArrayList")) // several companies: take the first
    		{
    			ArrayList<Object> companyOidList = (ArrayList<Object>)companyOidObj;
    			companyOid = TypeConvertor.toLong(companyOidList.get(0));
    		}else{
    			companyOid = TypeConvertor.toLong(paramValues[0]);
    		}
    	
    		Long balanceIndent = TypeConvertor.toLong(paramValues[1]);  // year followed by a three-digit period
    		// Example: 2023012 gives year 2023 and month 12.
    		int year =TypeConvertor.toInteger(balanceIndent/1000);
    		int month =TypeConvertor.toInteger(balanceIndent%1000);
    		String dsnName = buildDSNName(year,month,companyOid);
    		return dsnName;
    	}
    }
    
    // Builds the DSN name from year, month and company; the company groups are loaded once
    private String buildDSNName(int year,int month,Long companyOid) throws Throwable {
    	String dsnName = "";
		// Years before 2020 map to one DSN per year, e.g. "DB2019", whatever the month and
		// company.
		if (year < 2020) {
			dsnName = "DB" + year;
		} else {
			// From 2020 on, months 3 and later also carry the company's group value: year 2023,
			// month 5, for a company whose groupvalue is G, gives "DB2023005_G". Month 2 of 2023
			// gives "DB2023002" with no company part; the month is always padded to three digits.
			if (month >= 3) {
				if (companyCodeTable == null) {
					// The company table is read through the one DSN that TableGroupProps gives for
					// BK_CompanyCode.
					String partName = TableGroupProps.getInstance().getOneDSNName("BK_CompanyCode");
					Connection connection = null;
					PreparedStatement pstmt = null;
					ResultSet rs = null;
					try {
						connection = MultiDBManager.getJDBCConnection(partName);
						StringBuilder sb = new StringBuilder(128);
						sb.append("SELECT oid,groupvalue").append(" FROM ").append("BK_CompanyCode");
						pstmt = connection.prepareStatement(sb.toString());
						rs = pstmt.executeQuery();
						companyCodeTable = SimpleDocumentDBUtil.populate(rs);
					} finally {
						if (pstmt != null) {
							pstmt.close();
						}
						if (rs != null) {
							rs.close();
						}
						if (connection != null && (!connection.isClosed())) {
							connection.close();
						}
					}
				}
				String groupValueSql = "";
				int size = companyCodeTable.size();
				// Linear scan on column 0 (oid); column 1 (groupvalue) of the first matching row
				// is used.
				for (int i = 0; i < size; i++) {
					if(companyCodeTable.getLong(i, 0).equals(companyOid)) {
						groupValueSql = companyCodeTable.getString(i, 1);
						break;
					}
				}
				dsnName = "DB" + year + String.format("%03d", month) + "_" + groupValueSql;
			} else {
				dsnName = "DB" + year + String.format("%03d", month);
			}
		}
    	return dsnName;
    }

    // mod function for formulas
    class ModImpl extends BaseFunImpl {
        public Object eval(String name, IEvalContext context, Object[] paramValues, IExecutor executor) throws Throwable {
        	// Exactly two arguments are required. BigDecimal.remainder keeps the sign of the
        	// dividend, so mod(17, 5) is 2 and mod(-7, 3) is -1.
        	if (paramValues.length != 2) {
        		throw new RuntimeException("mod\u516c\u5f0f\u5fc5\u987b\u8981\u6709\u4e24\u4e2a\u53c2\u6570");
        	}
        	BigDecimal value1 = TypeConvertor.toBigDecimal(paramValues[0]);
        	BigDecimal value2 = TypeConvertor.toBigDecimal(paramValues[1]);
            value1 = value1.remainder(value2);
            int result = TypeConvertor.toInteger(value1);
            return result;
        }
    }

    
    public Object[][] getImplTable() {
        return new Object[][] {
        		{ "ToUpper", new ToupperImpl() },  
                { "getDBNames", new getDBNamesImpl() }, 
                { "getBalanceDBNames",new getBalanceDBNamesImpl() },
                { "mod", new ModImpl() },
                };
    }
}
