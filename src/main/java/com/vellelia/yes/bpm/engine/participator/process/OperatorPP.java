/*
 * A participator that already holds its operator IDs and acts as its own handler, so
 * ProcessFactory returns it unchanged.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public class OperatorPP extends Participator implements IProcess{
	
	private ArrayList<Long> _operatorList = new ArrayList<Long>();
	
	public OperatorPP() {
		
	}

	/**
	 * Keeps the caller's list itself, so later add calls change that same list.
	 */
	public OperatorPP(ArrayList<Long> operatorList) {
		super();
		this._operatorList = operatorList;
	}
	
	public void add(Long _OperatorOID){
		this._operatorList.add(_OperatorOID);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public com.vellelia.yigo.meta.base.AbstractMetaObject clone() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}

	@Override
	public ArrayList<Long> process(Participator p, DefaultContext context ) throws Throwable{
		// Ignores both arguments and returns the held list instance, not a copy.
		return _operatorList;
	}
}
