/*
 * A checked exception that carries only a message.
 */
package com.neusoft.saca.cloudpush.sdk.Exception;

public class BaseException extends Exception {

	public BaseException(String message) {
		super(message);
	}
}
