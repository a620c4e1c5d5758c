/*
 * Maps FileProcessingStatus entities for one tenant, keyed by code, file type and file sequence,
 * through a mapper and accessor fetched at construction. Listing pages the accessor's getAll
 * statement with the request's start and limit. The two update forms differ: the one-argument form
 * saves the object as given. The two-argument form loads the row named by the first object's key
 * fields and, only when it exists, merges the second object into it and saves.
 */
package com.quarotix.premediation.api.services.dao;

import com.datastax.driver.core.Session;
import com.datastax.driver.mapping.Mapper;
import com.quarotix.premediation.api.dto.RequestDTO;
import com.quarotix.premediation.api.tools.CassandraHelper;
import com.quarotix.premediation.api.tools.CustomMappingManager;
import com.quarotix.premediation.api.tools.PagingAndFiltering;
import com.quarotix.premediation.model.FileProcessingStatus;
import com.quarotix.premediation.services.accessors.FlowProcessingStatusAccessor;

import java.util.List;

public class ProcessedFilesDAO implements AbstractDAO<FileProcessingStatus> {

    Mapper<FileProcessingStatus> mapper;
    FlowProcessingStatusAccessor accessor;

    @Override
    public void buildDAO(final String tenant) {
        mapper = CustomMappingManager.getMapperInstance(FileProcessingStatus.class, tenant);
        accessor = (FlowProcessingStatusAccessor) CustomMappingManager.getAccessorInstance(FlowProcessingStatusAccessor.class,
                tenant);
    }

    public ProcessedFilesDAO(final String tenant) {
        super();
        buildDAO(tenant);
    }

    @Override
    public List<FileProcessingStatus> getAll(RequestDTO requestDTO) {
        Session session = CustomMappingManager.getMappingManagerInstance(FileProcessingStatus.class, requestDTO.getTenant())
                .getSession();
        PagingAndFiltering paf = requestDTO.getPagingAndFiltering();
        // Paging is done client-side: every page up to the one holding start is fetched, so large
        // starts cost more queries.
        return CassandraHelper.fetchRowsWithPage(accessor.getAll(), paf.getStart(),
                paf.getLimit(), mapper, session);
    }

    @Override
    public FileProcessingStatus get(FileProcessingStatus t) {
        // Looks up by the three key values of t; the other fields of t are ignored.
        return mapper.get(t.getCode(), t.getFileType(), t.getFileSeq());
    }

    @Override
    public void save(FileProcessingStatus t) {
        mapper.save(t);
    }

    public void update(FileProcessingStatus fileProcessingStatusPK, FileProcessingStatus fileProcessingStatus) {
        FileProcessingStatus dbFileProcessingStatus = mapper.get(
                fileProcessingStatusPK.getCode(),
                fileProcessingStatusPK.getFileType(),
                fileProcessingStatusPK.getFileSeq()
        );
        // A missing row leaves the table unchanged, with no error.
        if (dbFileProcessingStatus != null) {
            dbFileProcessingStatus.copyFileProcessingStatus(fileProcessingStatus);
            mapper.save(dbFileProcessingStatus);
        }
    }

    @Override
    public void delete(FileProcessingStatus t) {
        mapper.delete(t);
    }

    @Override
    public void update(FileProcessingStatus fileProcessingStatusPK) {
        mapper.save(fileProcessingStatusPK);
    }

}
