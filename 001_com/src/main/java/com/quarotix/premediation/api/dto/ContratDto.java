/*
 * Carries one contract as a mutable bean: two identifying strings, an energy, a billing cycle and
 * three dates. Each field is read and written through a plain getter and setter, with no checks or
 * defaults.
 */
package com.quarotix.premediation.api.dto;

import java.util.Date;

public class ContratDto {

  private String contractId;

  private String pdl;

  private String energy;

  private String rythmeFacturation;

  /**
   * The date getters return the stored Date object itself, and the setters keep the object passed
   * in. Changing that Date afterwards therefore changes this contract too.
   */
  private Date startDate;

  private Date endDate;

  private Date dateCreation;

  public String getContractId() {
    return contractId;
  }

  public void setContractId(String contractId) {
    this.contractId = contractId;
  }

  public String getPdl() {
    return pdl;
  }

  public void setPdl(String pdl) {
    this.pdl = pdl;
  }

  public String getEnergy() {
    return energy;
  }

  public void setEnergy(String energy) {
    this.energy = energy;
  }

  public String getRythmeFacturation() {
    return rythmeFacturation;
  }

  public void setRythmeFacturation(String rythmeFacturation) {
    this.rythmeFacturation = rythmeFacturation;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  public Date getDateCreation() {
    return dateCreation;
  }

  public void setDateCreation(Date dateCreation) {
    this.dateCreation = dateCreation;
  }
}
