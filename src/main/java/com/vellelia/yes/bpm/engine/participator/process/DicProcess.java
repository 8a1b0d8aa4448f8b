/*
 * Resolves a dictionary participator into operator IDs from colon-separated item IDs and codes.
 * For the Operator key, item IDs are taken as operator IDs directly and each code is looked up in
 * SYS_Operator. For the Role key, codes and IDs become a set of role IDs whose operators are read
 * from SYS_OperatorRole. Any other dictionary key returns an empty list.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

public class DicProcess implements IProcess{

	public ArrayList<Long> process(Participator p, DefaultContext context) throws Throwable {
		MetaDictionary dicPP = (MetaDictionary)p;
		ArrayList<Long> _operatorList = new ArrayList<Long>();
		String _itemID = dicPP.getItemID();
		String _code = dicPP.getCode();
		
		String[] itemIDs = null;
		String[] codes = null;
		
		//字典值可以有多个。
		if(_itemID!=null && _itemID.length()>0){
			// Several values share one string, so "12:15" becomes the two entries 12 and 15.
			itemIDs = _itemID.split(":");
		}
		if(_code!=null && _code.length()>0){
			codes = _code.split(":");
		}
		
		//operator
		if(dicPP.getDictionaryKey().equalsIgnoreCase("Operator")){
			if(itemIDs!=null){
				for(String itemIDstr : itemIDs){
					// A non-numeric item ID throws NumberFormatException and aborts the whole
					// lookup.
					long _operatorOID = Long.parseLong(itemIDstr);
					_operatorList.add(_operatorOID);
				}
			}
			if(codes!=null){
				ArrayList<String> fieldCollection = new ArrayList<String>();
				fieldCollection.add("OID");
				String sql = DBUtil.getQuerySQL(context.getDBManager(), fieldCollection, "SYS_Operator", "Code");
				PreparedStatement ps = null;
				ResultSet rs = null;
				try{
					// One statement is prepared and rebound with each code in turn.
					ps = context.getDBManager().preparedQueryStatement(sql);
					for(String code : codes){
						PSArgs args = new PSArgs();
						args.addStringArg(code);
						rs = context.getDBManager().executeQuery(ps, sql, args);
						while(rs.next()){
							_operatorList.add(rs.getLong(1));
							// Only the first row per code is used; a code with no match adds
							// nothing.
							break;//因为根据编码唯一定位。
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
			}
		}else if(dicPP.getDictionaryKey().equalsIgnoreCase("Role")){
			// The sorted set removes duplicates, so a role named both by code and by ID is queried
			// only once.
			TreeSet<Long> roleOIDset = new TreeSet<Long>();
			if(codes!=null){
				ArrayList<String> fieldCollection = new ArrayList<String>();
				fieldCollection.add("OID");
				String sql = DBUtil.getQuerySQL(context.getDBManager(), fieldCollection, "SYS_Role", "Code");
				PreparedStatement ps = null;
				ResultSet rs = null;
				try{
					ps = context.getDBManager().preparedQueryStatement(sql);
					for(String code : codes){
						PSArgs args = new PSArgs();
						args.addStringArg(code);
						rs = context.getDBManager().executeQuery(ps, sql, args);
						if(rs.next()){
							roleOIDset.add(rs.getLong(1));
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
			}
			if(itemIDs!=null){
				for(String _docOID : itemIDs){
					roleOIDset.add(Long.parseLong(_docOID));
				}
			}
			if(roleOIDset.size()>0){
				//得到操作员。
				ArrayList<String> _fieldCollection = new ArrayList<String>();
				_fieldCollection.add("SOID");
				String _sql = DBUtil.getQuerySQL(context.getDBManager(), _fieldCollection, "SYS_OperatorRole", "Role");
				PreparedStatement ps = null;
				ResultSet rs = null;
				try{
					ps = context.getDBManager().preparedQueryStatement(_sql);
					// Operators are appended per role without deduplication, so an operator
					// holding two of the listed roles appears twice.
					for(Long roleOID : roleOIDset){
						PSArgs args = new PSArgs();
						args.addLongArg(roleOID);
						rs = context.getDBManager().executeQuery(ps, _sql, args);
						while(rs.next()){
							_operatorList.add(rs.getLong(1));
						}
						rs.close();
					}
				}finally{
					if(rs != null){
						rs.close();
					}
					if(ps!=null){
						ps.close();
					}
				}
			}
		}
		return _operatorList;
	}

}
