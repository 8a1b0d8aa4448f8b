/*
 * Groups the data a node takes in and the data it gives out as two optional children, a
 * MetaDataInput and a MetaDataOutput. createChildMetaObject fills whichever slot matches the tag,
 * comparing without case. getChildMetaObjects reports both slots in input-then-output order. clone
 * gives the copy a clone of each child that is present and leaves absent ones null.
 */
package com.vellelia.yigo.meta.bpm.process.data;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataInput;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataOutput;

import java.util.LinkedList;

/**
 * The data a node takes in and gives out.
 */
public class MetaDataSpecification extends AbstractMetaObject {

	public static final String TAG_NAME = "DataSpecification";

	private MetaDataInput dataInput = null;

	private MetaDataOutput dataOutput = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataSpecification();
	}

	public MetaDataInput getDataInput() {
		return dataInput;
	}

	public void setDataInput(MetaDataInput dataInput) {
		this.dataInput = dataInput;
	}

	public MetaDataOutput getDataOutput() {
		return dataOutput;
	}

	public void setDataOutput(MetaDataOutput dataOutput) {
		this.dataOutput = dataOutput;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Both slots are always added, so the list gets two entries even when one or both are
		// null.
		list.add(dataInput);
		list.add(dataOutput);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Input is tested first, and a repeated tag replaces the child read before it.
		if (tagName.equalsIgnoreCase(MetaDataInput.TAG_NAME)) {
			dataInput = new MetaDataInput();
			return dataInput;
		}
		if (tagName.equalsIgnoreCase(MetaDataOutput.TAG_NAME)) {
			dataOutput = new MetaDataOutput();
			return dataOutput;
		}
		// Tags matching neither child return null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataSpecification newObject = (MetaDataSpecification) newInstance();
		newObject.dataInput = dataInput == null ? null : (MetaDataInput) dataInput.clone();
		newObject.dataOutput = dataOutput == null ? null : (MetaDataOutput) dataOutput.clone();
		return newObject;
	}
}
