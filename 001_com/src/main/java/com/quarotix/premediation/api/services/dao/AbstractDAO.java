/*
 * Contract for tenant-bound entity access: buildDAO binds a tenant, then reads and writes use it.
 */
package com.quarotix.premediation.api.services.dao;

import com.quarotix.premediation.api.dto.RequestDTO;

import java.util.List;

public interface AbstractDAO<T> {
	
	void buildDAO(final String tenant);

	List<T> getAll(RequestDTO requestDTO);

	T get(T t);
	
	void save(T t);
	
	void update(T t);
	
	void delete(T t);

}
