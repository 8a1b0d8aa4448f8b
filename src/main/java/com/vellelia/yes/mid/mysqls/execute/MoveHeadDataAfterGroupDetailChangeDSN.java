/*
 * Keeps, for each head table and head OID, the data sources where its grouped detail rows were
 * written, split into existing sources and newly added ones. On submit it checks which of those
 * sources really hold detail rows for that SOID. It then drops sources without detail rows from
 * the head's OIDPool entry, adds new sources that do have them, and calls UpdateExecute.moveData
 * to copy or delete the head data. Heads passed to removeMoveHead are left out when submit runs.
 * submit discards the pending map, and rollback discards both maps without any database work.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.oidpool.OIDPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoveHeadDataAfterGroupDetailChangeDSN
{
    // 表名 -> 头表OID -> 对应的DSN名
    HashMapIgnoreCase<Map<Long, DSNTableName>> dsnTableNames;
    /**
     * Maps a table name to the head OIDs dropped through removeMoveHead, and is checked at submit
     * so later records for those heads are ignored; submit leaves it in place and only rollback
     * clears it.
     */
    HashMapIgnoreCase<Set<Long>> removedHeads;

    /**
     * Read-only lookup that returns null whenever nothing has been recorded for the table or OID,
     * and never creates entries.
     */
    public DSNTableName calcDSNTableName(String tableName, Long oid)
    {
        if (dsnTableNames == null)
            return null;
        Map<Long, DSNTableName> dsnTableMap = dsnTableNames.get(tableName);
        if (dsnTableMap == null)
            return null;
        return dsnTableMap.get(oid);
    }

    /**
     * Creates each level on first use. Every level is checked again while holding a class-wide
     * lock, so concurrent callers end up sharing one map or DSNTableName per table and OID instead
     * of overwriting each other's.
     */
    private DSNTableName getOrCreateDSNTableName(String tableName, Long oid)
    {
        if (dsnTableNames == null)
        {
            synchronized (MoveHeadDataAfterGroupDetailChangeDSN.class)
            {
                if (dsnTableNames == null)
                {
                    dsnTableNames = new HashMapIgnoreCase<Map<Long, DSNTableName>>();
                }
            }
        }
        Map<Long, DSNTableName> dsnTableMap = dsnTableNames.get(tableName);
        if (dsnTableMap == null)
        {
            synchronized (MoveHeadDataAfterGroupDetailChangeDSN.class)
            {
                dsnTableMap = dsnTableNames.get(tableName);
                if (dsnTableMap == null)
                {
                    dsnTableMap = new HashMap<Long, DSNTableName>();
                    dsnTableNames.put(tableName, dsnTableMap);
                }
            }
        }
        DSNTableName dsnTableName = dsnTableMap.get(oid);
        if (dsnTableName == null)
        {
            synchronized (MoveHeadDataAfterGroupDetailChangeDSN.class)
            {
                dsnTableName = dsnTableMap.get(oid);
                if (dsnTableName == null)
                {
                    dsnTableName = new DSNTableName();
                    dsnTableMap.put(oid, dsnTableName);
                }
            }
        }
        return dsnTableName;
    }

    /**
     * Records the data source in the DSNTableName's new-name list; moveHead treats those sources
     * as candidates to add.
     */
    void addNewDSNName2(String tableName, Long oid, String dsnName)
    {
        getOrCreateDSNTableName(tableName, oid).addNewDSNName(dsnName);
    }

    /**
     * Records the data source in the existing-name list; moveHead treats those sources as
     * candidates to remove when they hold no detail rows.
     */
    void addDSNName2(String tableName, Long oid, String dsnName)
    {
        getOrCreateDSNTableName(tableName, oid).addDSNName(dsnName);
    }

    /**
     * Drops any pending entry right away and also remembers the OID, so entries recorded again for
     * this head before submit are removed there too.
     */
    public void removeMoveHead(String tableName, Long oid)
    {
        if (dsnTableNames != null)
        {
            Map<Long, DSNTableName> dsnTableMap = dsnTableNames.get(tableName);
            if (dsnTableMap != null)
            {
                dsnTableMap.remove(oid);
            }
        }
        if (removedHeads == null)
            removedHeads = new HashMapIgnoreCase<Set<Long>>();
        Set<Long> set = removedHeads.get(tableName);
        if (set == null)
        {
            set = new HashSet<Long>();
            removedHeads.put(tableName, set);
        }
        set.add(oid);
    }

    /**
     * Filters out removed heads for each table, moves the remaining heads, and then discards the
     * entire pending map.
     */
    public void submit(MultiDBManager dbManager) throws Throwable
    {
        if (dsnTableNames != null)
        {
            for (Map.Entry<String, Map<Long, DSNTableName>> entry : dsnTableNames.entrySet())
            {
                String tableName = entry.getKey();
                Map<Long, DSNTableName> dsnTableMap = entry.getValue();
                if (removedHeads != null)
                {
                    Set<Long> removedHeadsOfTable = removedHeads.get(tableName);
                    if (removedHeadsOfTable != null)
                    {
                        for (Long oid : removedHeadsOfTable)
                            dsnTableMap.remove(oid);
                    }
                }
                moveHeadsOfTable(dbManager, tableName, dsnTableMap);
            }
        }
        dsnTableNames = null;
    }
    
    /**
     * Single-table variant that handles only this table's pending heads and removes just that
     * table's entry, leaving the other tables pending.
     */
    public void submit(MultiDBManager dbManager, String tableName) throws Throwable
    {
        if (dsnTableNames != null)
        {
            Map<Long, DSNTableName> dsnTableMap = dsnTableNames.get(tableName);
            if (dsnTableMap != null)
            {
                if (removedHeads != null)
                {
                    Set<Long> removedHeadsOfTable = removedHeads.get(tableName);
                    if (removedHeadsOfTable != null)
                    {
                        for (Long oid : removedHeadsOfTable)
                            dsnTableMap.remove(oid);
                    }
                }
                moveHeadsOfTable(dbManager, tableName, dsnTableMap);
                dsnTableNames.remove(tableName);
            }
        }
    }

    private void moveHeadsOfTable(MultiDBManager dbManager, String tableName, Map<Long, DSNTableName> dsnTableMap) throws Throwable
    {
        for (Map.Entry<Long, DSNTableName> entry2 : dsnTableMap.entrySet())
        {
            Long oid = entry2.getKey();
            DSNTableName dsnTableName2 = entry2.getValue();
            moveHead(dbManager, tableName, oid, dsnTableName2);
        }
    }

    /**
     * Example: existing {A,B} and new {B,C}, with detail rows found in B and C, while the OIDPool
     * holds {A,B}. The source is A; A is removed because it has no detail rows, giving {B}. B is
     * skipped because it is already present, and C is added, giving {B,C}. The result is
     * moveData(A, remove [A], add [C]).
     */
    private void moveHead(MultiDBManager dbManager, String tableName, Long oid, DSNTableName dsnTableName2) throws Throwable
    {
        TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableName);
        // Assumes the table has group props with a group detail table, because existence is
        // checked against that detail table.
        String detailTableName =  tableGroupProp.getGroupDetailTable().getTableName();
        List<String> existsInTableDSNs = new ArrayList<String>();
        // iterDSNs makes sure each data source is queried only once, even when it appears in both
        // the existing and the new list.
        List<String> iterDSNs = new ArrayList<String>();
        if (dsnTableName2.getDsnNames() != null)
        {
            for (String dsn : dsnTableName2.getDsnNames())
            {
                if (!iterDSNs.contains(dsn))
                {
                    iterDSNs.add(dsn);
                    if (existsInTable(dbManager, dsn, detailTableName, oid))
                        existsInTableDSNs.add(dsn);
                }
            }
        }
        if (dsnTableName2.getNewDSNNames() != null)
        {
            for (String dsn : dsnTableName2.getNewDSNNames())
            {
                if (!iterDSNs.contains(dsn))
                {
                    iterDSNs.add(dsn);
                    if (existsInTable(dbManager, dsn, detailTableName, oid))
                        existsInTableDSNs.add(dsn);
                }
            }
        }

        OIDPool oidPool = dbManager.getOIDToDSNName();
        DSNTableName targetDSNs = oidPool.getDSNTableName(oid, tableGroupProp);
        // The source is taken as the first pooled data source before any removal, so moveData
        // reads from where the head was located before this change.
        String srcDSN = targetDSNs.getDsnNames().getValue(0);
        
        List<String> removeDSNNames = new ArrayList<String>();
        if (dsnTableName2.getDsnNames() != null)
        {
            for (String dsn : dsnTableName2.getDsnNames())
            {
                if (!existsInTableDSNs.contains(dsn))
                {
                    removeDSNNames.add(dsn);
                    targetDSNs.getDsnNames().removeValue(dsn);
                }
            }
        }

        List<String> addDSNNames = new ArrayList<String>();
        if (dsnTableName2.getNewDSNNames() != null)
        {
            for (String dsn : dsnTableName2.getNewDSNNames())
            {
                if (existsInTableDSNs.contains(dsn) && !targetDSNs.getDsnNames().hasValue(dsn))
                {
                    addDSNNames.add(dsn);
                    targetDSNs.getDsnNames().addValue(dsn);
                }
            }
        }

        // When the set is unchanged, neither the OIDPool nor the database is touched.
        if (removeDSNNames.size() > 0 || addDSNNames.size() > 0)
        {
            oidPool.setOIDDSNName(oid, targetDSNs);
            UpdateExecute.moveData(dbManager, tableName, oid, srcDSN, removeDSNNames, addDSNNames);
        }
    }

    private boolean existsInTable(MultiDBManager dbManager, String dsn, String detailTableName, Long oid) throws Throwable
    {
        // Returns true when at least one detail row with this SOID exists in that data source;
        // LIMIT 1 stops the scan at the first match.
        boolean ret = dbManager.execPrepareQuery(dsn, "SELECT SOID FROM " + detailTableName + " WHERE " + "SOID" + "=? LIMIT 1", new Object[] { oid }).first();
        return ret;
    }

    /**
     * Drops pending moves and recorded removed heads without touching the database.
     */
    public void rollback()
    {
        dsnTableNames = null;
        removedHeads = null;
    }
}
