// Stand-in for the framework's class of the same name, which is not served: only what this library calls.
package com.ai.abc.exception;

public class BaseException extends Exception {
	public BaseException(String message) {
		super(message);
	}
}
