/*
 * Declares a mapper accessor whose getAll builds, without running it, a statement that reads every
 * file_processing_status row.
 */
package com.quarotix.premediation.services.accessors;

import com.datastax.driver.core.Statement;
import com.datastax.driver.mapping.annotations.Accessor;
import com.datastax.driver.mapping.annotations.Query;

@Accessor
public interface FlowProcessingStatusAccessor {

	 @Query("SELECT * FROM file_processing_status")
	 Statement getAll();

}
