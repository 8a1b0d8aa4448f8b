/*
 * Resolves a dictionary-based process administrator into a list of operator OIDs. The
 * colon-separated item IDs and codes are split once, and then the dictionary key picks the path.
 * For Operator, the IDs are used directly and each code is looked up in the operator table. For
 * Role, codes are looked up in SYS_Role and merged with the role IDs, and each role is then
 * expanded into its operators through SYS_OperatorRole. Each lookup loop reuses one prepared
 * statement.
 */
package com.vellelia.yes.gop.bpm.processadministrator.process;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.Administrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaDictAdministrator;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 处理字典维度的流程管理员
 */
public class DictAdministratorProcess implements AProcess {

    /**
     * The administrator argument is cast to MetaDictAdministrator without a check, so callers must
     * pass that type; operator OIDs are returned in the order they are found.
     */
    @Override
    public List<Long> process(DefaultContext context, Administrator administrator) throws Throwable {
        MetaDictAdministrator dictAdministrator = (MetaDictAdministrator) administrator;
        List<Long> operatorList = new ArrayList();
        String itemIDs = dictAdministrator.getItemID();
        String codes = dictAdministrator.getCode();
        String[] itemIDArray = null, codeArray = null;
        // A null or empty string leaves its array null, so that branch is skipped; "101:102"
        // splits into ["101","102"], and each ID part must parse as a long or parseLong throws.
        if (itemIDs != null && itemIDs.length() > 0) {
            itemIDArray = itemIDs.split(":");
        }
        if (codes != null && codes.length() > 0) {
            codeArray = codes.split(":");
        }
        // The key comparison ignores case, so "operator" also takes this branch.
        if (dictAdministrator.getDictionaryKey().equalsIgnoreCase("Operator")) {
            if (itemIDArray != null) {
                for (String itemID : itemIDArray) {
                    // Item IDs are taken as operator OIDs without checking that they exist, and
                    // they are placed ahead of any operators matched by code.
                    operatorList.add(Long.parseLong(itemID));
                }
            }
            if (codeArray != null) {
                List<String> fields = new ArrayList();
                fields.add("OID");
                MetaTable table = context.getVE().getMetaFactory().getDataObject("Operator")
                        .getTable("SYS_Operator");
                IDBManager dbManager = context.getDBManager();
                StringBuilder sql = new StringBuilder(
                        DBUtil.getQuerySQL(dbManager, fields, table.getBindingDBTableName(), ""));
                String fieldName = null;
                // When this setting is on, both the Code column and each bound code are
                // upper-cased, so matching ignores case: code "admin" is sent as "ADMIN" and
                // compared with UPPER(Code).
                boolean dictMatchUpper = CoreSetting.getInstance().isDictMatchUpper();
                if (dictMatchUpper) {
                    fieldName = "UPPER(" + dbManager.keyWordEscape("Code") + ")";
                } else {
                    fieldName = dbManager.keyWordEscape("Code");
                }
                // The filter has a single placeholder, so the statement is prepared once and rerun
                // for each code with a new argument.
                sql = new StringBuilder(DBUtil.appendSQLFilters(sql.toString(), new String[]{fieldName + "=?"}));
                PreparedStatement stmt = null;
                ResultSet rs = null;
                try {
                    stmt = dbManager.preparedQueryStatement(sql.toString());
                    for (String code : codeArray) {
                        PSArgs params = new PSArgs();
                        if (dictMatchUpper) {
                            params.addStringArg(code.toUpperCase());
                        } else {
                            params.addStringArg(code);
                        }
                        rs = dbManager.executeQuery(stmt, sql.toString(), params);
                        // Only the first matching row is used, and a code with no match adds
                        // nothing.
                        if (rs.next()) {
                            operatorList.add(rs.getLong(1));
                        }
                    }
                } finally {
                    if (rs != null) {
                        rs.close();
                    }
                    if (stmt != null) {
                        stmt.close();
                    }
                }
            }
        } else if (dictAdministrator.getDictionaryKey().equalsIgnoreCase("Role")) {
            // The TreeSet merges roles found by code with roles given by ID, so a role named both
            // ways is expanded only once, and roles are visited in ascending OID order.
            TreeSet<Long> roleSet = new TreeSet();
            if (codeArray != null) {
                List<String> fields = new ArrayList();
                fields.add("OID");
                IDBManager dbManager = context.getDBManager();
                StringBuilder sql = new StringBuilder(
                        DBUtil.getQuerySQL(context.getDBManager(), fields, "SYS_Role", ""));
                String fieldName = null;
                boolean dictMatchUpper = CoreSetting.getInstance().isDictMatchUpper();
                if (dictMatchUpper) {
                    fieldName = "UPPER(" + dbManager.keyWordEscape("Code") + ")";
                } else {
                    fieldName = dbManager.keyWordEscape("Code");
                }
                sql = new StringBuilder(DBUtil.appendSQLFilters(sql.toString(), new String[]{fieldName + "=?"}));
                PreparedStatement stmt = null;
                ResultSet rs = null;
                try {
                    stmt = dbManager.preparedQueryStatement(sql.toString());
                    for (String code : codeArray) {
                        PSArgs params = new PSArgs();
                        if (dictMatchUpper) {
                            params.addStringArg(code.toUpperCase());
                        } else {
                            params.addStringArg(code);
                        }
                        rs = dbManager.executeQuery(stmt, sql.toString(), params);
                        if (rs.next()) {
                            roleSet.add(rs.getLong(1));
                        }
                    }
                } finally {
                    if (rs != null) {
                        rs.close();
                    }
                    if (stmt != null) {
                        stmt.close();
                    }
                }
            }
            if (itemIDArray != null) {
                for (String itemID : itemIDArray) {
                    roleSet.add(Long.parseLong(itemID));
                }
            }
            // When no role resolved, the operator-role query is never prepared.
            if (roleSet.size() > 0) {
                List<String> fields = new ArrayList();
                fields.add("SOID");
                String sql = DBUtil.getQuerySQL(context.getDBManager(), fields, "SYS_OperatorRole", "Role");
                PreparedStatement stmt = null;
                ResultSet rs = null;
                try {
                    stmt = context.getDBManager().preparedQueryStatement(sql);
                    for (Long roleOID : roleSet) {
                        PSArgs params = new PSArgs();
                        params.addLongArg(roleOID);
                        // Each run binds the role OID as the only parameter, and every SOID row is
                        // added, so an operator holding several of the listed roles appears once
                        // per role.
                        rs = context.getDBManager().executeQuery(stmt, sql, params);
                        while (rs.next()) {
                            operatorList.add(rs.getLong(1));
                        }
                        // Closing here releases each role's result set before the next execution
                        // reassigns rs.
                        rs.close();
                    }
                } finally {
                    if (rs != null) {
                        rs.close();
                    }
                    if (stmt != null) {
                        stmt.close();
                    }
                }
            }
        }
        // The list is empty when nothing matched or when the key is neither Operator nor Role.
        return operatorList;
    }

}
