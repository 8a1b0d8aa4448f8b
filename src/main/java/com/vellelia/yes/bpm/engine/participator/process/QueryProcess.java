/*
 * Runs a participator's SQL query, binding parameters computed from formulas, and reads the first
 * column of every row as long IDs.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;

public class QueryProcess implements IProcess{

	public ArrayList<Long> process(Participator p, DefaultContext context) throws Throwable {
		MetaQuery queryPP = (MetaQuery)p;
		ArrayList<Long> _operatorList = new ArrayList<Long>();
		
		String sql = queryPP.getSQL();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			ps = context.getDBManager().preparedQueryStatement(sql);
			
			ListQueryArguments args = null;
			
			if(queryPP.getQueryParameterCollection()!=null){
				ArrayList<Object> listObj = new ArrayList<Object>();
				
				// Parameters are evaluated in collection order and bound by position; a data type
				// of -1 keeps the formula's raw result.
				for(Iterator it = queryPP.getQueryParameterCollection().iterator(); it.hasNext();){
					MetaQueryParameter qp = (MetaQueryParameter)it.next();
					Object v = context.getMidParser().eval(0, qp.getFormula());
					if(qp.getDataType()!=-1){
						v = TypeConvertor.toDataType(qp.getDataType(), v);
					}
					listObj.add(v);
				}
				// Without a parameter collection, args stays null for the query.
				args = new ListQueryArguments(null,listObj);
			}
			rs = context.getDBManager().executeQuery(ps, sql, args);
			ResultSetMetaData md = rs.getMetaData();
			// The JDBC column type is mapped to the platform's type code, which decides whether
			// values are split.
			int columnType = context.getDBManager().convertDataType(md.getColumnType(1));
			while(rs.next()){
				Object v = rs.getObject(1);
				// Null cells are skipped.
				if(v!=null){
					//字符串列可能包含以逗号分隔的多个值
					if(columnType == 1002){
						String _s = v.toString(); 
						// For example, "101,102" adds 101 and 102; nothing removes duplicates, so
						// an ID found in several rows appears several times.
						if(_s.contains(",")){
							String[] ss = _s.split(",");
							for(String _s1 : ss){
								_operatorList.add(TypeConvertor.toLong(_s1));
							}
						}else{
							_operatorList.add(TypeConvertor.toLong(_s));
						}
					}else{
						_operatorList.add(TypeConvertor.toLong(v));
					}
				}
			}
		}finally{
			if(rs != null){
				rs.close();
			}
			if(ps!=null){
				ps.close();
			}
		}
		return _operatorList;
	}

}
