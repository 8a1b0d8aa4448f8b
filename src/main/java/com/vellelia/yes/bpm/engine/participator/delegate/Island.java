package com.vellelia.yes.bpm.engine.participator.delegate;

import java.util.ArrayList;

/**
 * Node of the delegation graph. Call clear() between searches, because search and chosen stay set
 * after a walk. clear() also starts a new path list for the next walk.
 */
public class Island {
	private Long ID = null;
	private boolean land = false;// 土壤标识符，实际指示是否终点
	private boolean search = false;// 搜索标识
	private ArrayList<Bridge> bridgeList = new ArrayList<Bridge>();
	private ArrayList<Bridge> path = new ArrayList<Bridge>();// 可到达标识的路径
	private boolean chosen = false;// 可作为终点的标识
	
	public Island(Long id) {
		setID(id);
	}
	
	/**
	 * Keeps at most one bridge per target island, matched by reference; a later call for the same
	 * target only upgrades a type 1 bridge to type 2.
	 */
	public void buildBridge(Long bridgeID, int type, Island tgt) {
		for (Bridge tmpBridge : bridgeList) {
			if (tmpBridge.getTgt() == tgt) {
				// 已有同目标的桥时，类型2优先于类型1
				if (tmpBridge.getType() == 1 && type == 2) {
					tmpBridge.setID(bridgeID);
					tmpBridge.setType(type);
				}
				return;
			}
		}
		Bridge bridge = new Bridge();
		bridge.setID(bridgeID);
		bridge.setSrc(this);
		bridge.setTgt(tgt);
		bridge.setType(type);
		bridgeList.add(bridge);
	}
	
	/**
	 * Starts a depth-first walk from this island, which marks itself as visited before the walk.
	 * The island loses chosen when a type 2 bridge leads to a newly reached island.
	 */
	public void load(ArrayList<Bridge> list) {
		search = true;
		setChosen(true);
		for (Bridge bridge : bridgeList) {
			Island island = bridge.getTgt();
			if (island.cross(bridge, list)) {
				if (bridge.getType() == 2) {
					setChosen(false);
				}
			}
		}
	}
	
	/**
	 * Returns false for islands that are terminal or were visited before. The shared list is
	 * trimmed on return, so each island's path holds only its own route from the start.
	 */
	public boolean cross(Bridge enter, ArrayList<Bridge> list) {
		if (this.land) {// 已经是终点了，不应再经过任何桥梁
			return false;
		}
		if (this.search) {// 已经与起点相联，不应再与起点相联
			return false;
		}
		this.search = true;
		list.add(enter);
		path.addAll(list);
		setChosen(true);
		for (Bridge bridge : bridgeList) {
			Island island = bridge.getTgt();
			if (island.cross(bridge, list)) {
				if (bridge.getType() == 2) {
					setChosen(false);
				}
			}
		}
		list.remove(list.size() - 1);
		return true;
	}
	
	public boolean isLand() {
		return this.land;
	}
	
	public void setLand(boolean land) {
		this.land = land;
	}
	
	public boolean isChosen() {
		return this.chosen;
	}
	
	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}
	
	public Long getID() {
		return ID;
	}

	public void setID(Long id) {
		this.ID = id;
	}

	public ArrayList<Bridge> getPath() {
		return this.path;
	}
	
	public void clear() {
		this.path = new ArrayList<Bridge>();
		this.chosen = false;
		this.land = false;
		this.search = false;
	}
	
}
