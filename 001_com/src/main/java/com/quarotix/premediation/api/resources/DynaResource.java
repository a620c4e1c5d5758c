/*
 * Exposes JAX-RS endpoints under tenants/{tenantCode} that read and change rows of a table named
 * in the URL, and endpoints that forward a CQL query string supplied by the caller. Each handler
 * packs its path and query parameters into a RequestDTO, tags it with a QueryType naming the
 * operation, and hands it to the injected DynaTablesService. The resource does not parse filters,
 * rows or queries itself. It holds no state beyond the injected service, so the handlers can be
 * called in any order. Every handler wraps its work in the same try/catch, so any exception from
 * building the DTO or from the service becomes an HTTP 500 carrying a ResponseErrorDto, whatever
 * codes the @ApiResponses annotations list.
 */
package com.quarotix.premediation.api.resources;

import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.dto.ResponseErrorDto;
import com.quarotix.premediation.api.dto.SuccessStatusDto;
import com.quarotix.premediation.api.services.DynaTablesService;
import com.quarotix.premediation.api.tools.PagingAndFiltering;
import com.quarotix.premediation.api.tools.QueryType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.util.Json;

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
import javax.ws.rs.core.Response.Status;

/**
 * Request-scoped, so the container builds a new instance for each HTTP request. FluxResource also
 * maps the tenants root, so a new sub-path added here must be chosen with the templates of both
 * classes in mind.
 */
@Api
@Path("tenants")
@RequestScoped
@Consumes({ "application/json", "application/xml" })
@Produces({ "application/json", "application/xml" })
public class DynaResource {

	// Injected by CDI, and every handler calls it. No handler checks it for null, so a failed
	// injection surfaces as a NullPointerException, which the handler's catch turns into a 500.
	@Inject
	private DynaTablesService dynaTablesService;

