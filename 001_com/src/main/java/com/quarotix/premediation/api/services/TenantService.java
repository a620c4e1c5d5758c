/*
 * Forwards tenant creation, update and lookup to the injected TenantDAO, adding no checks of its
 * own.
 */
package com.quarotix.premediation.api.services;

import com.quarotix.premediation.api.services.dao.TenantDAO;
import com.quarotix.premediation.model.Tenant;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

@RequestScoped
public class TenantService {

	@Inject
	private TenantDAO tenantDAO;

	public void addTenant(Tenant tenant) {
		tenantDAO.save(tenant);
	}

	public void updateTenant(String tenantCode, Tenant tenant) {
		tenantDAO.update(tenantCode, tenant);
	}

	/**
	 * Builds a Tenant holding only the code and hands it to the DAO as the lookup key.
	 */
	public Tenant getTenantByCode(String tenantCode) {
		Tenant tenant = new Tenant();
		tenant.setCode(tenantCode);
		return tenantDAO.get(tenant);
	}

}
