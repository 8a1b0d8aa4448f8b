/*
 * Builds a directed graph of the delegations that are active now and uses it to work out which
 * operators should take part. Rows come either straight from init, or from load's cache through
 * updateDelegateData, and an IDelegateMatcher can filter each one. put turns each accepted row
 * into a Bridge between two Islands keyed by operator ID. The search methods mark the starting
 * operators, walk outgoing bridges depth-first through Island.load and cross, then read back which
 * islands were reached and which starting operators are dropped because a type 2 bridge left them.
 * search(Long) resets island state before returning; search(HashMap) leaves it set.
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
	 * Set as soon as any active row is read, even if the matcher rejects it; while false both
	 * searches pass their input straight through.
	 */
	private boolean hasData = false;
	/**
	 * Ordered by operator ID, so search(Long) scans islands in ascending ID.
	 */
	private TreeMap<Long, Island> islandMap = new TreeMap<Long, Island>();
	/**
	 * Rows cached by load for updateDelegateData; it is only appended to and never cleared.
	 */
	private List<DelegateInfo> alllands = new ArrayList<DelegateInfo>();
	
	/**
	 * Adds to islandMap without clearing it first, so a second call merges its rows into the
	 * existing graph.
	 */
	public void init(IDBManager dbManager, IDelegateMatcher matcher /* 委托数据匹配器 */) throws Throwable {
		StringBuilder _dbString = new StringBuilder();
		_dbString.append("select ");
		_dbString.append("ObjectType,");
		_dbString.append("ObjectKey,");
		_dbString.append("NodeKey,");
		_dbString.append("SrcOperatorID,");
		_dbString.append("TgtOperatorID,");
		_dbString.append("DelegateID,");
		_dbString.append("DelegateType,");
		_dbString.append("Userinfo");
		_dbString.append(" from WF_Delegate where ");
		_dbString.append(" StartTime<? and (AlwaysValid=1 or EndTime>? )");
		_dbString.append(" and Enable=1");
		String _sql = _dbString.toString();
		
		// One instant fills both placeholders, so the StartTime and EndTime tests use the same
		// time.
		Timestamp _now = new Timestamp(Calendar.getInstance().getTime().getTime());
		PSArgs _pS = new PSArgs();
		_pS.addTimestampArg(_now);
		_pS.addTimestampArg(_now);
		
		PreparedStatement _stmt = null;
		ResultSet rs = null;
		try {
			_stmt = dbManager.preparedQueryStatement(_sql);
			rs = dbManager.executeQuery(_stmt, _sql, _pS);
			while (rs.next()) {
				hasData = true;
				int objType = rs.getInt(1);
				String objKey = rs.getString(2);
				String nodeKey = rs.getString(3);
				// getLong gives 0 for a SQL NULL, so a missing operator becomes the island with
				// key 0.
				Long srcOperatorID = rs.getLong(4);
				Long tgtOperatorID = rs.getLong(5);
				Long delegateID = rs.getLong(6);
				int delegateType = rs.getInt(7);
				String userInfo = rs.getString(8);
				// A null matcher accepts every row; the DelegateInfo is built only for the matcher
				// and is not kept.
				if (matcher != null) {
					DelegateInfo _delegate = new DelegateInfo();
					_delegate.setDelegateID(delegateID);
					_delegate.setSrcOperatorID(srcOperatorID);
					_delegate.setTgtOperatorID(tgtOperatorID);
					_delegate.setDelegateType(delegateType);
					_delegate.setNodeKey(nodeKey);
					_delegate.setObjectKey(objKey);
					_delegate.setObjectType(objType);
					_delegate.setUserInfo(userInfo);
					if (!matcher.match(_delegate)) {
						continue;
					}
				}
				put(srcOperatorID, tgtOperatorID, delegateID, delegateType, userInfo);
			}
		}
		catch (Throwable e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (_stmt != null) {
				_stmt.close();
			}
		}
	}
	/**
	 * 把所有的委托数据放入srcOperatorID到tgtOperatorID的桥中
	 * */
	private void put(Long srcOperatorID, Long tgtOperatorID, Long delegateID, int deleteType, String userInfo) {
		Island _src = islandMap.get(srcOperatorID);
		Island _tgt = islandMap.get(tgtOperatorID);
		if (_src == null) {
			_src = new Island(srcOperatorID);
			islandMap.put(srcOperatorID, _src);
		}
		if (_tgt == null) {
			_tgt = new Island(tgtOperatorID);
			islandMap.put(tgtOperatorID, _tgt);
		}
		// A second row with the same source and target adds no bridge; buildBridge only upgrades
		// an existing type 1 bridge to type 2.
		_src.buildBridge(delegateID, deleteType, _tgt, userInfo);
	}
	
	/**
	 * 把map中传递过来的数据依次与所有的委托取交集
	 * 如果map里面的数据正在被某个操作员委托出去了，那么需要把map中的这个操作员从委托数据中去掉
	 * */
	public void search(HashMap<Long, ParticipatorData> users) {
		if (!hasData) {
			return;
		}
		{
			// Every starting user is marked land before any walk begins, so cross never enters a
			// bridge between two users who are both in the map, and such a bridge never causes a
			// removal.
			ArrayList<Island> pres = new ArrayList<Island>();
			for (Long userid : users.keySet()) {
				Island island = islandMap.get(userid);
				if (island != null) {
					pres.add(island);
					island.setLand(true);
				}
			}
			// 把map中的人依次加入到委托中，看是否有效
			for (Island island : pres) {
				// A fresh empty prepath makes each reached island's path start with the bridge
				// that leaves this user.
				island.load(new ArrayList<Bridge>());
				// chosen ends false only when a bridge of type 2 led to an island that this walk
				// newly crossed.
				if (!island.isChosen()) {
					users.remove(island.getID());
				}
			}
		}
		{
			// 被选中且不在初始map中的操作员，作为委托的目标加入map
			for (Island _island : islandMap.values()) {
				if (_island.isChosen() && !_island.isLand()) {
					//_island被桥到达过，所以_island.getPath()至少有一条桥
					ParticipatorData _part = new ParticipatorData(_island.getID());
					// The first bridge is the hop out of the starting user, not the last hop in:
					// for 1->2->3, the entry for 3 gets the delegation ID, type and user info of
					// 1->2 and source 1.
					Bridge _delegate = _island.getPath().get(0); 
					_part.setDelegateID(_delegate.getID());
					_part.setSrcUserID(_delegate.getSrc().getID());
					_part.setPath(_island.getPath());
					_part.setDeleteType(_delegate.getType());
					_part.setUserInfo(_delegate.getUserInfo());
					users.put(_island.getID(), _part);
				}
			}
		}
	}
	
	/**
	 * 查找原始操作员的委托目标，没有时返回原始操作员本身
	 * @param operatorID 原始操作员ID
	 * */
	public ParticipatorData search(Long operatorID) {//原有操作员
		if (hasData) {
			Island island = islandMap.get(operatorID);
			if (island != null) {
				island.setLand(true);
				// An operator with no island starts no walk, so nothing is chosen and the fallback
				// below is returned.
				island.load(new ArrayList<Bridge>());
			}
			// Returns only the first chosen, non-starting island in id order; all islands are
			// cleared before it returns.
			for (Island _island : islandMap.values()) {
				if (_island.isChosen() && !_island.isLand()) {// 有后继
					ParticipatorData _part = new ParticipatorData(_island.getID());
					Bridge _delegate = _island.getPath().get(0); // 第一个桥（a->b）
					_part.setDelegateID(_delegate.getID());
					_part.setSrcUserID(_delegate.getSrc().getID());
					_part.setPath(_island.getPath());
					_part.setDeleteType(_delegate.getType());
					_part.setUserInfo(_delegate.getUserInfo());
					for (Island _other : islandMap.values()) {
						_other.clear();
					}
					return _part;
				}
				_island.clear();
			}
		}
		// Also the result when nothing was read, with delegateID -1, deleteType -1 and a null
		// path.
		ParticipatorData _part = new ParticipatorData(operatorID);
		return _part;
	}
	
	/**
	 * 读取所有当前有效的委托数据行，供updateDelegateData使用
	 * @param dbManager
	 * @throws Throwable
	 */
	public void load(IDBManager dbManager) throws Throwable {
		StringBuilder _dbString = new StringBuilder();
		_dbString.append("select ");
		_dbString.append("ObjectType,");
		_dbString.append("ObjectKey,");
		_dbString.append("NodeKey,");
		_dbString.append("SrcOperatorID,");
		_dbString.append("TgtOperatorID,");
		_dbString.append("DelegateID,");
		_dbString.append("DelegateType,");
		_dbString.append("UserInfo");
		_dbString.append(" from WF_Delegate where ");
		_dbString.append(" StartTime<? and (AlwaysValid=1 or EndTime>? )");
		_dbString.append(" and Enable=1");
		String _sql = _dbString.toString();
		
		Timestamp _now = new Timestamp(Calendar.getInstance().getTime().getTime());
		PSArgs _pS = new PSArgs();
		_pS.addTimestampArg(_now);
		_pS.addTimestampArg(_now);
		
		PreparedStatement _stmt = null;
		ResultSet rs = null;
		try {
			_stmt = dbManager.preparedQueryStatement(_sql);
			rs = dbManager.executeQuery(_stmt, _sql, _pS);
			while (rs.next()) {		
				hasData = true;
				DelegateInfo _dinfo = new DelegateInfo();
				_dinfo.setObjectType(rs.getInt(1));
				_dinfo.setObjectKey(rs.getString(2));
				_dinfo.setNodeKey(rs.getString(3));
				_dinfo.setSrcOperatorID(rs.getLong(4));
				_dinfo.setTgtOperatorID(rs.getLong(5));
				_dinfo.setDelegateID(rs.getLong(6));
				_dinfo.setDelegateType(rs.getInt(7));
				_dinfo.setUserInfo(rs.getString(8));
				// No matcher runs here; filtering waits until updateDelegateData.
				alllands.add(_dinfo);
			}
		}
		catch (Throwable e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (_stmt != null) {
				_stmt.close();
			}
		}
	}
	
	/**
	 * load must run first, otherwise the cache is empty and the graph ends up empty. Clearing
	 * islandMap drops all island state, so one load can be reused with a different matcher without
	 * querying again.
	 */
	public void updateDelegateData(IDelegateMatcher matcher) throws Throwable {
		islandMap.clear();
		for (DelegateInfo _delegate : alllands) {
			if (matcher != null) {
				if (!matcher.match(_delegate)) {
					continue;
				}
			}
			put(_delegate.getSrcOperatorID(), _delegate.getTgtOperatorID(), _delegate.getDelegateID(),
					_delegate.getDelegateType(), _delegate.getUserInfo());
		}
	}
}
