/*
 * Stand-in for the fminc.web class of that name, which no registry serves: the host's answer to
 * one request. Its Properties hold "found", the found count, and for each record i "i.id" and
 * "i.<field>".
 */
package fminc.web;

import java.util.Properties;

public class FMProResponse {

	Properties answer;

	FMProResponse(Properties answer) {
		this.answer = answer;
	}

	public int getFoundCount() {
		return Integer.parseInt(answer.getProperty("found", "0"));
	}

	public String getRecordID(int record) {
	/*
	 * Null where the answer holds no such record.
	 */
		return answer.getProperty(record + ".id");
	}

	public String[] getFieldValue(int record, String field) throws FMProFieldNotFoundExcept {
		String value = answer.getProperty(record + "." + field);
		if (value == null) {
			throw new FMProFieldNotFoundExcept("No field " + field + " in record " + record);
		}
		return new String[] {value};
	}
}
