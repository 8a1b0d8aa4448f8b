/*
 * Builds a graph of delegations between operators and walks it to replace participants with their
 * delegates. Each operator is an Island keyed by ID in a TreeMap, and each delegation row adds a
 * Bridge from source to target. The graph is filled either by init, which queries and filters in
 * one step, or by load followed by updateDelegateData, which caches every active row and rebuilds
 * the graph for a given matcher. Both search methods rely on the chosen flags and paths that
 * Island.load leaves on the islands.
 */
package com.vellelia.yes.gop.bpm.participator.delegate;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class Sea {

	/**
	 * Set as soon as the query returns any active row, even when the matcher rejects every row,
	 * and never reset. While it is false, both searches return without touching the graph.
	 */
	private boolean hasData = false;
	
	/**
	 * Keyed by operator ID. Because it is a TreeMap, scans run in ascending ID order.
	 */
	private TreeMap<Long, Island> islandMap = new TreeMap<Long, Island>();

	/**
	 * Holds every active row read by load, unfiltered, so updateDelegateData can rebuild the graph
	 * for different matchers without querying again.
	 */
	private List<DelegateInfo> alllands = new ArrayList<DelegateInfo>();

	public Sea() {
		super();
	}

	public void init(IDBManager dbm, IDelegateMatcher matcher) throws Throwable {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select ").append(dbm.keyWordEscape("ObjectType")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("ObjectKey")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("NodeKey")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("SrcOperatorID")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("TgtOperatorID")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("DelegateID")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("DelegateType")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("UserInfo")).append(" ");
		sqlBuilder.append("from ").append(dbm.keyWordEscape("WF_Delegate")).append(" ");
		// A row is active when Enable is 1 and, unless AlwaysValid is 1, the current time lies
		// strictly between StartTime and EndTime.
		sqlBuilder.append("where  (").append(dbm.keyWordEscape("AlwaysValid")).append("=? ");
		sqlBuilder.append("or ").append(dbm.keyWordEscape("StartTime")).append("<? ) ");
		sqlBuilder.append("and (").append(dbm.keyWordEscape("AlwaysValid")).append("=? ");
		sqlBuilder.append("or ").append(dbm.keyWordEscape("EndTime")).append(">? ) ");
		sqlBuilder.append("and ").append(dbm.keyWordEscape("Enable")).append("=?");

		Timestamp nowTime = new Timestamp(Calendar.getInstance().getTime().getTime());
		PSArgs delegateArgs = new PSArgs();
		// The five arguments bind in placeholder order: 1, now, 1, now, 1.
		delegateArgs.addIntArg(1);
		delegateArgs.addTimestampArg(nowTime);
		delegateArgs.addIntArg(1);
		delegateArgs.addTimestampArg(nowTime);
		delegateArgs.addIntArg(1);
		PreparedStatement delegatePS = null;
		ResultSet dataAll = null;
		try {
			delegatePS = dbm.preparedQueryStatement(sqlBuilder.toString());
			dataAll = dbm.executeQuery(delegatePS, sqlBuilder.toString(), delegateArgs);
			while (dataAll.next()) {
				hasData = true;
				int objectType = dataAll.getInt(1);
				String objectKey = dataAll.getString(2);
				String srcNodeKey = dataAll.getString(3);
				// JDBC getLong returns 0 for SQL NULL, so a missing operator ID becomes island 0.
				Long srcId = dataAll.getLong(4);
				Long destId = dataAll.getLong(5);
				Long delegateID = dataAll.getLong(6);
				int type = dataAll.getInt(7);
				String userInfo = dataAll.getString(8);
				// With a null matcher every active row is kept. Otherwise the row is wrapped in a
				// DelegateInfo only so the matcher can judge it.
				if (matcher != null) {
					DelegateInfo item = new DelegateInfo();
					item.setDelegateID(delegateID);
					item.setSrcOperatorID(srcId);
					item.setTgtOperatorID(destId);
					item.setDelegateType(type);
					item.setNodeKey(srcNodeKey);
					item.setObjectKey(objectKey);
					item.setObjectType(objectType);
					item.setUserInfo(userInfo);
					if (!matcher.match(item)) {
						continue;
					}
				}
				this.put(srcId, destId, delegateID, type, userInfo);
			}
		} catch (Throwable e) {
			if (dataAll != null) {
				dataAll.close();
			}
			if (delegatePS != null) {
				delegatePS.close();
			}
			throw e;
		}
		if (dataAll != null) {
			dataAll.close();
		}
		if (delegatePS != null) {
			delegatePS.close();
		}
	}

	/**
	 * Creates islands for both ends on first sight, so an operator that appears only as a target
	 * still gets an island the scans can reach.
	 */
	private void put(Long source, Long destination, Long delegateKey, int type, String userInfo) {
		Island srcIs = islandMap.get(source);
		Island destIs =  islandMap.get(destination);
		if (srcIs == null) {
			srcIs = new Island(source);
			islandMap.put(source, srcIs);
		}
		if (destIs == null) {
			destIs = new Island(destination);
			islandMap.put(destination, destIs);
		}
		srcIs.buildBridge(delegateKey, type, destIs, userInfo);
	}

	/**
	 * Participants that have an island are marked as lands and explored one by one. A land left
	 * unchosen is removed from the map. Each chosen island that is not itself a participant is
	 * added, carrying the delegation ID, source, type and user info of the first bridge on its
	 * path. Participants with no delegation rows stay untouched.
	 */
	public void search(HashMap<Long, ParticipatorData> partdata) {
		if (!hasData) {
			return;
		}
		ArrayList<Island> lakes = new ArrayList<Island>();
		Island cur = null;
		for (Long landid : partdata.keySet()) {
			cur = islandMap.get(landid);
			if (cur != null) {
				lakes.add(cur);
				cur.setLand(true);
			}
		}

		for (Island land : lakes) {
			cur = land;
			cur.load(new ArrayList<>());
			if (!cur.isChosen()) {
				partdata.remove(cur.getID());
			}
		}
		for (Island island : islandMap.values()) {
			cur = island;
			if (cur.isChosen() && (!cur.isLand())) {
				//找到了InitID，GiveID，Info，DeleteID
				ParticipatorData par = new ParticipatorData(cur.getID());
				Bridge b = (cur.getPath().get(0));
				par.setDelegateID(b.getID());
				par.setSrcUserID(b.getSrc().getID());
				par.setPath(cur.getPath());
				par.setDeleteType(b.getType());
				par.setUserInfo(b.getUserInfo());
				
				partdata.put(cur.getID(), par);
			}
		}
	}
	
	/**
	 * Resolves a single operator. The first chosen non-land island in ascending ID order wins, so
	 * with candidates 30 and 12 the result is 12. Islands scanned without a match are cleared as
	 * the loop passes them. When nothing matches, the result is a ParticipatorData for the given
	 * ID.
	 */
	public ParticipatorData search(Long ID){
		if (hasData) {
			Island cur = null;
			cur = islandMap.get(ID);
			if (cur != null) {
				cur.setLand(true);
				cur.load(new ArrayList<>());
			}
			for (Island island : islandMap.values()) {
				cur = island;
				if (cur.isChosen() && (!cur.isLand())) {
					//找到了InitID，GiveID，Info，DeleteID
					ParticipatorData par = new ParticipatorData(cur.getID());
					Bridge b = (cur.getPath().get(0));
					par.setDelegateID(b.getID());
					par.setSrcUserID(b.getSrc().getID());
					par.setPath(cur.getPath());
					par.setDeleteType(b.getType());
					par.setUserInfo(b.getUserInfo());
					
					// All islands are cleared before returning, so a later call starts fresh.
					for (Island other : islandMap.values()) {
						other.clear();
					}
					return par;
				}
				cur.clear();
			}
		}
		
		return new ParticipatorData(ID);
	}

	public void load(IDBManager dbm) throws Throwable {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select ").append(dbm.keyWordEscape("ObjectType")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("ObjectKey")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("NodeKey")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("SrcOperatorID")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("TgtOperatorID")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("DelegateID")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("DelegateType")).append(",");
		sqlBuilder.append(dbm.keyWordEscape("UserInfo")).append(" ");
		sqlBuilder.append("from ").append(dbm.keyWordEscape("WF_Delegate")).append(" ");
		sqlBuilder.append("where  (").append(dbm.keyWordEscape("AlwaysValid")).append("=? ");
		sqlBuilder.append("or ").append(dbm.keyWordEscape("StartTime")).append("<? ) ");
		sqlBuilder.append("and (").append(dbm.keyWordEscape("AlwaysValid")).append("=? ");
		sqlBuilder.append("or ").append(dbm.keyWordEscape("EndTime")).append(">? ) ");
		sqlBuilder.append("and ").append(dbm.keyWordEscape("Enable")).append("=?");

		Timestamp nowTime = new Timestamp(Calendar.getInstance().getTime().getTime());
		PSArgs delegateArgs = new PSArgs();
		delegateArgs.addIntArg(1);
		delegateArgs.addTimestampArg(nowTime);
		delegateArgs.addIntArg(1);
		delegateArgs.addTimestampArg(nowTime);
		delegateArgs.addIntArg(1);
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			stmt = dbm.preparedQueryStatement(sqlBuilder.toString());
			rs = dbm.executeQuery(stmt, sqlBuilder.toString(), delegateArgs);
			while (rs.next()) {
				hasData = true;
				DelegateInfo delegateInfo = new DelegateInfo();
				int index = 1;
				delegateInfo.setObjectType(rs.getInt(index++));
				delegateInfo.setObjectKey(rs.getString(index++));
				delegateInfo.setNodeKey(rs.getString(index++));
				delegateInfo.setSrcOperatorID(rs.getLong(index++));
				delegateInfo.setTgtOperatorID(rs.getLong(index++));
				delegateInfo.setDelegateID(rs.getLong(index++));
				delegateInfo.setDelegateType(rs.getInt(index++));
				delegateInfo.setUserInfo(rs.getString(index++));
				alllands.add(delegateInfo);
			}
		} catch (Throwable e) {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			throw e;
		}
		if (rs != null) {
			rs.close();
		}
		if (stmt != null) {
			stmt.close();
		}
	}
	
	public void updateDelegateData(IDelegateMatcher matcher) throws Throwable{
		// The old graph is dropped first, so islands built under an earlier matcher do not survive
		// the rebuild.
		islandMap.clear();
		for (DelegateInfo item : alllands){
			if(matcher != null){
				if(!matcher.match(item)){
					continue;
				}
			}
			this.put(item.getSrcOperatorID(), item.getTgtOperatorID(),item.getDelegateID(), item.getDelegateType(), item.getUserInfo());
		}
	}
}
