/*
 * Holds a GraphBoard's current interaction state and one shared instance of each kind of state.
 * Each state is built once with this delegate and is swapped in through setCurrentState. The
 * current state starts as the normal state. A separate operation type is stored alongside and is
 * not changed by state switches.
 */
package com.vellelia.yes.dev.graph.base;

import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.state.AddNodeState;
import com.vellelia.yes.dev.graph.base.state.AddRelationState;
import com.vellelia.yes.dev.graph.base.state.BindNodeRelationState;
import com.vellelia.yes.dev.graph.base.state.IOptState;
import com.vellelia.yes.dev.graph.base.state.MoveState;
import com.vellelia.yes.dev.graph.base.state.NormalState;
import com.vellelia.yes.dev.graph.base.state.RelationState;
import com.vellelia.yes.dev.graph.base.type.EOptType;

public class OptDelegate {
	private GraphBoard graphBoard = null;
	private IOptState currentState = null;
	private IOptState moveState = null;
	private IOptState normalState = null;
	private RelationState relationState = null;
	private AddNodeState addNodeState = null;
	private AddRelationState addRelationState = null;
	private BindNodeRelationState bindNodeRelationState = null;
	private EOptType optType = EOptType.None;

	public OptDelegate(GraphBoard graphBoard) {
		// The board is assigned before init, so it is already set when the states are built with
		// this delegate.
		this.graphBoard = graphBoard;
		this.init();
	}

	private void init() {
		this.normalState = new NormalState(this);
		this.moveState = new MoveState(this);
		this.relationState = new RelationState(this);
		this.addNodeState = new AddNodeState(this);
		this.bindNodeRelationState = new BindNodeRelationState(this);
		this.addRelationState = new AddRelationState(this);
		this.currentState = this.normalState;
	}

	public GraphBoard getGraphBoard() {
		return this.graphBoard;
	}

	public IOptState getCurrentState() {
		return this.currentState;
	}

	public void setCurrentState(IOptState currentState) {
		this.currentState = currentState;
	}

	public IOptState getMoveState() {
		return this.moveState;
	}

	/**
	 * This getter sets the flag on the single shared instance and returns that instance, so a
	 * later call overwrites what an earlier caller set.
	 */
	public RelationState getRelationState(boolean relationToSelf) {
		this.relationState.setRelationToSelf(relationToSelf);
		return this.relationState;
	}

	/**
	 * The same shared-instance rule applies here: the bind state holds the key from the latest
	 * call.
	 */
	public IOptState getBindNodeRelationState(String statePara) {
		this.bindNodeRelationState.setBindNodeRelationKey(statePara);
		return this.bindNodeRelationState;
	}

	public IOptState getNormalState() {
		return this.normalState;
	}

	public AddNodeState getAddNodeState() {
		return this.addNodeState;
	}

	public IOptState getAddRelationState() {
		return this.addRelationState;
	}

	public void setOptType(EOptType optType) {
		this.optType = optType;
	}

	public EOptType getOptType() {
		return this.optType;
	}
}
