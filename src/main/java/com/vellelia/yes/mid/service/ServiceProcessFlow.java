/*
 * Keeps an ordered list of processes: addProcess appends, and iterator walks them in insertion
 * order. The list is created in the constructor but is public, so callers may change it directly.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yigo.mid.service.IServiceProcess;

import java.util.Iterator;
import java.util.LinkedList;

public class ServiceProcessFlow {
	
	public LinkedList<IServiceProcess<?>> processList = null;
	
	public ServiceProcessFlow(){
		this.processList = new LinkedList<IServiceProcess<?>>();
	}
	
	public void addProcess(IServiceProcess<?> process){
		this.processList.add(process);
	}
	
	public Iterator<IServiceProcess<?>> iterator(){
		return this.processList.iterator();
	}
}
