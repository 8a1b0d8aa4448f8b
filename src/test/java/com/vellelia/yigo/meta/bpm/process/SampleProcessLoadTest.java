/*
 * Loads the sample solution's BPM metadata and checks the process graph built from it.
 * scanSampleProject builds a resolver over the folder that holds Solution.xml and runs the BPM
 * reference scan for project "basic" into the bpm field. loadSampleProcess must run after that
 * scan, because it reads the "CustomerApproval_V1" profile the scan registered, parses that
 * profile's resource into a MetaProcess and attaches the result back to the profile. The tests
 * check nodes and transitions, the form binding and deploy version, the lock flag surviving a DOM
 * save and load, and the predecessor lists.
 */
package com.vellelia.yigo.meta.bpm.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaNodeAction;
import com.vellelia.yigo.common.def.BPMLockType;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.node.NodeType;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Scans the BPM references of the sample solution's project (solutions/sample/basic: BPM.xml and
 * BPM/CustomerApproval.xml, beside the Customer form) as the meta factory does, then reads the
 * process of the profile found and finds its nodes and transitions.
 */
public class SampleProcessLoadTest {

	/**
	 * Filled by the reference scan. JUnit Jupiter creates a new test class instance for each test
	 * method by default, so no test sees another test's profiles.
	 */
	private final MetaBPM bpm = new MetaBPM();

	/**
	 * Null until scanSampleProject runs; loadSampleProcess then reuses it to read the profile's
	 * resource.
	 */
	private IMetaResolver resolver;

	private void scanSampleProject() throws Throwable {
		// The solution root is the parent folder of Solution.xml as found on the test classpath;
		// going through toURI turns the resource URL into a file path.
		String path = new File(SampleProcessLoadTest.class.getClassLoader().getResource("solutions/sample/Solution.xml")
				.toURI()).getParent();
		resolver = new DefaultMetaResolverFactory(path).newMetaResolver("");
		MetaProject project = new MetaProject();
		project.setKey("basic");
		// load() runs the scan at once. Afterwards bpm's profile map, process map collection and
		// deploy info collection hold what the project's BPM files declare, and the tests below
		// read those.
		new MetaBPMReferenceScanLoad(bpm, resolver, project, null, 1).load();
	}

	private MetaProcess loadSampleProcess() throws Throwable {
		scanSampleProject();
		// If the scan registered no profile under this key, get returns null and the next calls
		// fail with a NullPointerException.
		ProcessDefinitionProfile profile = bpm.getProfileMap().get("CustomerApproval_V1");
		MetaProcessLoad load = new MetaProcessLoad(1);
		load.load(resolver, profile.getResource());
		// Stores the parsed definition on the profile, so the returned process is the same object
		// the profile holds.
		profile.setDefination((MetaProcess) load.getRootMetaObject());
		return profile.getDefination();
	}

	@Test
	public void loadsProcessAndFindsNodesAndTransitions() throws Throwable {
		MetaProcess process = loadSampleProcess();
		assertEquals("Customer", process.getFormKey());
		// Four nodes in all, and the test reaches each by key: Begin, Apply, Decide and End.
		assertEquals(4, process.size());
		assertEquals(NodeType.BEGIN, process.get("Begin").getNodeType());
		assertEquals(NodeType.END, process.get("End").getNodeType());

		MetaUserTask apply = (MetaUserTask) process.get("Apply");
		assertEquals("Customer", apply.getFormKey());
		MetaDecision decide = (MetaDecision) process.get("Decide");
		assertEquals("Customer.Code!=''", decide.getCondition());
		// Looking the node up by key and by numeric ID must give the same object; Decide carries
		// ID 3 in the sample.
		assertSame(decide, process.getNodeByID(3));

		MetaTransitionCollection transitions = decide.getTransitionCollection();
		assertEquals(2, transitions.size());
		// Transitions keep their declared order. Index 0 is the true branch to End, and index 1 is
		// the false branch back to Apply, which closes a loop in the graph.
		MetaSequenceFlow accept = (MetaSequenceFlow) transitions.get(0);
		assertEquals("true", accept.getCondition());
		assertSame(process.get("End"), accept.getTargetNode());
		MetaSequenceFlow back = (MetaSequenceFlow) transitions.get(1);
		assertEquals("false", back.getCondition());
		assertSame(apply, back.getTargetNode());
	}

	@Test
	public void formIsBoundToTheDeployedProcess() throws Throwable {
		scanSampleProject();
		assertEquals("CustomerApproval", bpm.getMetaProcessMapCollection().getFormMapInfo("Customer").getProcessKey());
		assertEquals(Integer.valueOf(1), bpm.getMetaBPMDeployInfoCollection().get("CustomerApproval").getVersion());
	}

	@Test
	public void lockWorkitemSurvivesSaveAndLoad() throws Throwable {
		MetaUserTask apply = (MetaUserTask) loadSampleProcess().get("Apply");
		// The flag is set on the loaded node before saving, so the new empty MetaUserTask can only
		// get TRUE from the element's attributes.
		apply.setLockWorkitem(BPMLockType.TRUE);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element element = doc.createElement("UserTask");
		MetaNodeAction<MetaNode> action = new MetaNodeAction<MetaNode>();
		// save writes apply's properties onto element in a fresh DOM document, and load reads that
		// same element into a new node; both calls pass 1.
		action.save(doc, element, apply, 1);
		MetaUserTask reloaded = new MetaUserTask();
		action.load(doc, element, reloaded, 1);
		assertEquals(BPMLockType.TRUE, reloaded.getLockWorkitem());
	}

	@Test
	public void predecessorsIncludeTheWayBackFromTheDecision() throws Throwable {
		MetaProcess process = loadSampleProcess();
		MetaNode apply = process.get("Apply");
		// Apply has two predecessors, IDs 1 and 3; ID 3 is Decide, through its false branch.
		assertEquals(Arrays.asList(1, 3), process.getPreNodesById(apply.getID()));
		// Begin has no incoming transition, so getPreNodesById returns null here, not an empty
		// list.
		assertNull(process.getPreNodesById(process.get("Begin").getID()));
		// Without forks every node stays at depth 0, and every node reached from Begin is marked.
		assertEquals(0, process.get("End").getDeep());
		assertTrue(process.get("End").isMarked());
	}
}
