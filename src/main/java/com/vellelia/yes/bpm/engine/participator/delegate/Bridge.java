/*
 * Directed, typed edge from a source Island to a target Island in the delegation graph;
 * Island.buildBridge keeps one bridge per target and lets type 2 replace type 1.
 */
package com.vellelia.yes.bpm.engine.participator.delegate;

public class Bridge {
	private Long ID = null;
	private Integer type = null;
	private Island src = null;
	private Island tgt = null;
	
	public Bridge() {
	}
	
	public Long getID() {
		return this.ID;
	}
	
	public void setID(Long id) {
		this.ID = id;
	}
	
	public Integer getType() {
		return this.type;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public Island getSrc() {
		return src;
	}

	public void setSrc(Island src) {
		this.src = src;
	}

	public Island getTgt() {
		return tgt;
	}

	public void setTgt(Island tgt) {
		this.tgt = tgt;
	}
	
	
	
}
