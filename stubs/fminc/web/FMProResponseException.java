/*
 * Stand-in for the fminc.web class of that name, which no registry serves: the host answered
 * with an error code (401: no records found).
 */
package fminc.web;

public class FMProResponseException extends Exception {

	int errorCode;

	public FMProResponseException(int errorCode) {
		super("error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
