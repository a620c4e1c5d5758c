/*
 * Exposes REST endpoints under tenants/{tenantCode}/processedFiles for reading and updating a
 * tenant's file processing status records, in JSON or XML. Each handler only packs path and query
 * parameters into objects and hands them to the injected ProcessedFilesService. The list endpoint
 * wraps the paging and filter strings into a RequestDTO. The single-file endpoints build a
 * FileProcessingStatus from code, fileType, fileSeq and creationDate to identify one record. All
 * lookup and persistence happen in the service.
 */
package com.quarotix.premediation.api.resources;

import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.services.ProcessedFilesService;
import com.quarotix.premediation.api.tools.PagingAndFiltering;
import com.quarotix.premediation.model.FileProcessingStatus;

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
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

@Api
@Path("tenants/{tenantCode}/processedFiles")
@RequestScoped
@Consumes({ "application/json", "application/xml" })
@Produces({ "application/json", "application/xml" })
public class ProcessedFilesResource {

  // Filled by the container; because the resource is request scoped, each request gets its own
  // instance and this field is not shared between calls.
  @Inject
  private ProcessedFilesService processedFilesService;

  @GET
  @ApiOperation(value = "get all files processing status", response = FileProcessingStatus.class, responseContainer = "List", tags = {
      "processedFiles"})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "successful operation", response = FileProcessingStatus.class, responseContainer = "List"),
      @ApiResponse(code = 404, message = "No FileProcessingStatus found", response = Void.class),
      @ApiResponse(code = 405, message = "Invalid input", response = Void.class)})
  public Response getAllProcessedFilesByTenant(
      @ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
      @ApiParam(value = "Filters", required = false) @QueryParam("filters") String filters,
      @ApiParam(value = "Fields", required = false) @QueryParam("fields") String fields,
      @ApiParam(value = "Start", required = false) @QueryParam("start") String start,
      @ApiParam(value = "Limit", required = false) @QueryParam("limit") String limit) {
    // The four query strings are passed unparsed and are null when absent; how they become
    // filters, field lists or paging bounds is up to PagingAndFiltering.
    PagingAndFiltering pagingAndFiltering = new PagingAndFiltering(filters, fields, start, limit);
    RequestDTO requestDTO = new RequestDTO(tenantCode, pagingAndFiltering);
    List<FileProcessingStatus> processedFiles = processedFilesService.getAllProcessedFilesByTenant(requestDTO);
    // Always answers 200 with whatever list the service returns, an empty one included; this
    // method never builds a 404 itself.
    return Response.ok(processedFiles).build();
  }

  @GET
  @Path("/file")
  @ApiOperation(value = "get a specified file processing status", response = FileProcessingStatus.class, tags = {
      "processedFiles"})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "successful operation", response = FileProcessingStatus.class),
      @ApiResponse(code = 404, message = "No FileProcessingStatus found", response = Void.class),
      @ApiResponse(code = 405, message = "Invalid input", response = Void.class)})
  public Response getFileProcessingStatus(@ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
      @ApiParam(value = "Code of flux", required = true) @QueryParam("code") String code,
      @ApiParam(value = "File Type csv or xml", required = true) @QueryParam("fileType") String fileType,
      @ApiParam(value = "File Sequence", required = true) @QueryParam("fileSeq") String fileSeq,
      @ApiParam(value = "creationdate", required = false) @QueryParam("creationDate") String creationDate) {
    // The query values identify the wanted record; creationDate is optional and stays null when
    // not sent.
    FileProcessingStatus fileProcessingStatus = new FileProcessingStatus(code, fileType, fileSeq, creationDate);
    fileProcessingStatus = processedFilesService.getFileProcessingStatus(tenantCode, fileProcessingStatus);
    // A null result from the service becomes 404 with no body; otherwise the found status is
    // returned with 200.
    return fileProcessingStatus != null ? Response.ok(fileProcessingStatus).build() : Response.status(Response.Status.NOT_FOUND).build();
  }

  @PUT
  @Path("/file")
  @ApiOperation(value = "update an existing fileProcessingStatus", response = Void.class, tags = {"processedFiles"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = Void.class),
      @ApiResponse(code = 404, message = "Tenant not found", response = Void.class),
      @ApiResponse(code = 405, message = "Invalid input", response = Void.class) })
  public Response updateFileProcessingStatus(
      @ApiParam(value = "Code of target tenant", required = true) @PathParam("tenantCode") String tenantCode,
      @ApiParam(value = "Flux Code", required = true) @QueryParam("code") String code,
      @ApiParam(value = "File Type", required = true) @QueryParam("fileType") String fileType,
      @ApiParam(value = "File Sequence", required = true) @QueryParam("fileSeq") String fileSeq,
      @ApiParam(value = "File creationDate", required = false) @QueryParam("creationDate") String creationDate,
      @ApiParam(value = "new FileProcessingStatus", required = true) FileProcessingStatus fileProcessingStatus) {
    // The query values form the key of the record to change, while the request body carries its
    // new content; both are handed to the service, which decides how the body is applied to the
    // keyed record.
    FileProcessingStatus fileProcessingStatusPK = new FileProcessingStatus(code, fileType, fileSeq, creationDate);
    processedFilesService.updateFileProcessingStatus(tenantCode, fileProcessingStatusPK, fileProcessingStatus);
    // Answers 204 No Content once the service call returns; failures reach the client only as
    // exceptions thrown by the service.
    return Response.noContent().build();
  }

}
