/*
 * Maps one row of flow_types_config: a code with its file type, description, schema text, XSD,
 * URL, zip flag, target table, header and footer lines, parent, row tag, test flag and process.
 * Instances come from the object mapper, from a raw driver Row through the Row constructor, or by
 * copying another instance's fields into this one. code alone is the partition key, so each code
 * has at most one row.
 */
package com.quarotix.premediation.model;

import com.datastax.driver.core.Row;
import com.datastax.driver.mapping.annotations.Column;
import com.datastax.driver.mapping.annotations.PartitionKey;
import com.datastax.driver.mapping.annotations.Table;

@Table(name = "flow_types_config", caseSensitiveTable = false)
public class FlowTypeConfig {
  @PartitionKey
  @Column(name = "code", caseSensitive = false)
  private String code;

  @Column(name = "file_type", caseSensitive = false)
  private String fileType;

  @Column(name = "description", caseSensitive = false)
  private String description;

  /**
   * The Java field schemaStruct maps to the struct_schema column, and because the names differ the
   * explicit column name is required.
   */
  @Column(name="struct_schema", caseSensitive = false)
  private String schemaStruct;

  @Column(name = "xsd", caseSensitive = false)
  private String xsd;

  @Column(name = "url", caseSensitive = false)
  private String url;

  @Column(name = "zipped", caseSensitive = false)
  private boolean zipped;

  @Column(name = "table_name", caseSensitive = false)
  private String tableName;

  @Column(name = "header_lines", caseSensitive = false)
  private String headerLines;

  @Column(name = "footer_lines", caseSensitive = false)
  private String footerLines;

  @Column(name = "parent", caseSensitive = false)
  private String parent;

  @Column(name = "row_tag", caseSensitive = false)
  private String rowTag;

  @Column(name = "is_for_test", caseSensitive = false)
  private boolean forTest;

  @Column(name = "process", caseSensitive = false)
  private String process;

  /**
   * The mapper uses this constructor to create instances before it sets their fields.
   */
  public FlowTypeConfig() {
    super();
  }

  /**
   * Sets only code and leaves the other strings null and both flags false. That is enough to
   * identify a row by its partition key.
   */
  public FlowTypeConfig(String code) {
    super();
    this.code = code;
  }

  /**
   * Reads each column by name from a driver Row, so the row must come from a query that selects
   * these columns, such as the accessor's SELECT *. The driver throws IllegalArgumentException for
   * a name that is not in the row.
   */
  public FlowTypeConfig(Row row) {
    super();
    this.code = row.getString("code");
    this.fileType = row.getString("file_type");
    this.description = row.getString("description");
    this.schemaStruct = row.getString("struct_schema");
    this.xsd = row.getString("xsd");
    this.url = row.getString("url");
    // getBool returns false for a null column, so an unset zipped or is_for_test value becomes
    // false here.
    this.zipped = row.getBool("zipped");
    this.tableName = row.getString("table_name");
    this.headerLines = row.getString("header_lines");
    this.footerLines = row.getString("footer_lines");
    this.parent = row.getString("parent");
    this.forTest = row.getBool("is_for_test");
    this.process = row.getString("process");
  }

  /**
   * Overwrites all fourteen fields from the given instance, including rowTag. A null argument
   * throws NullPointerException.
   */
  public void copyFlowTypeConfig(FlowTypeConfig newFlowTypeConfig) {
    this.code = newFlowTypeConfig.getCode();
    this.fileType = newFlowTypeConfig.getFileType();
    this.description = newFlowTypeConfig.getDescription();
    this.schemaStruct = newFlowTypeConfig.getSchemaStruct();
    this.xsd = newFlowTypeConfig.getXsd();
    this.url = newFlowTypeConfig.getUrl();
    this.zipped = newFlowTypeConfig.isZipped();
    this.tableName = newFlowTypeConfig.getTableName();
    this.headerLines = newFlowTypeConfig.getHeaderLines();
    this.footerLines = newFlowTypeConfig.getFooterLines();
    this.forTest = newFlowTypeConfig.isForTest();
    this.parent = newFlowTypeConfig.getParent();
    this.rowTag = newFlowTypeConfig.getRowTag();
    this.process = newFlowTypeConfig.getProcess();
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

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getSchemaStruct() {
    return schemaStruct;
  }

  public void setSchemaStruct(String schemaStruct) {
    this.schemaStruct = schemaStruct;
  }

  public String getXsd() {
    return xsd;
  }

  public void setXsd(String xsd) {
    this.xsd = xsd;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isZipped() {
    return zipped;
  }

  public void setZipped(boolean zipped) {
    this.zipped = zipped;
  }

  public String getProcess() {
    return process;
  }

  public void setProcess(String process) {
    this.process = process;
  }

  /**
   * forTest has a getter only; it is set through the Row constructor or copyFlowTypeConfig.
   */
  public boolean isForTest() {
    return forTest;
  }

  public String getHeaderLines() {
    return headerLines;
  }

  public void setHeaderLines(String headerLines) {
    this.headerLines = headerLines;
  }

  public String getFooterLines() {
    return footerLines;
  }

  public void setFooterLines(String footerLines) {
    this.footerLines = footerLines;
  }

  public String getParent() {
    return parent;
  }

  public void setParent(String parent) {
    this.parent = parent;
  }

  public String getRowTag() {
    return rowTag;
  }

  public void setRowTag(String rowTag) {
    this.rowTag = rowTag;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  /**
   * Shows only code and fileType; code A with file type CSV prints FlowTypeConfig{code='A',
   * fileType='CSV'}.
   */
  @Override
  public String toString() {
    return "FlowTypeConfig{" +
        "code='" + code + '\'' +
        ", fileType='" + fileType + '\'' +
        '}';
  }
}
