/*
 * Converts node kinds between the int codes 0 to 6 and the tag names Start, End, Task, Fork, Join,
 * Compensation and State, and parse and format undo each other over those seven.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

public class NodeType {
	public static final int START = 0;
	public static final String STR_START = "Start";
	public static final int END = 1;
	public static final String STR_END = "End";
	public static final int TASK = 2;
	public static final String STR_TASK = "Task";
	public static final int FORK = 3;
	public static final String STR_FORK = "Fork";
	public static final int JOIN = 4;
	public static final String STR_JOIN = "Join";
	public static final int COMPENSATION = 5;
	public static final String STR_COMPENSATION = "Compensation";
	public static final int STATE = 6;
	public static final String STR_STATE = "State";

	public static int parse(String s) {
		// Null, unknown or differently cased names keep -1: parse("join") gives -1, while
		// parse("Join") gives 4.
		int op = -1;
		if (STR_START.equals(s)) {
			op = START;
		} else if (STR_END.equals(s)) {
			op = END;
		} else if (STR_TASK.equals(s)) {
			op = TASK;
		} else if (STR_FORK.equals(s)) {
			op = FORK;
		} else if (STR_JOIN.equals(s)) {
			op = JOIN;
		} else if (STR_COMPENSATION.equals(s)) {
			op = COMPENSATION;
		} else if (STR_STATE.equals(s)) {
			op = STATE;
		}

		return op;
	}

	public static String format(int type) {
		// Codes outside 0 to 6, including the -1 from a failed parse, format to the empty string,
		// so parse(format(9)) gives -1.
		String s = "";
		switch (type) {
		case START:
			s = NodeType.STR_START;
			break;
		case END:
			s = NodeType.STR_END;
			break;
		case TASK:
			s = NodeType.STR_TASK;
			break;
		case FORK:
			s = NodeType.STR_FORK;
			break;
		case JOIN:
			s = NodeType.STR_JOIN;
			break;
		case COMPENSATION:
			s = NodeType.STR_COMPENSATION;
			break;
		case STATE:
			s = NodeType.STR_STATE;
			break;
		}
		return s;
	}
}
