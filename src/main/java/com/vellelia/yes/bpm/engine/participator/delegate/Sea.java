/*
 * Builds a graph of delegations from WF_Delegate rows active at the current time and uses it to
 * swap workitem participators for the operators they delegate to. Rows are filtered against the
 * current process key, node key or data object key, or by a pluggable check. init reads and
 * filters in one pass. Alternatively, load caches every row and updateDelegateData filters them
 * per workitem, rebuilds the islands, runs search and adds or deletes participator records to
 * match. The shared islandMap and hasData carry state from the loading calls into search.
 */
package com.vellelia.yes.bpm.engine.participator.delegate;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.gop.bpm.participator.delegate.Bridge;
import com.vellelia.yes.gop.bpm.participator.delegate.DelegateInfo;
import com.vellelia.yes.gop.bpm.participator.delegate.Island;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.dev.IDelegateCheck;
import com.vellelia.yigo.bpm.dev.Spoon;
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
	 * Set true as soon as the query returns any row, even if every row is then filtered out; both
	 * search methods return early while it is false.
	 */
	private boolean hasData = false;
	/**
	 * One Island per operator ID seen as source or target of a kept row; a TreeMap, so values
	 * iterate in ascending operator ID order, which decides the first match in search(Long).
	 */
	private TreeMap<Long, Island> islandMap = new TreeMap<Long, Island>();
	/**
	 * Every active row read by load, unfiltered; updateDelegateData filters it again for each
	 * workitem.
	 */
	private List<DelegateInfo> alllands = new ArrayList<DelegateInfo>();

	public void init(BPMContext context) throws Throwable {
		String procDefKey = context.getActiveNode().getVirtualInstance().getDefinationKey();
		String nodeKey = context.getActiveNode().getKey();
		String voucherKey = context.getDataObjectKey();

		IDBManager dBManager = context.getDBManager();

		// Keeps enabled rows that have started and are either always valid or not yet ended; both
		// placeholders get the same current timestamp.
		String sql = "select ObjectType,ObjectKey,NodeKey,SrcOperatorID,TgtOperatorID,DelegateID,DelegateType from WF_Delegate where  StartTime<? and (AlwaysValid=1 or EndTime>? ) and Enable=1";

		Timestamp cTime = new Timestamp(Calendar.getInstance().getTime().getTime());

		PSArgs args = new PSArgs();
		args.addTimestampArg(cTime);
		args.addTimestampArg(cTime);

		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			preparedStatement = dBManager.preparedQueryStatement(sql);
			rs = dBManager.executeQuery(preparedStatement, sql, args);
			while (rs.next()) {
				this.hasData = true;

				int objectType = rs.getInt(1);// objectType
				String objectKey = rs.getString(2);// objectKey
				String activityKey = rs.getString(3);// nodeKey
				Long srcOprerateID = rs.getLong(4);// srcOperatorID
				Long tgtOprerateID = rs.getLong(5);// tgtOperatorID
				Long delegateID = rs.getLong(6);// delegateID
				int delegateType = rs.getInt(7);// delegateType

				// Type 2 needs the process key to match, type 3 also the node key, type 4 the data
				// object key, all ignoring case; type 5 goes to the check; any other type is kept
				// without filtering.
				if (objectType == 2) {
					if (!procDefKey.equalsIgnoreCase(objectKey))
						continue;
				} else if (objectType == 3) {
					if ((!procDefKey.equalsIgnoreCase(objectKey)) || (!nodeKey.equalsIgnoreCase(activityKey)))
						continue;
				} else if (objectType == 4) {
					if (!voucherKey.equalsIgnoreCase(objectKey))
						continue;
				} else if (objectType == 5) {
					// A type 5 row is kept only if a check exists, returns true and marks the
					// spoon; with no check, checkResult stays false and the row is skipped. No
					// workitem exists here, so -1 is passed as its ID.
					boolean checkResult = false;

					Spoon spoon = new Spoon();
					IDelegateCheck check = BPMUtil.getDelegateCheck(context.getVE(), "");
					if (check != null) {
						DelegateInfo info = new DelegateInfo();
						info.setDelegateID(delegateID);
						info.setSrcOperatorID(srcOprerateID);
						info.setTgtOperatorID(tgtOprerateID);
						info.setDelegateType(delegateType);
						info.setNodeKey(activityKey);
						info.setObjectKey(objectKey);
						info.setObjectType(objectType);
						checkResult = check.doCheck(context, -1L, info, spoon);
					}

					if ((!spoon.isMarked()) || (!checkResult))
						continue;
				}
				put(srcOprerateID, tgtOprerateID, delegateID, delegateType);
			}
		} catch (Throwable e) {
			if (rs != null) {
				rs.close();
			}
			if (preparedStatement != null) {
				preparedStatement.close();
			}
			throw e;
		}
		if (rs != null) {
			rs.close();
		}
		if (preparedStatement != null)
			preparedStatement.close();
	}

	/**
	 * Creates an island for each end on first sight, so an operator named in several rows shares
	 * one Island, then adds a bridge from source to target carrying the delegate ID and type.
	 */
	private void put(Long srcOprerateID, Long tgtOprerateID, Long delegateID, int delegateType) {
		Island srcIsland = this.islandMap.get(srcOprerateID);
		Island tgtIsland = this.islandMap.get(tgtOprerateID);

		if (srcIsland == null) {
			srcIsland = new Island(srcOprerateID);
			this.islandMap.put(srcOprerateID, srcIsland);
		}
		if (tgtIsland == null) {
			tgtIsland = new Island(tgtOprerateID);
			this.islandMap.put(tgtOprerateID, tgtIsland);
		}

		srcIsland.buildBridge(delegateID, delegateType, tgtIsland, "");
	}

	/**
	 * Edits operatorMap in place: participators whose island is not chosen after loading are
	 * removed, and every chosen island outside the original participators is added. Participators
	 * with no island are left as they are.
	 */
	public void search(HashMap<Long, ParticipatorData> operatorMap) {
		if (!this.hasData) {
			return;
		}

		ArrayList<Island> iList = new ArrayList<Island>();
		for (Long operatorID : operatorMap.keySet()) {
			Island island = this.islandMap.get(operatorID);
			if (island != null) {
				iList.add(island);
				island.setLand(true);
			}
		}
		// Every land flag is set in the loop above before the first load runs here.
		for (Island landIsland : iList) {
			landIsland.load(new ArrayList<>());
			if (!landIsland.isChosen()) {
				operatorMap.remove(landIsland.getID());
			}
		}
		for (Island island_ : this.islandMap.values()) {
			if ((island_.isChosen()) && (!island_.isLand())) {
				ParticipatorData data = new ParticipatorData(island_.getID());
				// The new entry takes its delegate ID and source user from the first bridge of its
				// path.
				Bridge bridge = island_.getPath().get(0);
				data.setDelegateID(bridge.getID());
				data.setSrcUserID(bridge.getSrc().getID());
				data.setPath(island_.getPath());
				operatorMap.put(island_.getID(), data);
			}
		}
	}

	/**
	 * Single-operator form: it returns the first chosen island that is not the original
	 * participator, or the operator unchanged when there is none. All islands are cleared before
	 * it returns.
	 */
	public ParticipatorData search(Long landOperatorID) {
		// Without rows the operator is returned unchanged.
		if (!this.hasData) {
			return new ParticipatorData(landOperatorID);
		}
		
		Island landIsland = this.islandMap.get(landOperatorID);
		if (landIsland != null) {
			landIsland.setLand(true);
			landIsland.load(new ArrayList<>());
		}

		// Islands before the match are cleared one by one below; on a match every island is
		// cleared, so no flags carry over to the next call.
		for (Island island : this.islandMap.values()) {
			if ((island.isChosen()) && (!island.isLand())) {
				ParticipatorData pd = new ParticipatorData(island.getID());
				Bridge bridge = island.getPath().get(0);
				pd.setDelegateID(bridge.getID());
				pd.setSrcUserID(bridge.getSrc().getID());
				pd.setPath(island.getPath());
				for (Island other : this.islandMap.values()) {
					other.clear();
				}
				return pd;
			}
			island.clear();
		}

		return new ParticipatorData(landOperatorID);
	}

	/**
	 * Runs the same query as init but stores each row as a DelegateInfo; alllands is appended to,
	 * so calling load twice keeps both sets of rows.
	 */
	public void load(BPMContext context) throws Throwable {
		IDBManager dBManager = context.getDBManager();
		String sql = "select ObjectType,ObjectKey,NodeKey,SrcOperatorID,TgtOperatorID,DelegateID,DelegateType from WF_Delegate where  StartTime<? and (AlwaysValid=1 or EndTime>? ) and Enable=1";
		Timestamp cTime = new Timestamp(Calendar.getInstance().getTime().getTime());

		PSArgs args = new PSArgs();

		args.addTimestampArg(cTime);
		args.addTimestampArg(cTime);
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			preparedStatement = dBManager.preparedQueryStatement(sql);
			rs = dBManager.executeQuery(preparedStatement, sql, args);
			while (rs.next()) {
				this.hasData = true;
				DelegateInfo info = new DelegateInfo();
				info.setObjectType(rs.getInt(1));
				info.setObjectKey(rs.getString(2));
				info.setNodeKey(rs.getString(3));
				info.setSrcOperatorID(Long.valueOf(rs.getLong(4)));
				info.setTgtOperatorID(Long.valueOf(rs.getLong(5)));
				info.setDelegateID(Long.valueOf(rs.getLong(6)));
				info.setDelegateType(rs.getInt(7));
				this.alllands.add(info);
			}
		} catch (Throwable e) {
			if (rs != null) {
				rs.close();
			}
			if (preparedStatement != null) {
				preparedStatement.close();
			}
			throw e;
		}

		if (rs != null) {
			rs.close();
		}
		if (preparedStatement != null)
			preparedStatement.close();
	}

	/**
	 * Works on the rows cached by load; the filters match init's but use the workitem's own node
	 * key.
	 */
	public void updateDelegateData(BPMContext context, BPMInstance instance, Workitem workitem) throws Throwable {
		long workitemID = workitem.getWorkItemID();
		String procDefKey = instance.getInstanceData().getInstance().getData().getProcessKey();
		String nodeKey = instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemID).getNodeKey();
		String voucherKey = context.getDataObjectKey();

		// Islands from an earlier workitem would otherwise stay in the graph.
		this.islandMap.clear();
		for (DelegateInfo info : this.alllands) {
			if (info.getObjectType() == 2) {
				if (!procDefKey.equalsIgnoreCase(info.getObjectKey()))
					continue;
			} else if (info.getObjectType() == 3) {
				if ((!procDefKey.equalsIgnoreCase(info.getObjectKey())) || (!nodeKey.equalsIgnoreCase(info.getNodeKey())))
					continue;
			} else if (info.getObjectType() == 4) {
				if (!voucherKey.equalsIgnoreCase(info.getObjectKey()))
					continue;
			} else if (info.getObjectType() == 5) {
				boolean checkResult = false;
				Spoon spoon = new Spoon();
				IDelegateCheck check = BPMUtil.getDelegateCheck(context.getVE(), "");
				if (check != null) {
					// Unlike init, the real workitem ID reaches the check.
					checkResult = check.doCheck(context, workitemID, info, spoon);
				}
				if ((!spoon.isMarked()) || (!checkResult))
					continue;
			}
			put(info.getSrcOperatorID(), info.getTgtOperatorID(), info.getDelegateID(), info.getDelegateType());
		}

		// Its result is unused; the call comes before the participator list is read below.
		instance.getInstanceData().getWorkitemData().getWorkitemData(context, workitemID);
		HashMap<Long, ParticipatorData> participatorDataMap = new HashMap<Long, ParticipatorData>();
		for (RParticipator p : instance.getInstanceData().getWorkitemData().getParticipatorData(workitemID)) {
			// A participator whose source operator ID is positive is searched from that source
			// operator instead of its own operator ID.
			long operatorID_ = p.getSrcOperatorID() > 0L ? p.getSrcOperatorID() : p.getOperatorID();
			participatorDataMap.put(operatorID_, new ParticipatorData(operatorID_));
		}
		search(participatorDataMap);
		// The existing list is read again and its operator IDs become the set of records still to
		// be accounted for.
		ArrayList<RParticipator> oldParticipators = instance.getInstanceData().getWorkitemData().getParticipatorData(workitemID);
		ArrayList<Long> oldParticipatorAllsIds = new ArrayList<Long>();
		for (RParticipator data : oldParticipators) {
			oldParticipatorAllsIds.add(data.getOperatorID());
		}
		// Operators already present are struck from the old list and the rest are added as visible
		// records; anything left is deleted below. For example, old A and B with result A and C
		// gives C added and B deleted.
		for (ParticipatorData data : participatorDataMap.values()) {
			if (oldParticipatorAllsIds.contains(data.getOperatorID())) {
				oldParticipatorAllsIds.remove(data.getOperatorID());
			} else {
				RParticipator newPaticipator = new RParticipator(Long.valueOf(workitemID), data);
				newPaticipator.setVisible(1);
				instance.getInstanceData().getWorkitemData().addNewParticipatorData(newPaticipator);
			}
		}
		for (Long operatorID_ : oldParticipatorAllsIds) {
			instance.getInstanceData().getWorkitemData().deleteParticipatorData(Long.valueOf(workitemID), operatorID_);
		}
	}
}
