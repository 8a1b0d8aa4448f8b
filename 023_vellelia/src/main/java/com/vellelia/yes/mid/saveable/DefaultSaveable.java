/*
 * Runs a subclass's saveImpl with the context from getContext; on an Exception it prints the
 * trace, rolls back that context's database manager and rethrows.
 */
package com.vellelia.yes.mid.saveable;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

public abstract class DefaultSaveable implements ISaveable{
	
	@Override
    public boolean save() throws Throwable {
	    DefaultContext _context = (DefaultContext)getContext();
	    try {
	    	return saveImpl(_context);
	    } 
	    catch (Exception e) {
	    	e.printStackTrace();
	    	_context.getDBManager().rollback();
	    	throw e;
	    }
    }
	
	public abstract IServiceContext getContext();
	
	public abstract boolean saveImpl(DefaultContext context) throws Throwable;
}
