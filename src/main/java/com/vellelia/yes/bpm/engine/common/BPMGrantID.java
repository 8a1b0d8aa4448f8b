/*
 * Hands out new workitem, instance and delegation IDs. Each type constant selects one of three
 * static Seed objects, whose applyID draws the next value in the given context. applyID is
 * synchronized on the class, so callers take turns across all three seeds. Any other type yields
 * 1.
 */
package com.vellelia.yes.bpm.engine.common;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.Seed;

public class BPMGrantID {
	
	//授权表的序列表号
	public final static int WORKITEMID =1; //任务
	public final static int INSTANCEID =2; //实例
	public final static int DELEGATEID =3; //委托
	
	private static final Seed WorkitemIDSeed=new Seed(WORKITEMID, "WORKITEMID");
	private static final Seed InstanceSeed=new Seed(INSTANCEID, "INSTANCEID");
	private static final Seed DelegateSeed=new Seed(DELEGATEID, "DELEGATEID");
	
	public synchronized static Long applyID(DefaultContext _context, int _type) throws Throwable {
		switch (_type) {
		case WORKITEMID:
			return WorkitemIDSeed.applyID(_context);
		case INSTANCEID:
			return InstanceSeed.applyID(_context);
		case DELEGATEID:
			return DelegateSeed.applyID(_context);
		default:
			return 1l;
		}
	}	

}
