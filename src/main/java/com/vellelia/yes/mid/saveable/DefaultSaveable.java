/*
 * Gives every saveable a shared save(): it casts the subclass's context to DefaultContext and runs
 * saveImpl. On an Exception it prints the stack trace, rolls back that context's database manager
 * and rethrows.
 */
package com.vellelia.yes.mid.saveable;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

public abstract class DefaultSaveable implements ISaveable
{

	@Override
	public boolean save()
	    throws Throwable
	{
		DefaultContext context = (DefaultContext) this.getContext();
		try
        {
			return this.saveImpl(context);
        }
		catch (Exception e)
        {
            e.printStackTrace();
            context.getDBManager().rollback();
	        throw e;
        }
	}

	public abstract boolean saveImpl(DefaultContext context) throws Throwable;

	public abstract IServiceContext getContext();

}
