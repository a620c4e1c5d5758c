/*
 * Carries a filter string, a field list and paging bounds for a query, with start defaulting to 1
 * and limit to 200. The string-based constructors parse start and limit, and fall back to those
 * defaults when a value is null or empty.
 */
package com.quarotix.premediation.api.tools;

import org.apache.commons.lang3.StringUtils;

public class PagingAndFiltering {
	
	 private String filters;
     private String fields;
     private int start = 1;
     private int limit = 200;
     
    public PagingAndFiltering() {
        super();
    }

    public PagingAndFiltering(String filters, String fields, String start, String limit) {
        super();
        this.filters = filters;
        this.fields = fields;
        // Integer.valueOf throws NumberFormatException for non-numeric text such as "abc"; only
        // null or "" falls back to the default.
        this.start = StringUtils.isNotEmpty(start)? Integer.valueOf(start):1;
        this.limit = StringUtils.isNotEmpty(limit)? Integer.valueOf(limit):200;
    }
    
    public PagingAndFiltering(String filters, String fields, int start, int limit) {
        super();
        this.filters = filters;
        this.fields = fields;
        this.start = start;
        this.limit = limit;
    }
    
    /**
     * Clears the field list and narrows paging to start 1 and limit 1, so at most one row is
     * requested; filters stay as they were.
     */
    public void prepareOneRowSelect(){
    	fields = null;
    	start = 1;
		limit = 1;
    }
    
    
    /**
     * start and limit keep their field defaults of 1 and 200.
     */
    public PagingAndFiltering(String filters) {
        super();
        this.filters = filters;
    }

    public PagingAndFiltering(String filters, String start, String limit) {
        super();
        this.filters = filters;   
        this.start = StringUtils.isNotEmpty(start)? Integer.valueOf(start):1;
        this.limit = StringUtils.isNotEmpty(limit)? Integer.valueOf(limit):200;
    }
    public String getFilters() {
        return filters;
    }
    public void setFilters(String filters) {
        this.filters = filters;
    }
    public String getFields() {
        return fields;
    }
    public void setFields(String fields) {
        this.fields = fields;
    }
    public int getStart() {
        return start;
    }
    public void setStart(int start) {
        this.start = start;
    }
    public int getLimit() {
        return limit;
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
