/*
 * Exposes list, add, get, update and delete endpoints for FlowTypeConfig records under
 * tenants/{tenantCode}/flux, each a thin pass-through to the injected FluxService. No method here
 * catches exceptions, so any failure from the service reaches the JAX-RS runtime, and its
 * exception mapping decides the response. The two read endpoints return the service result as the
 * entity. Add, update and delete return 204 No Content with no body.
 */
package com.quarotix.premediation.api.resources;

import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.services.FluxService;
import com.quarotix.premediation.api.tools.PagingAndFiltering;
import com.quarotix.premediation.model.FlowTypeConfig;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

/**
 * Maps the same tenants root as DynaResource, so templates such as flux/{codeFlux} here sit beside
 * flux/dyn/{tableName} there and must not be changed without checking both classes.
 */
@Api
@Path("tenants")
@RequestScoped
@Consumes({ "application/json", "application/xml" })
@Produces({ "application/json", "application/xml" })
public class FluxResource {

	// Injected by CDI; every endpoint delegates to it, and none guards against it being null.
	@Inject
	private FluxService flowTypeConfigService;

	// Lists a tenant's flows. Filters, start and limit are each null when absent and go into the
	// three-argument PagingAndFiltering, which takes no fields argument, unlike the dynamic-table
	// list.
	@GET
	@Path("/{tenantCode}/flux")
	@ApiOperation(value = "get all tenant flux", notes = "Returns a list of flux", response = FlowTypeConfig.class, responseContainer = "List", tags = {
			"flux" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "successful operation", response = FlowTypeConfig.class, responseContainer = "List"),
			@ApiResponse(code = 404, message = "No Flux found", response = Void.class),
			@ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
	public Response getAllFluxByTenant(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Filters", required = false) @QueryParam("filters") String filters,
			@ApiParam(value = "Start", required = false) @QueryParam("start") String start,
			@ApiParam(value = "Limit", required = false) @QueryParam("limit") String limit) {
		PagingAndFiltering pagingAndFiltering = new PagingAndFiltering(filters, start, limit);
		// This RequestDTO carries only the tenant and paging, with no table name and no QueryType.
		// It is the only flux call that receives the tenant inside a DTO; the others pass
		// tenantCode as its own argument.
		RequestDTO requestDTO = new RequestDTO(tenantCode, pagingAndFiltering);
		List<FlowTypeConfig> flux = flowTypeConfigService.getAllFluxByTenant(requestDTO);
		// The list is returned as the entity, so turning the FlowTypeConfig objects into JSON or
		// XML is left to the runtime's providers.
		return Response.ok(flux).build();
	}

	// The runtime's JSON or XML reader binds the body to a FlowTypeConfig. The tenant comes from
	// the path and is passed alongside that object, not set on it.
	@POST
	@Path("/{tenantCode}/flux")
	@ApiOperation(value = "add a new flux to tenant", response = Void.class, tags = { "flux" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "the new flux is adedd, successful operation", response = Void.class),
			@ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
	public Response addFlux(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Flux object to add", required = true) FlowTypeConfig flowTypeConfig) {
		flowTypeConfigService.addFlux(tenantCode, flowTypeConfig);
		// The added flux is not echoed back; callers that need it must read it with getFluxByCode.
		return Response.noContent().build();
	}

	// Looks up one flux by its code within a tenant.
	@GET
	@Path("/{tenantCode}/flux/{codeFlux}")
	@ApiOperation(value = "get a flux by tenant and flux code", response = FlowTypeConfig.class, tags = { "flux" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "flux is found, successful operation", response = FlowTypeConfig.class),
			@ApiResponse(code = 404, message = "No Flux found", response = Void.class) })
	public Response getFluxByCode(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Code of target flux", required = true) @PathParam("codeFlux") String fluxCode) {
		// The path code is wrapped in a FlowTypeConfig built with the code-only constructor, and
		// that object serves as the lookup key for the service.
		FlowTypeConfig flowTypeConfig = new FlowTypeConfig(fluxCode);
		FlowTypeConfig flux = flowTypeConfigService.getFluxByCode(tenantCode, flowTypeConfig);
		return Response.ok(flux).build();
	}

	// The code from the path and the body object are handed to the service as separate arguments,
	// and nothing here compares the code with any code inside the body.
	@PUT
	@Path("/{tenantCode}/flux/{codeFlux}")
	@ApiOperation(value = "Update an existing flux", response = Void.class, tags = { "flux" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "flux is updated, successful operation", response = FlowTypeConfig.class),
			@ApiResponse(code = 404, message = "Flux not found", response = Void.class),
			@ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
	public Response updateFlux(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Code of target flux", required = true) @PathParam("codeFlux") String codeFlux,
			@ApiParam(value = "new flux object", required = true) FlowTypeConfig flowTypeConfig) {
		flowTypeConfigService.updateFlux(tenantCode, codeFlux, flowTypeConfig);
		return Response.noContent().build();
	}

	// Deletes by tenant and flux code, with no request body.
	@DELETE
	@Path("/{tenantCode}/flux/{codeFlux}")
	@ApiOperation(value = "Deletes a flux", response = Void.class, tags = { "flux" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "flux is deleted, successful operation", response = FlowTypeConfig.class),
			@ApiResponse(code = 404, message = "Flux not found", response = Void.class),
			@ApiResponse(code = 404, message = "Flux not found", response = Void.class) })
	public Response deleteFlux(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Code of target flux", required = true) @PathParam("codeFlux") String codeFlux) {
		flowTypeConfigService.deleteFlux(tenantCode, codeFlux);
		return Response.noContent().build();
	}

}
