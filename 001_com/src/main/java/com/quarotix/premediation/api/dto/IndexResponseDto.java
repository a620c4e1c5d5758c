/*
 * Groups the theoretical reading date, next invoice date and type, billing rhythm and a list of
 * CadranDto readings, keeping every date as a string.
 */
package com.quarotix.premediation.api.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class IndexResponseDto {

    @ApiModelProperty(value = "Date theorique de releve")
    private String dtr;

    @ApiModelProperty(value = "date de la prochaine facture")
    private String dateProchaineFacture;

    private String typeProchaineFacture;

    private String rythmeFacturation;

    /**
     * Null until setCadrans is called; no empty list is created by default.
     */
    private List<CadranDto> cadrans;

    public String getDtr() {
        return dtr;
    }

    public void setDtr(String dtr) {
        this.dtr = dtr;
    }

    public String getDateProchaineFacture() {
        return dateProchaineFacture;
    }

    public void setDateProchaineFacture(String dateProchaineFacture) {
        this.dateProchaineFacture = dateProchaineFacture;
    }

    public String getTypeProchaineFacture() {
        return typeProchaineFacture;
    }

    public void setTypeProchaineFacture(String typeProchaineFacture) {
        this.typeProchaineFacture = typeProchaineFacture;
    }

    public String getRythmeFacturation() {
        return rythmeFacturation;
    }

    public void setRythmeFacturation(String rythmeFacturation) {
        this.rythmeFacturation = rythmeFacturation;
    }

    /**
     * Returns the stored list itself, so edits by the caller show up here.
     */
    public List<CadranDto> getCadrans() {
        return cadrans;
    }

    /**
     * Stores the reference given, without copying or null checks.
     */
    public void setCadrans(List<CadranDto> cadrans) {
        this.cadrans = cadrans;
    }

    @Override
    public String toString() {
        // cadrans is printed through the list's own toString, which calls CadranDto.toString for
        // each entry, or prints null when unset.
        return "IndexResponseDto{" +
                "DTR=" +dtr +
                ", dateProchaineFacture=" + dateProchaineFacture+
                ", typeProchaineFacture='" + typeProchaineFacture + '\'' +
                ", rythmeFacturation='" + rythmeFacturation + '\'' +
                ", cadrans=" + cadrans +
                '}';
    }
}
