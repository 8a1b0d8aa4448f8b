/*
 * Collects the settings for one DTSData value through chained setters and hands them all to
 * DTSData.Builder when build is called. Each setter stores its argument in a field and returns
 * this, so calls can be chained in any order, and each getter reads that field back. Nothing is
 * validated here, and a setter called twice keeps only the last value.
 */
package com.vellelia.yes.dts.data;

import com.vellelia.yes.dts.types.OperationTypes;
import com.vellelia.yigo.struct.document.Document;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DTSDataBuilder {
	
	/**
	 * Reference fields start as null, and no setter or build checks for null, so any value never
	 * set reaches DTSData.Builder as null.
	 */
	private Document document = null;
	private String dataObjectKey = null;
	private String formKey = null;
	
	/**
	 * Unlike the other reference fields, operation starts as OperationTypes.DEFAULT, so a build
	 * without operation(...) still passes a non-null value unless null is set explicitly.
	 */
	private OperationTypes operation = OperationTypes.DEFAULT;
	
	/**
	 * The builder keeps the map reference it is given rather than a copy, so later changes by the
	 * caller are seen by the next build; the same holds for the set and lists below.
	 */
	private Map<String, List<String>> primaryMap = null;
	/**
	 * Both check flags are false until set.
	 */
	private boolean insertCheck = false;
	private boolean updateCheck = false;
	private Set<String> deleteUnknownSet = null;
	
	private List<String> returnFields = null;
	
	private Map<String, List<OperationTypes>> opMap = null;
	
	private boolean startInstance = false;
	private String processKey = null;
	

	public DTSDataBuilder() {}
	
	public DTSDataBuilder document(Document document) {
		this.document = document;
		return this;
	}
	
	public Document getDocument() {
		return document;
	}
	
	public DTSDataBuilder dataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
		return this;
	}
	
	public String getDataObjectKey() {
		return dataObjectKey;
	}
	
	public DTSDataBuilder formKey(String formKey) {
		this.formKey = formKey;
		return this;
	}
	
	public String getFormKey() {
		return formKey;
	}
	
	public DTSDataBuilder operation(OperationTypes operation) {
		this.operation = operation;
		return this;
	}
	
	public OperationTypes getOperation() {
		return operation;
	}
	
	public DTSDataBuilder primaryMap(Map<String, List<String>> primaryMap) {
		this.primaryMap = primaryMap;
		return this;
	}
	
	public Map<String, List<String>> getPrimaryMap() {
		return primaryMap;
	}
	
	public DTSDataBuilder insertCheck(boolean insertCheck) {
		this.insertCheck = insertCheck;
		return this;
	}
	
	public boolean getInsertCheck() {
		return insertCheck;
	}
	
	public DTSDataBuilder updateCheck(boolean updateCheck) {
		this.updateCheck = updateCheck;
		return this;
	}
	
	public boolean getUpdateCheck() {
		return updateCheck;
	}
	
	public DTSDataBuilder deleteUnknownSet(Set<String> deleteUnknownSet) {
		this.deleteUnknownSet = deleteUnknownSet;
		return this;
	}
	
	public Set<String> getDeleteUnknownSet() {
		return deleteUnknownSet;
	}
	
	public DTSDataBuilder returnFields(List<String> returnFields) {
		this.returnFields = returnFields;
		return this;
	}
	
	public List<String> getReturnFields() {
		return returnFields;
	}
	
	public DTSDataBuilder opMap(Map<String, List<OperationTypes>> opMap) {
		this.opMap = opMap;
		return this;
	}
	
	public Map<String, List<OperationTypes>> getOpMap() {
		return opMap;
	}
	
	public DTSDataBuilder processKey(String processKey) {
		this.processKey = processKey;
		return this;
	}
	
	public String getProcessKey() {
		return processKey;
	}
	
	public DTSDataBuilder startInstance(boolean startInstance) {
		this.startInstance = startInstance;
		return this;
	}
	
	public boolean getStartInstance() {
		return startInstance;
	}
	
	
	/**
	 * Reads the twelve fields at call time and leaves them unchanged, so build can be called again
	 * and gives a new DTSData from the current values each time.
	 */
	public DTSData build() {
		return new DTSData.Builder().document(document).dataObjectKey(dataObjectKey).formKey(formKey).operation(operation)
				.primaryMap(primaryMap).insertCheck(insertCheck).updateCheck(updateCheck).deleteUnknownSet(deleteUnknownSet)
				.returnFields(returnFields).opMap(opMap).startInstance(startInstance).processKey(processKey).build();
	}
	
}
