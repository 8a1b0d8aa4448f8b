/*
 * Keeps diagram entries in insertion order and finds them by a linear scan that stops at the first
 * entry whose key matches regardless of case. Each lookup calls equalsIgnoreCase on the argument,
 * so a null key throws NullPointerException, while an entry with a null key never matches.
 */
package com.vellelia.yes.design.basis.cache.businessdiagram;

import com.vellelia.yigo.meta.solution.MetaSolution;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered list of diagrams looked up by key, ignoring case. Duplicates are not rejected.
 */
public class CacheBusinessDiagramList {
	
	// Fields
	private ArrayList<CacheBusinessDiagram> diagrams = null;
	
	
	// Constructor
	public CacheBusinessDiagramList(){
		diagrams = new ArrayList<CacheBusinessDiagram>();
	}
	
	
	// Public Interface
	public void add(CacheBusinessDiagram diagram){
		diagrams.add(diagram);
	}
	
	public int size(){
		return diagrams.size();
	}
	
	public CacheBusinessDiagram get(int index){
		return diagrams.get(index);
	}
	
	/**
	 * Returns null when nothing matches; with entries keyed "A" and "a", getBy("a") returns
	 * whichever was added first.
	 */
	public CacheBusinessDiagram getBy(String key){
		CacheBusinessDiagram result = null;
		
		CacheBusinessDiagram diagram = null;
		Iterator<CacheBusinessDiagram> it = diagrams.iterator();
		while(it.hasNext()){
			diagram = it.next();
			if (key.equalsIgnoreCase(diagram.getKey())){
				result = diagram;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * True exactly when getBy would find a diagram.
	 */
	public boolean contains(String key){
		boolean result = false;
		
		CacheBusinessDiagram diagram = null;
		Iterator<CacheBusinessDiagram> it = diagrams.iterator();
		while(it.hasNext()){
			diagram = it.next();
			if (key.equalsIgnoreCase(diagram.getKey())){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Removes only the first match, so a duplicate under the same key stays and getBy then finds
	 * it.
	 */
	public CacheBusinessDiagram removeBy(String key){
		CacheBusinessDiagram result = null;
		
		CacheBusinessDiagram diagram = null;
		Iterator<CacheBusinessDiagram> it = diagrams.iterator();
		while(it.hasNext()){
			diagram = it.next();
			if (key.equalsIgnoreCase(diagram.getKey())){
				result = diagram;
				it.remove();
				break;
			}
		}
		
		return result;
	}


	/**
	 * Drops every diagram of the given solution.
	 */
	public void removeSolutionCache(String solutionKey) {
		// Matches are gathered first and removed afterwards, because removing inside the for-each
		// loop would throw ConcurrentModificationException; solution keys are compared with case.
		ArrayList<CacheBusinessDiagram> removed = new ArrayList<CacheBusinessDiagram>();
		for (CacheBusinessDiagram diagram : diagrams) {
			if (solutionKey.equals(diagram.getProject().getSolution().getKey())) {
				removed.add(diagram);
			}
		}
		diagrams.removeAll(removed);
	}
}
