/*
 * Holds one process-wide list of ParasCache entries, reached through the instance that getInstance
 * creates on first use. Lookup scans the list and returns the first entry whose key matches
 * ignoring case and whose version is equal; add never checks for duplicates.
 */
package com.vellelia.yes.graph.io.cache;

import java.util.ArrayList;

public class GraphParasCache
{
	private ArrayList<ParasCache>	processes			= null;
	private static GraphParasCache instance     = null;
	
	public GraphParasCache()
	{
		processes = new ArrayList<ParasCache>();
	}
	
	public ParasCache getBy(String processKey,int processVer)
	{
		ParasCache ret = null;
		for(ParasCache pc : processes)
		{
			if(processKey.equalsIgnoreCase(pc.getProcessKey()) && processVer == pc.getVerID())
			{
				ret = pc;
				break;
			}
		}
		
		return ret;
	}
	
	public void add(ParasCache pc)
	{
		processes.add(pc);
	}

	public static GraphParasCache getInstance()
	{
		if(GraphParasCache.instance == null)
		{
			GraphParasCache.instance = new GraphParasCache();
		}
		return GraphParasCache.instance;
	}
}
