/*
 * Holds one index reading tied to a pdl and contrat, keeping the reading date as a java.util.Date
 * while the value, type and tourCadran remain strings.
 */
package com.quarotix.premediation.api.dto;

import java.util.Date;

public class IndexDto {


  private String pdl;

  private String contrat;

  private Date dateIndex;

  private String valeurIndex;

  private String typeIndex;

  private String tourCadran;

  public String getPdl() {
    return pdl;
  }

  public void setPdl(String pdl) {
    this.pdl = pdl;
  }

  public String getContrat() {
    return contrat;
  }

  public void setContrat(String contrat) {
    this.contrat = contrat;
  }

  /**
   * Returns the stored Date itself, not a copy, so changing it on the caller's side changes this
   * object.
   */
  public Date getDateIndex() {
    return dateIndex;
  }

  /**
   * Keeps the caller's Date reference as is.
   */
  public void setDateIndex(Date dateIndex) {
    this.dateIndex = dateIndex;
  }

  public String getValeurIndex() {
    return valeurIndex;
  }

  public void setValeurIndex(String valeurIndex) {
    this.valeurIndex = valeurIndex;
  }

  public String getTypeIndex() {
    return typeIndex;
  }

  public void setTypeIndex(String typeIndex) {
    this.typeIndex = typeIndex;
  }

  public String getTourCadran() {
    return tourCadran;
  }

  public void setTourCadran(String tourCadran) {
    this.tourCadran = tourCadran;
  }

  @Override
  public String toString() {
    // dateIndex goes through Date.toString unquoted, while the other fields are wrapped in single
    // quotes.
    return "IndexDto{" +
        "pdl='" + pdl + '\'' +
        ", contrat='" + contrat + '\'' +
        ", dateIndex=" + dateIndex +
        ", valeurIndex='" + valeurIndex + '\'' +
        ", typeIndex='" + typeIndex + '\'' +
        ", tourCadran='" + tourCadran + '\'' +
        '}';
  }
}
