package com.vellelia.yes.bpm.meta.transform.graph;

public class TransBPMSubProcess extends TransBPMUserTask{
	public static final String TAG_NAME = "sub-process";
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return 6;
	}

	
}
