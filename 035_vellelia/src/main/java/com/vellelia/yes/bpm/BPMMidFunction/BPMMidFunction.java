package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.parser.BaseFunImplCluster;

import java.util.ArrayList;
import java.util.List;

/**
 * BPM中间层公式函数集合
 */
public class BPMMidFunction extends BaseFunImplCluster {
	
    /**
     * The formula parser gets one row per function, pairing the formula name from getFunctionName
     * with the object that evaluates it. A new table and new function objects are built on each
     * call.
     */
    @Override
	public Object[][] getImplTable() {
    	List<MidBaseFunction> tempList = new ArrayList<MidBaseFunction>();
    	tempList.add(new ClusterFunction01(this));
    	tempList.add(new ClusterFunction02(this));
    	tempList.add(new ClusterFunction03(this));
        tempList.add(new ClusterFunction04(this));
        tempList.add(new ClusterFunction05(this));
        tempList.add(new ClusterFunction06(this));
        tempList.add(new ClusterFunction07(this));
        tempList.add(new ClusterFunction08(this));
        tempList.add(new ClusterFunction09(this));
        tempList.add(new ClusterFunction10(this));
        tempList.add(new ClusterFunction11(this));
        tempList.add(new ClusterFunction12(this));
        tempList.add(new ClusterFunction13(this));
        tempList.add(new MapSubInstanceFunction(this));
        tempList.add(new ClusterFunction15(this));
        tempList.add(new LogDataProcessFunction(this));
        tempList.add(new ClusterFunction17(this));
        tempList.add(new ClusterFunction18(this));
        tempList.add(new ClusterFunction19(this));
        tempList.add(new ClusterFunction20(this));
        tempList.add(new ClusterFunction21(this));
        tempList.add(new ClusterFunction22(this));
        tempList.add(new ClusterFunction23(this));
        tempList.add(new ClusterFunction24(this));

        // Registered under the formula name getPriorOperators, not the class name.
        tempList.add(new PriorOperatorsApproved(this));
        int size = tempList.size();
        Object[][] obj = new Object[size][];
        for (int i = 0; i < size; i++) {
            MidBaseFunction func = tempList.get(i);
            // Row layout is {formula name, implementation}.
            obj[i] = new Object[]{func.getFunctionName(), func};
        }
        return obj;
    }

}
