/*
 * Lifecycle ArchiveJob drives per group: preProcess, process, then postProcess.
 */
package com.vellelia.yes.archive;

/**
 * 归档接口
 *
 */
public interface IArchive {

	public String getGroupKey();
	
	public void preProcess() throws Throwable;
	
	public void process() throws Throwable;
	
	public void postProcess() throws Throwable;
	
}
