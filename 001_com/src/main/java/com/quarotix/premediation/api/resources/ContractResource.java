/*
 * Exposes two JAX-RS operations on the contrat path that both take a ContratDto: PUT hands it to
 * ContractService.subscribeNewClient and POST to updateBillingCycle. Each wraps the call so that
 * any Exception becomes a 500 response carrying a ResponseErrorDto, while a normal return yields
 * 200 with a SuccessStatusDto message.
 */
package com.quarotix.premediation.api.resources;

import com.quarotix.premediation.api.dto.ContratDto;
import com.quarotix.premediation.api.dto.ResponseErrorDto;
import com.quarotix.premediation.api.dto.SuccessStatusDto;
import com.quarotix.premediation.api.services.ContractService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Api
@Path("contrat")
@RequestScoped
@Consumes({"application/json", "application/xml"})
@Produces({"application/json", "application/xml"})
public class ContractResource {

	// Filled by CDI injection; the resource itself is created per request.
	@Inject
	private ContractService contractService;

	// Both methods share the class path, so only the HTTP verb tells subscription from
	// billing-cycle update.
	@PUT
	@ApiOperation(value = "Notification d'OC vers Mediation GRD lors de la souscription d'un nouveau client", tags = {
			"Souscription d'un nouveau client"
	})
	@ApiResponses({
			@ApiResponse(code = 500, message = "Internal Error", response = ResponseErrorDto.class),
			@ApiResponse(code = 200, message = "Success")
	})
	public Response subscribeNewClient(@ApiParam(value = "Object that needs to be created", required = true) ContratDto contratDto) {
		try {
			// Checked and unchecked exceptions alike end up in the catch; Errors still propagate
			// out.
			contractService.subscribeNewClient(contratDto);
		} catch (Exception e) {
			// getLocalizedMessage can return null, in which case the error body has no message
			// text.
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
		// Reached only when the service call returned without throwing.
		return Response.ok(new SuccessStatusDto("Contrat créé")).build();
	}

	@POST
	@ApiOperation(value = "Notification d'OC vers Mediation GRD lors de la souscription d'un nouveau client pour donner le rythme de facturation ", tags = {
			"Souscription d'un nouveau client"
	})
	@ApiResponses({
			@ApiResponse(code = 500, message = "Internal Error", response = ResponseErrorDto.class),
			@ApiResponse(code = 200, message = "Success")
	})
	public Response updateBillingCycle(@ApiParam(value = "Object that needs to be created", required = true) ContratDto contratDto) {
		try {
			contractService.updateBillingCycle(contratDto);
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
		return Response.ok(new SuccessStatusDto("Contrat mis à jour")).build();
	}
}
