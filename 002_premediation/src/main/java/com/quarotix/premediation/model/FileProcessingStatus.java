/*
 * Maps one row of the file_processing_status table with the DataStax object mapper. A row records
 * a file's sequence, number, name, status text, optional failure details and creation date, and is
 * located by code, then file_type and file_seq. An instance can be built from typed values or from
 * raw strings, where the sequence is a decimal number and the date is yyyyMMdd. Another instance's
 * fields can also be copied into an existing one.
 */
package com.quarotix.premediation.model;

import com.datastax.driver.mapping.annotations.ClusteringColumn;
import com.datastax.driver.mapping.annotations.Column;
import com.datastax.driver.mapping.annotations.PartitionKey;
import com.datastax.driver.mapping.annotations.Table;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/*
code	                    text	
date_created	            timestamp	
failure_reason	            failure_reason	
file_name	                text	
file_number	                int	
file_seq	                bigint	
file_type	                text	
status	                    text	
 */
@Table(name = "file_processing_status")
public class FileProcessingStatus {
	
	/**
	 * Pattern for the creation-date string: a four-digit year, two-digit month and two-digit day,
	 * with no separators.
	 */
	private static final String YYYY_MM_DD_DATE_FORMAT = "yyyyMMdd";
	
	public enum ProcessingStatus{
	    PROCESSING,
	    PROCESSED,
	    REJECTED
	}
	
	// One formatter per thread: a SimpleDateFormat must not be shared between threads.
	private static final ThreadLocal<DateFormat> dateFormat = ThreadLocal
			.withInitial(() -> new SimpleDateFormat(YYYY_MM_DD_DATE_FORMAT));

	/**
	 * code is the partition key; with file_type and file_seq it identifies one file's status.
	 */
	@PartitionKey(0)
	@Column(caseSensitive = false)
	private String code;

	/**
	 * Inside one code partition, rows are stored ordered by file_type and then by file_seq.
	 */
	@ClusteringColumn(0)
	@Column (name = "file_type", caseSensitive = false)
	private String  fileType;

	@ClusteringColumn(1)
	@Column (name = "file_seq", caseSensitive = false)
	private Long  fileSeq;

	@Column (name = "file_number", caseSensitive = false)
	private Integer  fileNumber;

	@Column (name = "file_name", caseSensitive = false)
	private String fileName;

	@Column (caseSensitive = false)
	private String  status;

	@Column (name = "failure_reason", caseSensitive = false)
	private FailureReason failReason;

	@Column (name = "date_created", caseSensitive = false)
	private Date creationDate;


	public FileProcessingStatus() {
		super();
	}

	public FileProcessingStatus(String code, String fileType, Long fileSeq, Integer fileNumber, String fileName,
			String status, FailureReason failReason, Date creationDate) {
		super();
		this.code = code;
		this.fileType = fileType;
		this.fileSeq = fileSeq;
		this.fileNumber = fileNumber;
		this.fileName = fileName;
		this.status = status;
		this.failReason = failReason;
		this.creationDate = creationDate;
	}
	
	/**
	 * Builds a partial status from strings and leaves number, name, status and failure reason
	 * null. An empty or null fileSeq gives null, "42" gives 42L, and a non-numeric value makes
	 * Long.valueOf throw NumberFormatException.
	 */
	public FileProcessingStatus(String code, String fileType, String fileSeq, String creationDate) {
		super();
		this.code = code;
		this.fileType = fileType;
		this.fileSeq = StringUtils.isNotEmpty(fileSeq) ? Long.valueOf(fileSeq): null;
		
		// A creation date that does not parse becomes null instead of failing the constructor. An
		// empty or null string also gives null.
		try {
			this.creationDate = StringUtils.isNotEmpty(creationDate) ? dateFormat.get().parse(creationDate): null;
		} catch (ParseException e) {
			this.creationDate = null;
		}
	}

	/**
	 * Overwrites every field with the other instance's values, and a null argument throws
	 * NullPointerException. The FailureReason and Date objects are shared by reference, not
	 * cloned, so mutating them later affects both instances.
	 */
	public void copyFileProcessingStatus(FileProcessingStatus fileProcessingStatus){
		this.code  = fileProcessingStatus.getCode();
		this.fileType  = fileProcessingStatus.getFileType();
		this.fileSeq  = fileProcessingStatus.getFileSeq();
		this.fileNumber  = fileProcessingStatus.getFileNumber();
		this.fileName  = fileProcessingStatus.getFileName();
		this.status  = fileProcessingStatus.getStatus();
		this.failReason  = fileProcessingStatus.getFailReason();
		this.creationDate  = fileProcessingStatus.getCreationDate();

	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public Long getFileSeq() {
		return fileSeq;
	}

	public void setFileSeq(Long fileSeq) {
		this.fileSeq = fileSeq;
	}

	public Integer getFileNumber() {
		return fileNumber;
	}

	public void setFileNumber(Integer fileNumber) {
		this.fileNumber = fileNumber;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public FailureReason getFailReason() {
		return failReason;
	}

	public void setFailReason(FailureReason failReason) {
		this.failReason = failReason;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}
