/*
 * A checked exception that carries only a message passed to Exception.
 */
package com.tc.bug.dd;

public class GameException extends Exception {

	private static final long serialVersionUID = 1L;

	public GameException(String str) {
		super(str);
	}
}
