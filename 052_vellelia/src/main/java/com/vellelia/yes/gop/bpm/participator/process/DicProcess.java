/*
 * Resolves a dictionary participator into operator IDs. Item IDs and codes arrive as
 * colon-separated lists. For the "Operator" key they map straight to operators. For "Role" they
 * become role IDs, which are then expanded to every operator linked to those roles through
 * SYS_OperatorRole. Any other dictionary key, compared case-insensitively, gives an empty list.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

public class DicProcess implements IProcess{

	@Override
	public ArrayList<Long> process(DefaultContext context, Participator _participator) throws Throwable {
		MetaDictionary dic = (MetaDictionary)_participator;
		ArrayList<Long> pars = new ArrayList<Long>();
		String itemID = dic.getItemID();
		String code = dic.getCode();
		String[] itemIDs = null;
		String[] codes = null;
		// A null or empty string leaves the array null, so the matching branch below is skipped.
		// For example "12:15" becomes ["12","15"].
		if(itemID!=null && itemID.length()>0){
			itemIDs = itemID.split(":");
		}
		if(code!=null && code.length()>0){
			codes = code.split(":");
		}
		if(dic.getDictionaryKey().equalsIgnoreCase("Operator")){
			if(itemIDs!=null){
				for(String s:itemIDs){
					// Each item must parse as a long, or a NumberFormatException ends the call.
					// Item IDs are added before any code lookup, so they come first in the result.
					pars.add(Long.parseLong(s));
				}
			}
			if(codes!=null){
				ArrayList<String> ids = new ArrayList<String>();
				ids.add("OID");
				MetaTable table = context.getVE().getMetaFactory().getDataObject("Operator").getTable("SYS_Operator");
				String sql = DBUtil.getQuerySQL(context.getDBManager(), ids, table, "Code");
				PreparedStatement stmt = null;
				ResultSet rs = null;
				
				try{
					stmt = context.getDBManager().preparedQueryStatement(sql);
					// One prepared statement is reused, with a single string parameter bound per
					// code. A code with no matching operator adds nothing, and only the first
					// row's OID is taken.
					for(String s:codes){
						PSArgs args = new PSArgs();
						args.addStringArg(s);
						rs  = context.getDBManager().executeQuery(stmt, sql, args);
						if(rs.next()){
							pars.add(rs.getLong(1));
						}
					}
				}finally{
					if(rs!=null){
						rs.close();
					}
					if(stmt!=null){
						stmt.close();
					}
				}
			}
		}else if(dic.getDictionaryKey().equalsIgnoreCase("Role")){
			// The TreeSet drops duplicate role IDs, so a role given both by code and by item ID is
			// queried only once, in ascending ID order.
			TreeSet<Long> roleIDs = new TreeSet<Long>();
			if(codes!=null){
				ArrayList<String> ids = new ArrayList<String>();
				ids.add("OID");
				MetaTable table = context.getVE().getMetaFactory().getDataObject("Role").getTableCollection().get("SYS_Role");
				String sql = DBUtil.getQuerySQL(context.getDBManager(), ids, table, "Code");
				PreparedStatement stmt = null;
				ResultSet rs = null;
				try{
					stmt = context.getDBManager().preparedQueryStatement(sql);
					for(String s:codes){
						PSArgs args = new PSArgs();
						args.addStringArg(s);
						rs  = context.getDBManager().executeQuery(stmt, sql, args);
						if(rs.next()){
							roleIDs.add(rs.getLong(1));
						}
					}
				}finally{
					if(rs!=null){
						rs.close();
					}
					if(stmt!=null){
						stmt.close();
					}
				}
			}
			if(itemIDs!=null){
				for(String s:itemIDs){
					roleIDs.add(Long.parseLong(s));
				}
			}
			if(roleIDs.size()>0){
				ArrayList<String> ids = new ArrayList<String>();
				ids.add("SOID");
				MetaTable table = context.getVE().getMetaFactory().getDataObject("Operator")
						.getTableCollection().get("SYS_OperatorRole");
				String sql = DBUtil.getQuerySQL(context.getDBManager(), ids, table, "Role");
				PreparedStatement stmt = null;
				ResultSet rs = null;
				try{
				
					stmt = context.getDBManager().preparedQueryStatement(sql);
					// Every operator row for each role is added without deduplication, so an
					// operator holding two of the listed roles appears twice.
					for(Long id:roleIDs){
						PSArgs args = new PSArgs();
						args.addLongArg(id);
						rs  = context.getDBManager().executeQuery(stmt, sql, args);
						while(rs.next()){
							pars.add(rs.getLong(1));
						}
						rs.close();
					}
				}finally{
					if(rs!=null){
						rs.close();
					}
					if(stmt!=null){
						stmt.close();
					}
				}
			}
		}
		return pars;
	}
	
}
