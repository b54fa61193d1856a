/*
 * Checked exception carrying a numeric error code, a short description, the server's message, and
 * optionally a details map and a cause. Each constructor passes the description to Exception as
 * the message and also stores it as shortDescription. resourceType starts null and is set only
 * through its setter. Every throw in NeusoftServiceBase uses code -1, with the cause's localized
 * message as serverMessage.
 */
package com.neusoft.edu.api;

import java.util.Map;

public class NeusoftServiceException extends Exception {

	private static final long serialVersionUID = 3684467582169895190L;
	String shortDescription ;
	int errorCode;
	String serverMessage;
	/**
	 * Stores the caller's map reference, so later changes to that map show through getDetails. It
	 * is null when a constructor without details is used.
	 */
	Map<String,String> details;
	String resourceType;
	public NeusoftServiceException(int errorCode, String description, String serverMsg) {
		super(description);
		this.shortDescription = description;
		this.errorCode = errorCode;
		this.serverMessage = serverMsg;
	}
	public NeusoftServiceException(int errorCode, String description, String serverMsg, Map<String,String> details) {
		super(description);
		this.shortDescription = description;
		this.errorCode = errorCode;
		this.serverMessage = serverMsg;		
		this.details = details;
	}
	public NeusoftServiceException(int errorCode, String description, String serverMsg,Throwable throwable) {
		super(description,throwable);
		this.shortDescription = description;
		this.errorCode = errorCode;
		this.serverMessage = serverMsg;		
	}
	public NeusoftServiceException(int errorCode, String description, String serverMsg,Throwable throwable,Map<String,String> details) {
		super(description,throwable);
		this.errorCode = errorCode;
		this.serverMessage = serverMsg;
		this.details = details;
		this.shortDescription = description;
	}


	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getServerMessage() {
		return serverMessage;
	}
	public void setServerMessage(String serverMessage) {
		this.serverMessage = serverMessage;
	}
	public Map<String, String> getDetails() {
		return details;
	}
	public void setDetails(Map<String, String> details) {
		this.details = details;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public String getShortDescription() {
		return shortDescription;
	}
	/**
	 * Changes only the field; getMessage keeps the description given at construction.
	 */
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
}
