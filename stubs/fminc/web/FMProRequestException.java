/*
 * Stand-in for the fminc.web class of that name, which no registry serves: thrown when a request
 * is given a sort that it cannot carry.
 */
package fminc.web;

public class FMProRequestException extends Exception {

	public FMProRequestException(String message) {
		super(message);
	}
}
