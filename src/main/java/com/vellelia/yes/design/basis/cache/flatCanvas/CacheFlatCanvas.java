/*
 * Holds a key, caption and resource string plus a MetaProject and a solution path, each read and
 * written through its own getter and setter.
 */
package com.vellelia.yes.design.basis.cache.flatCanvas;

import com.vellelia.yigo.meta.solution.MetaProject;

public class CacheFlatCanvas {

  /**
   * The three strings start empty rather than null, whereas project and solutionPath stay null
   * until set.
   */
  private String key = ""; 
  private String caption = "";  
  private String resource = "";
  private MetaProject project = null;
  private String solutionPath = null;
  
  /**
   * Setters store any value as given, including null, which replaces the empty default.
   */
  public void setKey(String key) {
    this.key = key; 
  }
  
  public String getKey() {
    return this.key; 
  }
  
  public void setCaption(String caption) {
    this.caption = caption; 
  }
  
  public String getCaption() {
    return this.caption; 
  }

  public void setResource(String resource) {
    this.resource = resource;
  }
  
  public String getResource() {
    return this.resource;
  }
  
  public void setProject(MetaProject project) {
    this.project = project; 
  }
  
  public MetaProject getProject() {
    return this.project; 
  }
  
  public void setSolutionPath(String solutionPath) {
    this.solutionPath = solutionPath;
  }

  public String getSolutionPath() {
    return this.solutionPath;
  }
}
