/*
 * Reads and writes Tenant records in the master keyspace, one instance per request. The mapper and
 * accessor are bound to Constants.MASTER_KEYSPACE at construction, whatever tenant a request
 * concerns. Updates load the stored tenant by code and save it after copyTenant. The interface
 * form ignores a missing tenant, while the code-based form reports it.
 */
package com.quarotix.premediation.api.services.dao;

import com.datastax.driver.mapping.Mapper;
import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.tools.Constants;
import com.quarotix.premediation.api.tools.CustomMappingManager;
import com.quarotix.premediation.model.Tenant;
import com.quarotix.premediation.services.accessors.TenantAccessor;

import java.util.List;

import javax.enterprise.context.RequestScoped;
import javax.ws.rs.NotFoundException;

@RequestScoped
public class TenantDAO implements AbstractDAO<Tenant> {

	Mapper<Tenant> mapper;
	TenantAccessor accessor;

	public TenantDAO() {
		super();
		buildDAO(Constants.MASTER_KEYSPACE);
	}

	@Override
	public void buildDAO(final String tenant) {
		mapper = CustomMappingManager.getMapperInstance(Tenant.class, tenant);
		accessor = (TenantAccessor) CustomMappingManager.getAccessorInstance(TenantAccessor.class, tenant);
	}

	@Override
	public List<Tenant> getAll(RequestDTO requestDTO) {
		return null;
	}

	@Override
	public Tenant get(Tenant t) {
		return mapper.get(t.getCode());
	}

	@Override
	public void save(Tenant t) {
		mapper.save(t);
	}

	@Override
	public void update(Tenant t) {
		Tenant dbRecord = mapper.get(t.getCode());
		// Unknown codes are skipped silently.
		if (dbRecord != null) {
			dbRecord.copyTenant(t);
			mapper.save(dbRecord);
		}
	}

	@Override
	public void delete(Tenant t) {
		mapper.delete(t);
	}

	public void update(String tenantCode, Tenant tenant) {
		Tenant dbRecord = mapper.get(tenantCode);
		if (dbRecord == null) {
			// NotFoundException is the JAX-RS exception mapped to HTTP 404.
			throw new NotFoundException("Tenant " + tenantCode + " not found");
		}
		dbRecord.copyTenant(tenant);
		mapper.save(dbRecord);
	}
}
