/*
 * A participator that already holds its operator IDs and resolves to them directly, ignoring the
 * context and participator passed to process. IDs are added through add or supplied to the
 * constructor, which stores the given list itself rather than a copy.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public class OperatorPP extends Participator implements IProcess {

	private ArrayList<Long> operatorList = new ArrayList<Long>();
	
	public OperatorPP() {
		
	}
	
	public OperatorPP(ArrayList<Long> _operatorList) {
		operatorList = _operatorList;
	}
	
	public ArrayList<Long> process(DefaultContext _context, Participator _participator) throws Throwable {
		
		return operatorList;
	}
	
	public void add(Long oid) {
		operatorList.add(oid);
	}

	public String getTagName() {
		return null;
	}

	public AbstractMetaObject clone() {
		
		return null;
	}

	public AbstractMetaObject newInstance() {
		return null;
	}

}
