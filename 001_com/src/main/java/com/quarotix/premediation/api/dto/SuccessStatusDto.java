/*
 * Holds one success message, fixed at construction and only readable afterwards.
 */
package com.quarotix.premediation.api.dto;

public class SuccessStatusDto {

  private String message;

  public SuccessStatusDto(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
