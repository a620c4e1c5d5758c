/*
 * Maps FlowTypeConfig entities for one tenant through a driver mapper and a query accessor, both
 * fetched at construction. Listing runs the accessor's getAll statement and pages it in memory.
 * Updates and deletes by code first load the stored row and skip the write when none exists.
 */
package com.quarotix.premediation.api.services.dao;

import com.datastax.driver.core.Session;
import com.datastax.driver.mapping.Mapper;
import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.tools.CassandraHelper;
import com.quarotix.premediation.api.tools.CustomMappingManager;
import com.quarotix.premediation.api.tools.PagingAndFiltering;
import com.quarotix.premediation.model.FlowTypeConfig;
import com.quarotix.premediation.services.accessors.FlowTypeConfigAccessor;

import java.util.List;

public class FlowTypeConfigDAO implements AbstractDAO<FlowTypeConfig> {

	Mapper<FlowTypeConfig> mapper;
	FlowTypeConfigAccessor accessor;

	public FlowTypeConfigDAO(final String tenant) {
		super();
		buildDAO(tenant);
	}

	@Override
	public void buildDAO(final String tenant) {
		mapper = CustomMappingManager.getMapperInstance(FlowTypeConfig.class, tenant);
		accessor = (FlowTypeConfigAccessor) CustomMappingManager.getAccessorInstance(FlowTypeConfigAccessor.class,
				tenant);
	}

	@Override
	public List<FlowTypeConfig> getAll(RequestDTO requestDTO) {
		Session session = CustomMappingManager.getMappingManagerInstance(FlowTypeConfig.class, requestDTO.getTenant())
				.getSession();
		PagingAndFiltering paf = requestDTO.getPagingAndFiltering();
		// Start is 1-based: for start 25 and limit 10, the statement is fetched three pages deep
		// and the first 4 rows of the third page are skipped, giving rows 25 to 34. A start below
		// 1 throws IllegalArgumentException.
		return CassandraHelper.fetchRowsWithPage(accessor.getAll(), paf.getStart(), paf.getLimit(), mapper, session);
	}

	@Override
	public FlowTypeConfig get(FlowTypeConfig t) {
		return mapper.get(t.getCode());
	}

	@Override
	public void save(FlowTypeConfig t) {
		mapper.save(t);
	}

	@Override
	public void update(FlowTypeConfig t) {
		updateFlux(t, null);
	}

	public void update(String codeFlux, FlowTypeConfig flowTypeConfig) {
		updateFlux(flowTypeConfig, codeFlux);
	}

	private void updateFlux(FlowTypeConfig t, String codeFlux) {
		FlowTypeConfig dbFlowTypeConfig = null;
		// A given codeFlux picks the stored row instead of the object's own code, so the row is
		// found by codeFlux even when the incoming object's code differs.
		if (codeFlux != null) {
			dbFlowTypeConfig = mapper.get(codeFlux);
		} else {
			dbFlowTypeConfig = mapper.get(t.getCode());
		}
		if (dbFlowTypeConfig != null) {
			dbFlowTypeConfig.copyFlowTypeConfig(t);
			mapper.save(dbFlowTypeConfig);
		}
	}

	@Override
	public void delete(FlowTypeConfig t) {
		mapper.delete(t);
	}

	public void delete(String codeFlux) {

		FlowTypeConfig dbFlowTypeConfig = mapper.get(codeFlux);
		// An unknown code deletes nothing and raises no error.
		if (dbFlowTypeConfig != null) {
			mapper.delete(dbFlowTypeConfig);
		}
	}

}
