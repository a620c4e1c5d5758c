/*
 * Declares a mapper accessor whose getAll builds, without running it, a statement that reads every
 * flow_types_config row.
 */
package com.quarotix.premediation.services.accessors;

import com.datastax.driver.core.Statement;
import com.datastax.driver.mapping.annotations.Accessor;
import com.datastax.driver.mapping.annotations.Query;

@Accessor
public interface FlowTypeConfigAccessor {

    @Query("SELECT * FROM flow_types_config")
    Statement getAll();
}
