/*
 * Holds a frequency entry as five independent strings (energy, pdl, pce, frequency, date) with
 * getters and setters, doing no validation or parsing.
 */
package com.quarotix.premediation.api.dto;

public class FrequencyDto {
  private String energy;
  private String pdl;
  private String pce;
  private String frequency;
  /**
   * Kept as raw text; no date format is parsed or checked here.
   */
  private String date;

  public String getEnergy() {
    return energy;
  }

  public void setEnergy(String energy) {
    this.energy = energy;
  }

  public String getPdl() {
    return pdl;
  }

  public void setPdl(String pdl) {
    this.pdl = pdl;
  }

  public String getPce() {
    return pce;
  }

  public void setPce(String pce) {
    this.pce = pce;
  }

  public String getFrequency() {
    return frequency;
  }

  public void setFrequency(String frequency) {
    this.frequency = frequency;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }
}
