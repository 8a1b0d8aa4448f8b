/*
 * Holds one process-wide application status in static fields; setters move it between unknown,
 * initializing, pending, OK and failed, and checkState throws for every status except OK.
 */
package com.vellelia.yes.mid.base;

public class YigoAppState {
	
	private static int state = 0;
	
	public static final int UNKNOWN = 0;
	
	public static final int FAIL = -1;
	
	public static final int INITING = 10;
	
	public static final int PENDING = 100;
	
	public static final int OK = 200;
	
	public static Throwable err;
	
	/**
	 * Stores the cause so checkState can rethrow it wrapped; err is not cleared by reset or the
	 * other setters.
	 */
	public static void setFail(Throwable e) {
		state = FAIL;
		err = e;
	}
	
	public static Throwable getError() {
		return err;
	}
	
	public static void setIniting() {
		state = INITING;
	}
	
	public static void setPending() {
		state = PENDING;
	}
	
	public static void setSuccess() {
		state = OK;
	}
	
	public static int getState() {
		return state;
	}
	
	public static void reset() {
		state = 0;
	}
	
	/**
	 * Returns normally only for OK or a value none of these constants match.
	 */
	public static void checkState() {
		if (getState() == UNKNOWN) {
			throw new RuntimeException("系统未初始化，请稍后再试。");
		}
		if (getState() == INITING) {
			throw new RuntimeException("系统正在初始化，请稍后再试。");
		}
		if (getState() == PENDING) {
			throw new RuntimeException("系统正在更新，请稍后再试。");
		}
		if (getState() == FAIL) {
			throw new RuntimeException(err);
		}
		
	}

}
