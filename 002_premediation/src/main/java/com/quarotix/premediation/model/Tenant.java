/*
 * Maps a tenants row to a mutable bean that the DataStax mapper builds through the no-argument
 * constructor and setters.
 */
package com.quarotix.premediation.model;

import com.datastax.driver.mapping.annotations.Column;
import com.datastax.driver.mapping.annotations.PartitionKey;
import com.datastax.driver.mapping.annotations.Table;

/**
 * A tenant of the master keyspace. Its code names the keyspace that holds the tenant's data.
 */
@Table(name = "tenants", caseSensitiveTable = false)
public class Tenant {

  /**
   * As the partition key, tenants with equal codes address the same row.
   */
  @PartitionKey
  @Column(name = "code", caseSensitive = false)
  private String code;

  @Column(name = "name", caseSensitive = false)
  private String name;

  public Tenant() {
    super();
  }

  /**
   * Overwrites both fields in place, so holders of this instance see the other tenant's values; a
   * null argument throws NullPointerException.
   */
  public void copyTenant(Tenant newTenant) {
    this.code = newTenant.getCode();
    this.name = newTenant.getName();
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