	// Lists rows of one table. Filters, fields, start and limit arrive as raw strings, and any of
	// them is null when the caller leaves it out. Their meaning is decided by PagingAndFiltering
	// and the service, not here.
	@GET
	@Path("/{tenantCode}/flux/dyn/{tableName}")
	@ApiOperation(value = "get a table content by tenant code and table name", response = Json.class, tags = {
			"Dynamic Tables" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Json.class),
			@ApiResponse(code = 404, message = "No row found"), @ApiResponse(code = 405, message = "Invalid input") })
	public Response getDynTable(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Name of target table", required = true) @PathParam("tableName") String tableName,
			@ApiParam("Filters") @QueryParam("filters") String filters,
			@ApiParam("Fields") @QueryParam("fields") String fields,
			@ApiParam("Start") @QueryParam("start") String start,
			@ApiParam("Limit") @QueryParam("limit") String limit) {
		try {
			// The four-argument constructor is the only one in this class that carries a fields
			// selection; the single-row endpoints use the filters-only constructor.
			PagingAndFiltering pagingAndFiltering = new PagingAndFiltering(filters, fields, start, limit);
			// FIND marks a multi-row read, as opposed to the SELECT_ONE_ROW tag that
			// getDynTableRow uses for the same table.
			RequestDTO requestDTO = new RequestDTO(tenantCode, tableName, pagingAndFiltering, QueryType.FIND);
			String rows = dynaTablesService.getDynTable(requestDTO);
			// The service already returns a String, and it is sent as the entity unchanged; which
			// of the two media types in @Produces is declared depends on the client's Accept
			// header.
			return Response.ok(rows).build();
		} catch (Exception e) {
			// The error body pairs the literal code "500" with the exception's localized message,
			// which is null for an exception created without a message.
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}

	// Same table path as the list endpoint plus /row. Only filters are read here, with no paging
	// or field selection, and the request is tagged SELECT_ONE_ROW rather than FIND.
	@GET
	@Path("/{tenantCode}/flux/dyn/{tableName}/row")
	@ApiOperation(value = "get a row by tenant code and table name and filters", response = Json.class, tags = {
			"Dynamic Tables" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Json.class),
			@ApiResponse(code = 404, message = "No row found"), @ApiResponse(code = 405, message = "Invalid input") })
	public Response getDynTableRow(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Name of target table", required = true) @PathParam("tableName") String tableName,
			@ApiParam(value = "Filters", required = true) @QueryParam("filters") String filters) {
		try {
			PagingAndFiltering pagingAndFiltering = new PagingAndFiltering(filters);
			RequestDTO requestDTO = new RequestDTO(tenantCode, tableName, pagingAndFiltering, QueryType.SELECT_ONE_ROW);
			String row = dynaTablesService.getDynTableRow(requestDTO);
			return Response.ok(row).build();
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}

	// The unannotated String parameter receives the whole request body, a JSON object of new
	// values, while filters select the row to change. On success the reply is a fixed
	// SuccessStatusDto message, not the updated row.
	@PUT
	@Path("/{tenantCode}/flux/dyn/{tableName}/row")
	@ApiOperation(value = "update a row by tenant code, table name, filters and a new json row", tags = {
			"Dynamic Tables" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "the specefied row is updated, successful operation"),
			@ApiResponse(code = 404, message = "No row found (by specefied filters)"),
			@ApiResponse(code = 405, message = "Invalid input") })
	public Response updateDynTableRow(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Name of target table", required = true) @PathParam("tableName") String tableName,
			@ApiParam(value = "Filters", required = true) @QueryParam("filters") String filters,
			@ApiParam(value = "Json object with new values", required = true) String newRow) {
		try {
			PagingAndFiltering pagingAndFiltering = new PagingAndFiltering(filters);
			// The five-argument constructor carries both the filters and the body text. No JSON
			// parsing happens here; newRow reaches the service exactly as received.
			RequestDTO requestDTO = new RequestDTO(tenantCode, tableName, pagingAndFiltering, newRow, QueryType.UPDATE);
			dynaTablesService.updateDynTableRow(requestDTO);
			return Response.ok(new SuccessStatusDto("ligne mise à jour avec succès")).build();
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}

	// Inserts a row from the request body. No filters are read, so RequestDTO is built with the
	// constructor that takes the body but no PagingAndFiltering.
	@POST
	@Path("/{tenantCode}/flux/dyn/{tableName}/row")
	@ApiOperation(value = "add a new row by tenant code, table name and a new json row", tags = { "Dynamic Tables" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "the new row is adedd, successful operation"),
			@ApiResponse(code = 405, message = "Invalid input") })
	public Response addDynTableRow(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Name of target table", required = true) @PathParam("tableName") String tableName,
			@ApiParam(value = "The new row in Json format", required = true) String newRow) {
		try {
			RequestDTO requestDTO = new RequestDTO(tenantCode, tableName, newRow, QueryType.INSERT);
			dynaTablesService.addDynTableRow(requestDTO);
			return Response.ok(new SuccessStatusDto("Ligne ajouté avec succès")).build();
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}

	// Deletes by filters alone; the request has no body. The reply is always the same fixed
	// message, so it says nothing about how many rows matched.
	@DELETE
	@Path("/{tenantCode}/flux/dyn/{tableName}/row")
	@ApiOperation(value = "delete a row by tenant code, table name and filters", tags = { "Dynamic Tables" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "ths specefied row is deleted, successful operation"),
			@ApiResponse(code = 405, message = "Invalid input") })
	public Response deleteDynTableRow(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Name of target table", required = true) @PathParam("tableName") String tableName,
			@ApiParam(value = "Filters", required = true) @QueryParam("filters") String filters) {
		try {
			PagingAndFiltering pagingAndFiltering = new PagingAndFiltering(filters);
			RequestDTO requestDTO = new RequestDTO(tenantCode, tableName, pagingAndFiltering, QueryType.DELETE);
			dynaTablesService.deleteDynTableRow(requestDTO);
			return Response.ok(new SuccessStatusDto("ligne supprimé avec succès")).build();
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}
	
	// Forwards the query from the URL as given. Nothing here parses it or checks which kind of
	// statement it is; only the QueryType set below tells the service which call this is.
	@GET
	@Path("/{tenantCode}/executeCQL")
	@ApiOperation(value = "execute a select query on any table", response = Json.class, tags = {
			"Dynamic Tables" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Json.class),
			@ApiResponse(code = 404, message = "No row found"), @ApiResponse(code = 405, message = "Invalid input") })
	public Response executeCQL(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Select query", example = "select JSON * from file_processing_status") @QueryParam("query") String query) {
		try {
			// The two-argument constructor takes no QueryType, so setQueryType has to run before
			// the service call. The four executeCQL endpoints build the same DTO and differ only
			// in the type they set.
			RequestDTO requestDTO = new RequestDTO(tenantCode, query);
			requestDTO.setQueryType(QueryType.FIND);
			// Only this GET variant returns the service result to the caller. The PUT, POST and
			// DELETE variants discard it and reply with a fixed message.
			String rows = dynaTablesService.executeCQL(requestDTO);
			return Response.ok(rows).build();
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}
	
	// Shares its path with the GET, POST and DELETE variants; JAX-RS picks among the four by HTTP
	// method alone, and all four call the same service method.
	@PUT
	@Path("/{tenantCode}/executeCQL")
	@ApiOperation(value = "execute an update query on any table", response = Json.class, tags = {
			"Dynamic Tables" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Json.class),
			@ApiResponse(code = 404, message = "No row found"), @ApiResponse(code = 405, message = "Invalid input") })
	public Response executeUpdateCQL(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Update query") @QueryParam("query") String query) {
		try {
			RequestDTO requestDTO = new RequestDTO(tenantCode, query);
			// UPDATE is the only thing that distinguishes this request from the insert and delete
			// variants once it reaches the service.
			requestDTO.setQueryType(QueryType.UPDATE);
			dynaTablesService.executeCQL(requestDTO);
			return Response.ok(new SuccessStatusDto("Mise à jour avec succès")).build();
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}
	
	// Insert variant: the query text travels in the URL's query string, not in the request body.
	@POST
	@Path("/{tenantCode}/executeCQL")
	@ApiOperation(value = "execute an insert query on any table", response = Json.class, tags = {
			"Dynamic Tables" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Json.class),
			@ApiResponse(code = 404, message = "No row found"), @ApiResponse(code = 405, message = "Invalid input") })
	public Response executeInsertCQL(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Insert query") @QueryParam("query") String query) {
		try {
			RequestDTO requestDTO = new RequestDTO(tenantCode, query);
			requestDTO.setQueryType(QueryType.INSERT);
			dynaTablesService.executeCQL(requestDTO);
			return Response.ok(new SuccessStatusDto("Ligne insérée avec succès")).build();
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}	
	// Delete variant; its success message is the same wording a generic query would get, and it
	// does not report what was removed.
	@DELETE
	@Path("/{tenantCode}/executeCQL")
	@ApiOperation(value = "execute a delete query on any table", response = Json.class, tags = {
			"Dynamic Tables" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Json.class),
			@ApiResponse(code = 404, message = "No row found"), @ApiResponse(code = 405, message = "Invalid input") })
	public Response executeDeleteCQL(
			@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
			@ApiParam(value = "Delete query") @QueryParam("query") String query) {
		try {
			RequestDTO requestDTO = new RequestDTO(tenantCode, query);
			requestDTO.setQueryType(QueryType.DELETE);
			dynaTablesService.executeCQL(requestDTO);
			return Response.ok(new SuccessStatusDto("Requête exécuté avec succès")).build();
		} catch (Exception e) {
			ResponseErrorDto error = new ResponseErrorDto("500", e.getLocalizedMessage());
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
	}
}
