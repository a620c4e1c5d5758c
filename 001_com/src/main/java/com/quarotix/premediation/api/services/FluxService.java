/*
 * Handles a tenant's flow type configurations by creating, on each call, a FlowTypeConfigDAO bound
 * to that tenant's code and delegating the list, get, save, update or delete to it. Nothing is
 * cached between calls beyond the last DAO kept in the field.
 */
package com.quarotix.premediation.api.services;

import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.services.dao.FlowTypeConfigDAO;
import com.quarotix.premediation.model.FlowTypeConfig;

import java.util.List;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class FluxService {
	/**
	 * Overwritten with a fresh tenant-bound DAO at the start of every method, so a call never
	 * reuses the DAO of another tenant from an earlier call.
	 */
	FlowTypeConfigDAO flowTypeConfigDAO;

	public List<FlowTypeConfig> getAllFluxByTenant(RequestDTO requestDTO) {
		// The tenant is taken from the RequestDTO here, whereas the other methods receive the
		// tenant code directly.
		flowTypeConfigDAO = new FlowTypeConfigDAO(requestDTO.getTenant());
		return flowTypeConfigDAO.getAll(requestDTO);
	}

	public void addFlux(String tenantCode, FlowTypeConfig flowTypeConfig) {
		flowTypeConfigDAO = new FlowTypeConfigDAO(tenantCode);
		flowTypeConfigDAO.save(flowTypeConfig);
	}

	public FlowTypeConfig getFluxByCode(String tenantCode, FlowTypeConfig flowTypeConfig) {
		flowTypeConfigDAO = new FlowTypeConfigDAO(tenantCode);
		return flowTypeConfigDAO.get(flowTypeConfig);
	}

	public void updateFlux(String tenantCode, String codeFlux, FlowTypeConfig flowTypeConfig) {
		flowTypeConfigDAO = new FlowTypeConfigDAO(tenantCode);
		flowTypeConfigDAO.update(codeFlux, flowTypeConfig);
	}

	public void deleteFlux(String tenantCode, String codeFlux) {
		flowTypeConfigDAO = new FlowTypeConfigDAO(tenantCode);
		flowTypeConfigDAO.delete(codeFlux);
	}

}
