/*
 * Exposes REST endpoints under tenants to create a tenant, update one and fetch one by its code,
 * accepting and returning JSON or XML. Each handler forwards to the injected TenantService and
 * only turns the outcome into an HTTP response, so validation and storage are left to the service.
 */
package com.quarotix.premediation.api.resources;

import com.quarotix.premediation.api.services.TenantService;
import com.quarotix.premediation.model.Tenant;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Api
@Path("tenants")
@RequestScoped
@Consumes({ "application/json", "application/xml" })
@Produces({ "application/json", "application/xml" })
public class TenantResource {
	
  @Inject
  private TenantService tenantService;

  @POST
  @ApiOperation(value = "Add a new tenant", response = Void.class, tags = { "tenant" })
  @ApiResponses(value = { @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
  public Response addTenant(@ApiParam(value = "Tenant object to be added", required = true) Tenant tenant) {
  	// Answers 204 No Content as soon as the service returns; there is no body on success, and
  	// failures surface only as exceptions from the service.
  	tenantService.addTenant(tenant);
    return Response.noContent().build();
  }
  
  @PUT
  @ApiOperation(value = "update an existing tenant", response = Void.class, tags = { "tenant" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Void.class),
			@ApiResponse(code = 404, message = "Tenant not found", response = Void.class) })
	@Path("{tenantCode}")
	public Response updateTenant(
			@ApiParam(value = "Code of target tenantCode", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "new tenant object", required = true) Tenant tenant) {
		// The path code selects the tenant and the body holds its new content; this method does
		// not compare the path code with any code inside the body, leaving that to the service.
		tenantService.updateTenant(tenantCode, tenant);
		return Response.noContent().build();
	}

  @GET
  @ApiOperation(value = "Find tenant by code", notes = "Returns a single tenant", response = Tenant.class, tags = { "tenant" })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Tenant.class),
      @ApiResponse(code = 400, message = "Invalid Code supplied", response = Void.class),
      @ApiResponse(code = 404, message = "Tenant not found", response = Void.class) })
  @Path("{tenantCode}")
  public Response getTenantByCode(
			@ApiParam(value = "Code of tenant to return", required = true) @PathParam("tenantCode") String tenantCode) {
  	Tenant tenant = tenantService.getTenantByCode(tenantCode);
		// A null lookup becomes 404 with an empty body; otherwise the tenant is returned with 200
		// in the negotiated format.
		return tenant != null ? Response.ok(tenant).build() : Response.status(Response.Status.NOT_FOUND).build();
  }

}
