/*
 * Carries three text fields describing a failed validation. The DataStax object mapper maps it to
 * the Cassandra user-defined type failure_reason, which is embedded in a file processing status
 * row.
 */
package com.quarotix.premediation.model;

import com.datastax.driver.mapping.annotations.Field;
import com.datastax.driver.mapping.annotations.UDT;

/**
 * Setting caseSensitiveType and each field's caseSensitive to false leaves the names unquoted, so
 * they match the lowercase names declared in the schema.
 */
@UDT(name = "failure_reason", caseSensitiveType = false)
public class FailureReason {
	
	
	@Field(name = "failed_validation_group", caseSensitive = false)
	String failedValidationGroup;
	
	@Field(name = "failed_validation_rule", caseSensitive = false)
	String failedValidationRule;
	
	@Field(name = "failure_comment", caseSensitive = false)
	String failureComment;
	
	
	/**
	 * The mapper creates instances through this no-argument constructor and then fills the fields
	 * when it reads the UDT.
	 */
	public FailureReason() {
		
	}

	public FailureReason(String failedValidationGroup,	String failedValidationRule,String failureComment) {
		this.failedValidationGroup = failedValidationGroup;
		this.failedValidationRule = failedValidationRule;
		this.failureComment = failureComment;
	}


	public String getFailedValidationGroup() {
		return failedValidationGroup;
	}


	public void setFailedValidationGroup(String failedValidationGroup) {
		this.failedValidationGroup = failedValidationGroup;
	}


	public String getFailedValidationRule() {
		return failedValidationRule;
	}


	public void setFailedValidationRule(String failedValidationRule) {
		this.failedValidationRule = failedValidationRule;
	}


	public String getFailureComment() {
		return failureComment;
	}


	public void setFailureComment(String failureComment) {
		this.failureComment = failureComment;
	}

	
	
}
