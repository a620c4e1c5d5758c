/*
 * Lists the five kinds of query: find, one-row select, update, insert, delete.
 */
package com.quarotix.premediation.api.tools;

public enum QueryType{
	
	FIND, SELECT_ONE_ROW, UPDATE, INSERT, DELETE
	
}
