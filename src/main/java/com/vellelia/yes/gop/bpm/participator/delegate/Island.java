package com.vellelia.yes.gop.bpm.participator.delegate;

import java.util.ArrayList;

/**
 * land means the data may be changed
 * search means it has been searched from
 * chosen means it is valid after other data has been searched
 */
public class Island {
	private Long ID = null;
	private boolean land  = false;
	private boolean search = false;
	private ArrayList<Bridge> bridgeList = new ArrayList<Bridge>(); 
	private ArrayList<Bridge> path = new ArrayList<Bridge>();
	private boolean chosen = false;
	
	public Island(Long ID) {
		this.setID(ID);
	}
	
	/**
	 * Only one bridge per target is kept, so a duplicate row is dropped unless it upgrades a type
	 * 1 bridge to type 2, which takes the new ID but keeps the old userInfo.
	 */
	public void buildBridge(Long ID, int type, Island island, String userInfo) {
		for (Bridge _bridge : bridgeList) {
			if (_bridge.getTgt() == island) {
				if (_bridge.getType().intValue() == 1 && type == 2) {
					_bridge.setID(ID);
					_bridge.setType(type);
				}
				return;
			}
		}
		Bridge _bridge = new Bridge();
		_bridge.setID(ID);
		_bridge.setSrc(this);
		_bridge.setTgt(island);
		_bridge.setType(type);
		_bridge.setUserInfo(userInfo);
		bridgeList.add(_bridge);
	}
	
	/**
	 * Starts the walk from an island already in the set, so it counts as searched and chosen until
	 * a reachable type 2 bridge un-chooses it.
	 */
	public void load(ArrayList<Bridge> prepath) {
		this.search = true;
		this.setChosen(true);
		for (Bridge _bridge : bridgeList) {
			if (_bridge.getTgt().cross(_bridge, prepath)) {
				if (_bridge.getType().intValue() == 2) {
					this.setChosen(false);
				}
			}
		}
	}
	
	/**
	 * 判断桥所在岛的数据是否有效
	 * */
	public boolean cross(Bridge _bridge, ArrayList<Bridge> prepath) {
		// Islands already in the starting set stop the walk, so delegation into them is not
		// followed.
		if (this.land) {
			return false;
		}
		// The search flag stops cycles such as a to b to a from recursing forever.
		if (this.search) {
			return false;
		}
		this.search = true;
		// prepath is shared and trimmed on return, so each path holds only this island's chain.
		prepath.add(_bridge);
		path.addAll(prepath);
		this.setChosen(true);
		for (Bridge _bd : bridgeList) {
			if (_bd.getTgt().cross(_bd, prepath)) {
				if (_bd.getType().intValue() == 2) {
					this.setChosen(false);
				}
			}
		}
		prepath.remove(prepath.size() - 1);
		return true;
	}
	
	/**
	 * A land island is part of the starting set and is never reported as a new delegate.
	 */
	public boolean isLand() {
		return land;
	}
	public void setLand(boolean land) {
		this.land = land;
	}
	public boolean isChosen() {
		return chosen;
	}
	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}
	public Long getID() {
		return ID;
	}
	public void setID(Long iD) {
		ID = iD;
	}
	public ArrayList<Bridge> getPath() {
		return path;
	}
	/**
	 * Reset between lookups; bridges are kept and path starts empty for the next search (a path
	 * handed out earlier keeps its bridges).
	 */
	public void clear() {
		this.path = new ArrayList<Bridge>();
		this.chosen = false;
		this.land = false;
		this.search = false;
	}
}
