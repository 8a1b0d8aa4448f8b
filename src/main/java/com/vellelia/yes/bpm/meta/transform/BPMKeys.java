/*
 * Named string keys gathered as shared constants. Each key's text is the literal on its line,
 * which does not always match the constant's name.
 */
package com.vellelia.yes.bpm.meta.transform;

public class BPMKeys {
	public final static String SaveBPMMap_KEY = "SaveBPMMap";
	/**
	 * The key's text is "BPM", not "LoadBPM", so any lookup must match this value.
	 */
	public final static String LoadBPM_KEY = "BPM";
	public final static String STATE_MACHINE = "StateMachine";
	public final static String RETREAT_CAPTION = "RetreatCaption";
	public final static String WORKITEM_INFO = "WorkitemInfo";
	public final static String LOAD_WORKITEM_INFO = "LoadWorkitemInfo";
	public final static String REGISTER_ATTACHMENT = "RegisterAttachment";
	public final static String CHOOSE_ROLLBACK = "ChooseRollback";
}
