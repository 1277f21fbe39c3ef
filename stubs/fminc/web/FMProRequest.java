/*
 * Stand-in for the fminc.web class of that name, which no registry serves: one request to the
 * record database, sent by FMProProxy as form fields.
 */
package fminc.web;

import java.util.ArrayList;
import java.util.List;

public class FMProRequest implements Cloneable {

	String databaseName = "";
	String layoutName = "";
	String recordID = "";
	int maxRecords;
	int skipRecords;
	int action;
	/**
	 * Name and value pairs, in the order they were added.
	 */
	List<String[]> fields = new ArrayList<>();
	/**
	 * Field and value list of each sort field, in the order they were added.
	 */
	List<String[]> sortFields = new ArrayList<>();

	public void reset() {
	/*
	 * Clears everything, sort fields included.
	 */
		databaseName = "";
		layoutName = "";
		recordID = "";
		maxRecords = 0;
		skipRecords = 0;
		action = 0;
		fields = new ArrayList<>();
		resetSort();
	}

	public void resetSort() {
		sortFields = new ArrayList<>();
	}

	public void setDatabaseName(String name) {
		databaseName = name;
	}

	public void setLayoutName(String name) {
		layoutName = name;
	}

	public void setMaxRecords(int max) {
		maxRecords = max;
	}

	public void setSkipRecords(int skip) {
		skipRecords = skip;
	}

	public void setRecordID(String id) {
		recordID = (id == null ? "" : id);
	}

	public void setAction(int action) {
	/*
	 * 0 find, 1 find all, 2 new, 5 edit, 6 delete.
	 */
		this.action = action;
	}

	public void addField(String name, String value) throws FMProRequestException {
		fields.add(new String[] {name, value});
	}

	public void addSortField(String field, int order, String valueList) throws FMProRequestException {
	/*
	 * Order 2 ranks each value by its place in the value list named; the host has no other order.
	 */
		if (order != 2) {
			throw new FMProRequestException("Unknown sort order " + order);
		}
		sortFields.add(new String[] {field, valueList});
	}

	public Object clone() {
	/*
	 * A deep copy: resetting either request leaves the other as it was.
	 */
		try {
			FMProRequest copy = (FMProRequest)super.clone();
			copy.fields = new ArrayList<>(fields);
			copy.sortFields = new ArrayList<>(sortFields);
			return copy;
		}
		catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
