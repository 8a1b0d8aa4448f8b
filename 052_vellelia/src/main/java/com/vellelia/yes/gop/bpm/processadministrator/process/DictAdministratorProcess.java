/*
 * Resolves a dictionary-based process administrator into a list of long OIDs. The item IDs and
 * codes arrive as colon-separated strings. For the Operator dictionary, IDs are used directly and
 * each code is looked up in SYS_Operator. For Role, IDs and looked-up codes are merged into one
 * set of role OIDs, and each role is then expanded into SOID values read from SYS_OperatorRole.
 * Any other dictionary key returns an empty list.
 */
package com.vellelia.yes.gop.bpm.processadministrator.process;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.Administrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaDictAdministrator;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DictAdministratorProcess
  implements AProcess
{
  public List<Long> process(DefaultContext context, Administrator admin)
    throws Throwable
  {
    MetaDictAdministrator dadmin = (MetaDictAdministrator)admin;
    List<Long> resultList = new ArrayList();
    // Item IDs and codes are colon-separated lists
    String itemID = dadmin.getItemID();
    String code = dadmin.getCode();
    String[] admins = null;
    String[] adminCodes = null;
    // A null or empty string leaves the array null, so that side is skipped entirely; for example,
    // "12:34" becomes ["12","34"].
    if (itemID != null) {
      if (itemID.length() > 0) {
        admins = itemID.split(":");
      }
    }
    if (code != null) {
      if (code.length() > 0) {
        adminCodes = code.split(":");
      }
    }
    // The key is compared case-insensitively, so "operator" also takes this branch.
    if (dadmin.getDictionaryKey().equalsIgnoreCase("Operator")) {
      if (admins != null) {
        for (String oid : admins) {
          // IDs keep their given order and duplicates; a part that is not numeric throws
          // NumberFormatException out of the method.
          resultList.add(Long.valueOf(Long.parseLong(oid)));
        }
      }
      if (adminCodes != null)
      {
        List<String> selectFields = new ArrayList(1);
        selectFields.add("OID");
        MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject("Operator");
        MetaTable table = metaDataObject.getTable("SYS_Operator");
        IDBManager dbManager = context.getDBManager();
        String sql = DBUtil.getQuerySQL(dbManager, selectFields, table, "");
        
        // When isDictMatchUpper is set, both the column (wrapped in UPPER) and the bound code are
        // upper-cased, so "admin" matches "ADMIN"; otherwise the match is exact.
        boolean uppercase = CoreSetting.getInstance().isDictMatchUpper();
        String codeName = dbManager.keyWordEscape("Code");
        String upperCodeName = uppercase ? "UPPER(" + codeName + ")" : codeName;
        sql = DBUtil.appendSQLFilters(sql, new String[] { upperCodeName + "=?" });
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
          // One prepared statement is reused for every code, and only the first matching row per
          // code is taken; codes with no match are skipped without error.
          stmt = dbManager.preparedQueryStatement(sql);
          
          for (String adminCode : adminCodes)
          {
            PSArgs args = new PSArgs();
            args.addStringArg(uppercase ? adminCode.toUpperCase() : adminCode);
            
            rs = dbManager.executeQuery(stmt, sql, args);
            if (rs.next()) {
              resultList.add(Long.valueOf(rs.getLong(1)));
            }
          }
        }
        
        finally
        {
          if (rs != null) {
            rs.close();
          }
          if (stmt != null) {
            stmt.close();
          }
        }
        
      }
    }
    else if (dadmin.getDictionaryKey().equalsIgnoreCase("Role")) {
      // The TreeSet removes duplicates and sorts ascending, so a role named both by ID and by code
      // is expanded once; for example, IDs "5:3" plus a code resolving to 5 give {3, 5}.
      TreeSet<Long> roleOIDSet = new TreeSet();
      if (adminCodes != null)
      {
        List<String> selectFields = new ArrayList(1);
        selectFields.add("OID");
        IDBManager dbManager = context.getDBManager();
        String sql = DBUtil.getQuerySQL(context.getDBManager(), selectFields, "SYS_Role", null);
        
        boolean uppercase = CoreSetting.getInstance().isDictMatchUpper();
        String codeName = dbManager.keyWordEscape("Code");
        String upperCodeName = uppercase ? "UPPER(" + codeName + ")" : codeName;
        sql = DBUtil.appendSQLFilters(sql, new String[] { upperCodeName + "=?" });
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
          stmt = dbManager.preparedQueryStatement(sql);
          for (String adminCode : adminCodes) {
            PSArgs args = new PSArgs();
            args.addStringArg(uppercase ? adminCode.toUpperCase() : adminCode);
            
            rs = dbManager.executeQuery(stmt, sql, args);
            if (rs.next()) {
              roleOIDSet.add(Long.valueOf(rs.getLong(1)));
            }
          }
        }
        
        finally
        {
          if (rs != null) {
            rs.close();
          }
          if (stmt != null) {
            stmt.close();
          }
        }
        
      }
      
      if (admins != null) {
        for (String oid : admins)
        {
          roleOIDSet.add(Long.valueOf(Long.parseLong(oid)));
        }
      }
      // With no role OIDs the membership query is not run and the result stays empty.
      if (roleOIDSet.size() > 0)
      {
        List<String> selectFields = new ArrayList(1);
        selectFields.add("SOID");
        ArrayList<String> appendFilter = new ArrayList();
        appendFilter.add("Role");
        String queryRoleSql = DBUtil.getQuerySQL(context.getDBManager(), selectFields, "SYS_OperatorRole", appendFilter);
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
          stmt = context.getDBManager().preparedQueryStatement(queryRoleSql);
          // Each role OID is bound as the statement's single long argument, and every returned row
          // is collected, so an SOID shared by two roles appears twice.
          for (Long roleOID : roleOIDSet) {
            PSArgs args = new PSArgs();
            args.addLongArg(roleOID);
            
            rs = context.getDBManager().executeQuery(stmt, queryRoleSql, args);
            while (rs.next()) {
              resultList.add(Long.valueOf(rs.getLong(1)));
            }
            // Each result set is closed before the statement is executed again for the next role.
            rs.close();
          }
        }
        finally
        {
          if (rs != null) {
            rs.close();
          }
          if (stmt != null) {
            stmt.close();
          }
        }
        
      }
    }
    
    return resultList;
  }
}
