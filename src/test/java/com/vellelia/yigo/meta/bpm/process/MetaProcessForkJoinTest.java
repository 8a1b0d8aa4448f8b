/*
 * Builds small processes node by node and runs doPostProcess, then checks the links it sets up.
 * Each join must be paired with its fork and count its branches, nodes get a depth, and flows
 * point at their target node objects. Nodes name their targets only by key, so the nodes can be
 * added in any order before post processing.
 */
package com.vellelia.yigo.meta.bpm.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaFork;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;

import org.junit.jupiter.api.Test;

/**
 * Post processing of a process with two parallel branches: Begin, Fork, two user tasks, Join, End.
 */
public class MetaProcessForkJoinTest {

	/**
	 * Gives the node its ID and key, adds one sequence flow per target key, adds the node to the
	 * process and returns it with its own type for later checks.
	 */
	private static <T extends MetaNode> T node(MetaProcess process, T node, int id, String key, String... targets) {
		node.setID(id);
		node.setKey(key);
		// No targets, as for End, leaves the node without outgoing flows.
		for (String target : targets) {
			MetaSequenceFlow flow = new MetaSequenceFlow();
			flow.setTargetNodeKey(target);
			node.getTransitionCollection().add(flow);
		}
		process.add(node);
		return node;
	}

	@Test
	public void joinIsPairedWithItsForkAndCountsItsBranches() throws Throwable {
		MetaProcess process = new MetaProcess();
		node(process, new MetaBegin(), 1, "Begin", "Fork");
		MetaFork fork = node(process, new MetaFork(), 2, "Fork", "A", "B");
		MetaUserTask a = node(process, new MetaUserTask(), 3, "A", "Join");
		node(process, new MetaUserTask(), 4, "B", "Join");
		MetaJoin join = node(process, new MetaJoin(), 5, "Join", "End");
		MetaEnd end = node(process, new MetaEnd(), 6, "End");

		// Runs after every node is added, since A and B name Join before it exists.
		process.doPostProcess();

		assertSame(fork, join.getFork());
		// Two flows lead into Join, from A and from B, so the count is 2.
		assertEquals(2, join.getJoinCount().intValue());
		// Branches of the fork lie one level deeper; leaving the join goes back up.
		assertEquals(1, a.getDeep());
		assertEquals(0, end.getDeep());
		// After post processing the flow from A points at the Join node object itself.
		assertSame(join, a.getTransitionCollection().get(0).getTargetNode());
		// Begin, ID 1, has no incoming flow, so no predecessors are recorded for it.
		assertNull(process.getPreNodesById(1));
	}

	@Test
	public void forkWhoseFirstBranchIsANestedForkGetsItsOwnJoin() throws Throwable {
		MetaProcess process = new MetaProcess();
		node(process, new MetaBegin(), 1, "Begin", "Outer");
		// Outer's first branch is Inner, another fork, so Inner's join must not be taken for
		// Outer's.
		MetaFork outer = node(process, new MetaFork(), 2, "Outer", "Inner", "C");
		MetaFork inner = node(process, new MetaFork(), 3, "Inner", "A", "B");
		node(process, new MetaUserTask(), 4, "A", "InnerJoin");
		node(process, new MetaUserTask(), 5, "B", "InnerJoin");
		MetaJoin innerJoin = node(process, new MetaJoin(), 6, "InnerJoin", "OuterJoin");
		node(process, new MetaUserTask(), 7, "C", "OuterJoin");
		MetaJoin outerJoin = node(process, new MetaJoin(), 8, "OuterJoin", "End");
		node(process, new MetaEnd(), 9, "End");

		process.doPostProcess();

		// Inner pairs with InnerJoin, and Outer with OuterJoin, which is reached through InnerJoin
		// and through C.
		assertSame(inner, innerJoin.getFork());
		assertSame(outer, outerJoin.getFork());
	}
}
