/*
 * Hands file processing status reads and updates to a ProcessedFilesDAO built for the tenant named
 * in each call. Every method replaces the shared processedFilesDAO field with a new DAO before
 * using it. The field therefore always holds the DAO of the last call, and no DAO is reused across
 * calls.
 */
package com.quarotix.premediation.api.services;

import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.services.dao.ProcessedFilesDAO;
import com.quarotix.premediation.model.FileProcessingStatus;

import java.util.List;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class ProcessedFilesService {
	ProcessedFilesDAO processedFilesDAO;

	public List<FileProcessingStatus> getAllProcessedFilesByTenant(RequestDTO requestDTO) {
		processedFilesDAO = new ProcessedFilesDAO(requestDTO.getTenant());
		return processedFilesDAO.getAll(requestDTO);
	}

	public FileProcessingStatus getFileProcessingStatus(String tenantCode, FileProcessingStatus fileProcessingStatus) {
		processedFilesDAO = new ProcessedFilesDAO(tenantCode);
		return processedFilesDAO.get(fileProcessingStatus);
	}

	public void updateFileProcessingStatus(String tenantCode, FileProcessingStatus fileProcessingStatusPK,
			FileProcessingStatus fileProcessingStatus) {
		processedFilesDAO = new ProcessedFilesDAO(tenantCode);
		processedFilesDAO.update(fileProcessingStatusPK, fileProcessingStatus);
	}

}
