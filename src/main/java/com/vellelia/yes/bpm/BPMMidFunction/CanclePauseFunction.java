/*
 * Script function CanclePause that cancels the pause of the process instance whose ID is the first
 * argument, returning true once the cancel call completes.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.CanclePauseBPM;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IExecutor;

final class CanclePauseFunction extends NamedMidFunction{
 
	public final Object evalImpl(String s, DefaultContext context, Object objects[], IExecutor executor)
	        throws Throwable
	    {
	        // The first argument is required; it is converted to a Long before being passed to
	        // CanclePauseBPM.
	        Long processInstanceId=TypeConvertor.toLong(objects[0]);
	        CanclePauseBPM canclePause=new CanclePauseBPM();
	        canclePause.cancle(context, processInstanceId);
	        return true;
	    }
	    public final String getFunctionName()
	    {
	        return "CanclePause";
	    }  ;
	         
}
