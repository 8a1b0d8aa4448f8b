package com.vellelia.yigo.struct.document.track;

/**
 * One tracked event of a document: its type and what it concerns.
 */
public class TrackDetail {

	/**
	 * Both fields are set once, in the constructor.
	 */
	private final int type;

	private final String info;

	public TrackDetail(int type, String info) {
		this.type = type;
		this.info = info;
	}
}
