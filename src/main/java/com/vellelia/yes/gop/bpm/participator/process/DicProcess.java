/*
 * Resolves dictionary participators to operator OIDs. The item ID and code settings are each
 * colon-separated lists. For the Operator dictionary, IDs are used directly and each code is
 * looked up in the table bound to the Operator data object. For the Role dictionary, role codes
 * become role IDs and are merged with the given IDs. Each role is then expanded to the operators
 * assigned to it in SYS_OperatorRole. Any other dictionary key gives an empty list. The result
 * list is never deduplicated.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

public class DicProcess implements IProcess {
	
	public ArrayList<Long> process(DefaultContext _context, Participator _participator) throws Throwable {
		MetaDictionary dict = (MetaDictionary)_participator;
		
		ArrayList<Long> operatorList = new ArrayList<Long>();
		
		String itemID = dict.getItemID();
		String code = dict.getCode();
		String[] itemIDs = null;
		String[] codes = null;

		if (itemID != null && itemID.length() > 0) {
			// A value such as "12:15" becomes two entries. In the ID branches each entry must
			// parse as a long, or parseLong throws NumberFormatException.
			itemIDs = itemID.split(":");
			
		}

		if (code != null && code.length() > 0) {
			codes = code.split(":");
		}
		
		// The key comparison ignores case, so "operator" and "OPERATOR" also match.
		if (dict.getDictionaryKey().equalsIgnoreCase("Operator")) {
			if (itemIDs != null) {
				for (String s : itemIDs) {
					operatorList.add(Long.parseLong(s));
				}
			}
			
			if (codes != null) {
				ArrayList<String> selectFormul = new ArrayList<String>();
				selectFormul.add("OID");
				MetaDataObject metaDataObject = _context.getVE().getMetaFactory().getDataObject("Operator");
				MetaTable table = metaDataObject.getTable("SYS_Operator");
				
				// The query selects OID from the table's bound database name, filtered by Code.
				// One prepared statement is reused for every code, and each execution binds one
				// string argument.
				String sql = DBUtil.getQuerySQL(_context.getDBManager(), selectFormul, table.getBindingDBTableName(), "Code");
				
				PreparedStatement statement = null;
				ResultSet result = null;
				try {
					statement = _context.getDBManager().preparedQueryStatement(sql);
					PSArgs args = null;
					for (String s : codes) {
						args = new PSArgs();
						args.addStringArg(s);
												
						result = _context.getDBManager().executeQuery(statement, sql, args);
						// Only the first matching row is used, and a code with no row adds
						// nothing.
						if (result.next()) {
							operatorList.add(result.getLong(1));
						}
					}
				} finally {
					if (result != null) {
						result.close();
					}
							
					if (statement != null) {
						statement.close();
					}
				}
			}
			
		} else if (dict.getDictionaryKey().equalsIgnoreCase("Role")) {
			
			// The TreeSet merges role IDs from the code lookup with those from the item ID list,
			// drops duplicates, and visits them in ascending order.
			TreeSet<Long> roleIDs = new TreeSet<Long>(); 
			
			if (codes != null) {
				ArrayList<String> selectFormul = new ArrayList<String>();
				selectFormul.add("OID");
				
				String sql = DBUtil.getQuerySQL(_context.getDBManager(), selectFormul, "SYS_Role", "Code");
				
				PreparedStatement statement = null;
				ResultSet result = null;
				try {
					statement = _context.getDBManager().preparedQueryStatement(sql);
					PSArgs args = null;
					for (String s : codes) {
						args = new PSArgs();
						args.addStringArg(s);
						
						result = _context.getDBManager().executeQuery(statement, sql, args);
						if (result.next()) {
							roleIDs.add(result.getLong(1));
						}
					}
				} finally {
					if (result != null) {
						result.close();
					}
							
					if (statement != null) {
						statement.close();
					}
				}
			}
			
			if (itemIDs != null) {
				for (String s : itemIDs) {
					roleIDs.add(Long.parseLong(s));
				}
			}
			
			// Each row whose Role equals the role ID adds its SOID, so a role with three assigned
			// operators adds three entries.
			if (roleIDs.size() > 0) {
				ArrayList<String> selectFormul = new ArrayList<String>();
				selectFormul.add("SOID");
				
				String sql = DBUtil.getQuerySQL(_context.getDBManager(), selectFormul, "SYS_OperatorRole", "Role");
				
				PreparedStatement statement = null;
				ResultSet result = null;
				try {
					statement = _context.getDBManager().preparedQueryStatement(sql);
					PSArgs args = null;
					
					for (Long roleID : roleIDs) {
						args = new PSArgs();
						args.addLongArg(roleID);
						
						result = _context.getDBManager().executeQuery(statement, sql, args);
						while (result.next()) {
							operatorList.add(result.getLong(1));
						}
						
						// Each role's result set is closed before the next query runs on the same
						// statement.
						result.close();
					}
					
				} finally {
					if (result != null) {
						result.close();
					}
							
					if (statement != null) {
						statement.close();
					}
				}
			}
			
		}
		
		return operatorList;
		
	}
	
}
