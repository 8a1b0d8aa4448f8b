/*
 * Registers the BPM mid-layer formula functions by building the implementation table the base
 * cluster asks for; each entry pairs a function's own reported name with the function object
 * itself.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.parser.BaseFunImplCluster;

import java.util.ArrayList;
import java.util.List;

/**
 * BPM中间层公式函数集合
 */
public class BPMMidFunction extends BaseFunImplCluster {
	
    /**
     * Rebuilds the table on every call, so each call yields fresh function instances, and row
     * order follows the add order below.
     */
    @Override
	public Object[][] getImplTable() {
    	List<NamedMidFunction> tempList = new ArrayList<NamedMidFunction>();
        tempList.add(new ActiveInstanceIdFunction(this));
        tempList.add(new ActiveNodeCaptionFunction(this));
        tempList.add(new ActiveNodeKeyFunction(this));
        tempList.add(new ActiveWorkitemIdFunction(this));
        // Unlike most entries, this one and the next are built without a reference back to this
        // cluster.
        tempList.add(new AutoStartInstanceFunction());
        tempList.add(new CanclePauseFunction());
        tempList.add(new DisableWorkitemByNodeKeyFunction(this));
        tempList.add(new GetAuditResultFunction(this));
        tempList.add(new GetExecutorByKeyFunction(this));
        tempList.add(new GetFirstExecutorByKeyFunction(this));
        tempList.add(new GetNodeIdByKeyFunction(this));
        tempList.add(new GetNodeResultFunction(this));
        tempList.add(new GetParticipatorFunction(this));
        tempList.add(new MapSubInstanceFunction(this));
        tempList.add(new GetUserInfoFunction(this));
        tempList.add(new LogDataProcessFunction(this));
        tempList.add(new PauseInstanceFunction(this));
        tempList.add(new ReStartInstanceFunction(this));
        tempList.add(new ResumeFunction(this));
        tempList.add(new StartInstanceFunction(this));

        tempList.add(new PriorOperatorsApproved(this));
        int size = tempList.size();
        // Each row is a two-element array of name then function; duplicate names would simply
        // produce two rows.
        Object[][] obj = new Object[size][];
        for (int i = 0; i < size; i++) {
            NamedMidFunction func = tempList.get(i);
            obj[i] = new Object[]{func.getFunctionName(), func};
        }
        return obj;
    }

}
