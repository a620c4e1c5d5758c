/*
 * Carries one cadran's index reading as strings: the cadran, date, value, reading type,
 * qualification and tourCadran, exposed through plain getters and setters and a debug toString.
 */
package com.quarotix.premediation.api.dto;

import io.swagger.annotations.ApiModelProperty;

public class CadranDto {

  private String cadran;

  private String indexDate;

  private String indexValeur;

  /**
   * The allowed letters only feed the Swagger model; setIndexType stores any string, null
   * included.
   */
  @ApiModelProperty(value = "Type de la releve", allowableValues = "A,N,S, C, R, E")
  private String indexType;

  /**
   * Same as indexType: the list documents the API but nothing here checks it.
   */
  @ApiModelProperty(value = "Qualification de l'index brut de fin de periode de consommation", allowableValues = "M,E, C, K, T, A")
  private String qualificationIndex;

  private String tourCadran;

  public String getCadran() {
    return cadran;
  }

  public void setCadran(String cadran) {
    this.cadran = cadran;
  }

  public String getIndexDate() {
    return indexDate;
  }

  public void setIndexDate(String indexDate) {
    this.indexDate = indexDate;
  }

  public String getIndexValeur() {
    return indexValeur;
  }

  public void setIndexValeur(String indexValeur) {
    this.indexValeur = indexValeur;
  }

  public String getIndexType() {
    return indexType;
  }

  public void setIndexType(String indexType) {
    this.indexType = indexType;
  }

  public String getQualificationIndex() {
    return qualificationIndex;
  }

  public void setQualificationIndex(String qualificationIndex) {
    this.qualificationIndex = qualificationIndex;
  }

  public String getTourCadran() {
    return tourCadran;
  }

  public void setTourCadran(String tourCadran) {
    this.tourCadran = tourCadran;
  }

  @Override
  public String toString() {
    // Prints five of the six fields: qualificationIndex is left out, indexValeur is labelled
    // indexValue and indexDate is not quoted.
    return "CadranDto{" +
        "cadran='" + cadran + '\'' +
        ", indexDate=" + indexDate +
        ", indexValue='" + indexValeur + '\'' +
        ", indexType='" + indexType + '\'' +
        ", tourCadran='" + tourCadran + '\'' +
        '}';
  }
}
