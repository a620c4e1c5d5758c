/*
 * Offers two endpoints at the index root. POST hands an IndexDto body to IndexService.addIndex and
 * replies with a fixed success message. GET asks IndexService.list for the IndexResponseDto
 * entries matching an energy, a pdl and a contractId, and returns them as the entity. Both turn
 * any exception from the service into a 500 carrying a ResponseErrorDto with the exception's
 * localized message.
 */
package com.quarotix.premediation.api.resources;

import com.google.common.collect.Lists;
import com.quarotix.premediation.api.dto.IndexDto;
import com.quarotix.premediation.api.dto.IndexResponseDto;
import com.quarotix.premediation.api.dto.ResponseErrorDto;
import com.quarotix.premediation.api.dto.SuccessStatusDto;
import com.quarotix.premediation.api.services.IndexService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * Request-scoped. Neither method declares a sub-path, so the two are told apart by HTTP method
 * alone.
 */
@Api
@Path("index")
@RequestScoped
@Consumes({ "application/json", "application/xml" })
@Produces({ "application/json", "application/xml" })
public class IndexResource {

	@Inject
	private IndexService indexService;

	// The success response is built after the try block, so it is reached only when addIndex
	// returns without throwing.
	@POST
	@ApiOperation(value = "Transmission du dernier index client pour le GAZ du Salesforce vers OC et Mediation GRD", tags = {
			"Transmission" })
	@ApiResponses(value = { @ApiResponse(code = 500, message = "Internal Error", response = ResponseErrorDto.class),
			@ApiResponse(code = 200, message = "Success") })
	public Response addLastIndex(
			@ApiParam(value = "Object that needs to be created", required = true) IndexDto indexDto) {
		try {
			indexService.addIndex(indexDto);
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
		return Response.ok(new SuccessStatusDto("Index créé")).build();
	}

	// The required flags and allowableValues only document the parameters. JAX-RS passes null for
	// any parameter the caller leaves out, and nothing here checks energy against the listed
	// values.
	@GET
	@ApiOperation(value = "Transmission d'index client", tags = {
			"Transmission" })
	@ApiResponses(value = { @ApiResponse(code = 500, message = "Internal Error", response = ResponseErrorDto.class),
			@ApiResponse(code = 200, message = "Success", response = IndexResponseDto.class, responseContainer = "List") })
	public Response listingIndex(@ApiParam(value = "Energy", required = true, allowableValues = "Elec,GAZ") @QueryParam("energy") String energy,
			@ApiParam(value = "PDL", required = true) @QueryParam("pdl") String pdl,
			@ApiParam(value = "Contrat ID", required = true) @QueryParam("contractId") String contractId) {
		// Replaced by the service's list when the call succeeds; on failure the method returns the
		// error response instead of this value.
		List<IndexResponseDto> result = Lists.newArrayList();
		try {
			result = indexService.list(energy, pdl, contractId);
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
		return Response.ok(result).build();
	}
}
