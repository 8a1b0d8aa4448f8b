/*
 * Holds a key with a row and column position; LocationMap builds one per JSON entry, and the
 * constructor always replaces the empty and -1 defaults.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

public class LocationInfo{
    private String key = "";
    private int row = -1;
    private int column = -1;
    
    public LocationInfo(String key, int row, int column){
        this.key = key;
        this.row = row;
        this.column = column;
    }
    
    public void setKey(String key){
        this.key = key;
    }
    
    public String getKey(){
        return this.key;
    }
    
    public void setRow(int row){
        this.row = row;
    }
    
    public int getRow(){
        return this.row;
    }
    
    public void setColumn(int column){
        this.column = column;
    }
    
    public int getColumn(){
        return this.column;
    }
}
