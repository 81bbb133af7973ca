// Stand-in for the framework's class of the same name, which is not served: only what this library calls.
package com.ai.abc.exception;

public class BusinessObjectNotFoundException extends BaseException {
	public BusinessObjectNotFoundException(String className, String id) {
		super(className + " not found: " + id);
	}
}
