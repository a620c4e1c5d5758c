/*
 * Immutable pair of an error code and a message, both set by the constructor and only read
 * afterwards.
 */
package com.quarotix.premediation.api.dto;

public class ResponseErrorDto {

  private String code;

  private String message;

  public ResponseErrorDto(String code, String message) {
    this.code = code;
    this.message = message;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
