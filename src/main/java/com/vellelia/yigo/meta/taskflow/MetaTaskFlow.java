/*
 * Root object of a task flow file. Its three child sections are nodes, sequence flows and input
 * parameters; each is built when its tag is read and stays null until then. Key and caption are
 * plain fields. The owning project is a reference set from outside and is shared rather than
 * copied. Reading, listing and cloning all handle the same three sections.
 */
package com.vellelia.yigo.meta.taskflow;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.taskflow.node.MetaInputParas;
import com.vellelia.yigo.meta.taskflow.node.MetaNodeCollection;
import com.vellelia.yigo.meta.taskflow.node.MetaSequenceFlows;

import java.util.LinkedList;

/**
 * A task flow: its nodes, the links between them and its input parameters, and the project it
 * belongs to.
 */
public class MetaTaskFlow extends AbstractMetaObject {

	public static final String TAG_NAME = "TaskFlow";

	private String key = "";

	private String caption = "";
	/**
	 * Not a child object: getChildMetaObjects leaves it out, and clone copies the same reference.
	 */
	private MetaProject project = null;

	private MetaNodeCollection nodeCollection = null;

	private MetaSequenceFlows sequenceFlows = null;

	private MetaInputParas inputParas = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskFlow();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public MetaNodeCollection getNodeCollection() {
		return nodeCollection;
	}

	public void setNodeCollection(MetaNodeCollection nodeCollection) {
		this.nodeCollection = nodeCollection;
	}

	public MetaSequenceFlows getSequenceFlows() {
		return sequenceFlows;
	}

	public void setSequenceFlows(MetaSequenceFlows sequenceFlows) {
		this.sequenceFlows = sequenceFlows;
	}

	public MetaInputParas getInputParas() {
		return inputParas;
	}

	public void setInputParas(MetaInputParas inputParas) {
		this.inputParas = inputParas;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Sections are listed as nodes, then flows, then parameters. A section whose tag was never
		// read is added as null.
		list.add(nodeCollection);
		list.add(sequenceFlows);
		list.add(inputParas);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Each recognised tag (case ignored) makes a fresh section, replacing any earlier one, and
		// returns it. An unknown tag gives null.
		if (tagName.equalsIgnoreCase(MetaNodeCollection.TAG_NAME)) {
			nodeCollection = new MetaNodeCollection();
			return nodeCollection;
		}
		if (tagName.equalsIgnoreCase(MetaSequenceFlows.TAG_NAME)) {
			sequenceFlows = new MetaSequenceFlows();
			return sequenceFlows;
		}
		if (tagName.equalsIgnoreCase(MetaInputParas.TAG_NAME)) {
			inputParas = new MetaInputParas();
			return inputParas;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTaskFlow newObject = (MetaTaskFlow) newInstance();
		newObject.key = key;
		newObject.caption = caption;
		newObject.project = project;
		// Each section is deep-copied where present, and a null section stays null in the copy.
		newObject.nodeCollection = nodeCollection == null ? null : (MetaNodeCollection) nodeCollection.clone();
		newObject.sequenceFlows = sequenceFlows == null ? null : (MetaSequenceFlows) sequenceFlows.clone();
		newObject.inputParas = inputParas == null ? null : (MetaInputParas) inputParas.clone();
		return newObject;
	}

	public MetaProject getProject() {
		return project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}
}
