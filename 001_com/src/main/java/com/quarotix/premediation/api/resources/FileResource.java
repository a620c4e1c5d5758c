/*
 * Offers one GET endpoint that passes the file query value to the injected FilesService and
 * returns the string it produces as the entity. Any failure becomes a 500 carrying a
 * ResponseErrorDto.
 */
package com.quarotix.premediation.api.resources;

import com.quarotix.premediation.api.dto.ResponseErrorDto;
import com.quarotix.premediation.api.services.FilesService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.util.Json;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

@Api
@Path("file")
@RequestScoped
@Consumes({ "application/json", "application/xml" })
@Produces({ "application/json", "application/xml" })
public class FileResource {

	@Inject
	private FilesService filesService;

	@GET
	@Path("/structure")
	@ApiOperation(value = "return a structure of the given file",
		response = Json.class, tags = { "File structure" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Json.class) })
	public Response getStructureFromFile(
			@ApiParam(value = "Object that needs to be created", required = true) @QueryParam("file") String file) {
		try {
			// If injection left the field null, the handler throws here, so the caller gets a 500
			// with the message "Error injection" rather than a NullPointerException.
			if (filesService == null) {
				throw new Exception("Error injection");
			}
			String result = filesService.getStructureOfFile(file);
			return Response.ok(result).build();
		} catch (Exception e) {
			// Uses getMessage rather than getLocalizedMessage, so the text is the exception's
			// plain message, which may be null.
			ResponseErrorDto error = new ResponseErrorDto("500", e.getMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}

}
