/*
 * Stand-in for the fminc.web class of that name, which no registry serves: thrown when an answer
 * has no such record, or that record no such field.
 */
package fminc.web;

public class FMProFieldNotFoundExcept extends Exception {

	public FMProFieldNotFoundExcept(String message) {
		super(message);
	}
}
