/*
 * Bundles a tenant code with, depending on the constructor chosen, a table name, paging and
 * filtering, a row to save, a query type or a raw select query. Each constructor fills its own
 * subset and leaves the rest null; setters can fill them later.
 */
package com.quarotix.premediation.api.dto;

import com.quarotix.premediation.api.tools.PagingAndFiltering;
import com.quarotix.premediation.api.tools.QueryType;

public class RequestDTO {

  private String tenant;

  private PagingAndFiltering pagingAndFiltering;

  private String tableName;

  /**
   * Receives the saveQuery argument of the constructors that take one.
   */
  private String newRow;

  private QueryType queryType;

  /**
   * Filled only by the two-string constructor or setQuery.
   */
  private String query;

  /**
   * Leaves table name, row, query type and query null.
   */
  public RequestDTO(String tenant, PagingAndFiltering pagingAndFiltering) {
    this.tenant = tenant;
    this.pagingAndFiltering = pagingAndFiltering;
  }

  /**
   * saveQuery is stored as newRow.
   */
  public RequestDTO(String  tenantCode, String tableName, PagingAndFiltering pagingAndFiltering, String saveQuery, QueryType queryType) {
    this.tenant             = tenantCode;
    this.tableName          = tableName;
    this.pagingAndFiltering = pagingAndFiltering;
    this.newRow 						= saveQuery;
    this.queryType          = queryType;
  }

  /**
   * Table and paging only; newRow, queryType and query stay null.
   */
  public RequestDTO(String  tenantCode, String tableName, PagingAndFiltering pagingAndFiltering) {
    this.tenant = tenantCode;
    this.tableName = tableName;
    this.pagingAndFiltering = pagingAndFiltering;
  }

  /**
   * Like the tenant, table and paging form, adding queryType; newRow stays null.
   */
  public RequestDTO(String  tenantCode, String tableName, PagingAndFiltering pagingAndFiltering, QueryType queryType) {
    this.tenant             = tenantCode;
    this.tableName          = tableName;
    this.pagingAndFiltering = pagingAndFiltering;
    this.queryType          = queryType;
  }

  public RequestDTO(String tenantCode, String tableName, PagingAndFiltering pagingAndFiltering, String saveQuery) {
    this.tenant             = tenantCode;
    this.tableName          = tableName;
    this.pagingAndFiltering = pagingAndFiltering;
    this.newRow 						= saveQuery;
  }

  /**
   * A call with three Strings lands here, reading them as tenant, table and saveQuery; paging
   * stays null.
   */
  public RequestDTO(String  tenantCode, String tableName, String saveQuery) {
    this.tenant             = tenantCode;
    this.tableName          = tableName;
    this.newRow 						= saveQuery;
  }

  /**
   * Same as the three-string form, plus queryType; paging and query stay null.
   */
  public RequestDTO(String  tenantCode, String tableName, String saveQuery, QueryType queryType) {
    this.tenant             = tenantCode;
    this.tableName          = tableName;
    this.newRow 						= saveQuery;
    this.queryType          = queryType;
  }

  /**
   * Only tenant and the select query are set; table name, paging, newRow and queryType stay null,
   * so the query travels alone.
   */
  public RequestDTO(String tenantCode, String selectQuery) {
    this.tenant	= tenantCode;
    this.query  = selectQuery;
  }

  public String getTenant() {
    return tenant;
  }

  public void setTenant(String tenant) {
    this.tenant = tenant;
  }

  public PagingAndFiltering getPagingAndFiltering() {
    return pagingAndFiltering;
  }

  public void setPagingAndFiltering(PagingAndFiltering pagingAndFiltering) {
    this.pagingAndFiltering = pagingAndFiltering;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getNewRow() {
    return newRow;
  }

  public void setNewRow(String newRow) {
    this.newRow = newRow;
  }

  public QueryType getQueryType() {
    return queryType;
  }

  public void setQueryType(QueryType queryType) {
    this.queryType = queryType;
  }

  public String getQuery() {
	return query;
   }

  public void setQuery(String query) {
	this.query = query;
  }

}
