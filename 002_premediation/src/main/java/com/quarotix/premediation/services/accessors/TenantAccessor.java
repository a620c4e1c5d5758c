/*
 * Declares a mapper accessor whose getAll builds a statement that selects every row of the tenants
 * table.
 */
package com.quarotix.premediation.services.accessors;

import com.datastax.driver.core.Statement;
import com.datastax.driver.mapping.annotations.Accessor;
import com.datastax.driver.mapping.annotations.Query;

@Accessor
public interface TenantAccessor {
    /**
     * Because it is unquoted, CQL folds TENANTS to the lowercase table name tenants.
     */
    @Query("SELECT * FROM TENANTS")
    Statement getAll();
}
