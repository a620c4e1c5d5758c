/*
 * Holds the string names of Cassandra keyspaces, tables, columns, status values and configuration
 * keys used across the API, plus helpers for the driver's LocalDate. The date helpers turn each
 * LocalDate into epoch milliseconds and work on java.util.Date: one formats it as a UTC timestamp
 * string, the other two compare two dates inclusively. EnergyType pairs its enum constants with a
 * case-insensitive membership check for raw strings. All members are static and stateless, so they
 * can be called in any order from any thread.
 */
package com.quarotix.premediation.api.tools;

import com.datastax.driver.core.LocalDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Constants {
    public static final String EMPTY_STRING ="";
    public static final String MASTER_KEYSPACE ="masterkeyspace";
    public static final String ENGIE_KEYSPACE ="engie";
    public static final String KUMULUZEE_AUTH_USERNAME ="kumuluzee.auth.username";
    public static final String KUMULUZEE_AUTH_PASSWORD = "kumuluzee.auth.password";
    /**
     * The trailing space in BASIC_WITH_SPACE means a value can be appended right after it with no
     * extra separator.
     */
    public static final String DELIMITER = ":";
    public static final String BASIC_WITH_SPACE ="Basic ";
    public static final String TENANTS ="tenants";
    /**
     * 'y' alone prints the full year, e.g. 2020, not 20. The quoted 'Z' is literal text, so
     * convertToDate formats in UTC.
     */
    public static final String FULL_PATTERN ="y-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String RLV_REASON_VALUE ="72";

    /**
     * Table names as plain strings, grouped apart from column names so both can be built into
     * query text.
     */
    public static class Tables {
        public static final String CONTRAT_TABLE= "contrat";
        public static final String CAL_RLV_FACT= "calendrier_releve_facturation";
        public static final String PDLA_GAZ= "pdla_gaz";
        public static final String RELEVE_GAZ= "releve_gaz";
    }
    
    public static class Columns {
        public static final String PDLA_ID= "pdla_id";
        public static final String A_ESTIMER= "a_estimer";
        public static final String FACTURABLE = "facturable";
        public static final String DATE_THEORIC_RLV= "date_theoric_rlv";
        public static final String RYTHME_FACTURATION= "billing_cycle";
        public static final String RLV_DATE = "rlv_date";
        public static final String CONSUMPTION_PERIOD_CONSUMED_VOLUME = "consumption_period_consumed_volume";
        public static final String CONSUMPTION_PERIOD_END_INDEX = "consumption_period_end_index";
        public static final String CONSUMPTION_PERIOD_END_DATE = "consumption_period_end_date";
        public static final String RLV_TYPE = "rlv_type";
        public static final String CONSUMPTION_PERIOD_END_INDEX_QUALIFICATION = "consumption_period_end_index_qualification";
        public static final String ZERO_INDEX_INDICATOR = "zero_index_indicator";
        public static final String RLV_STATUT = "rlv_statut";
        public static final String RLV_REASON = "rlv_reason";
        public static final String COUNTER_WHEELS_NUMBER = "counter_wheels_number";
        public static final String CONSUMPTION_PERIOD_START_INDEX = "consumption_period_start_index";
        public static final String METER_TYPE = "meter_type";
        public static final String RLV_ID = "rlv_id";
        public static final String CREATED = "created";
        public static final String CONSUMPTION_PERIOD_START_DATE = "consumption_period_start_date";
        public static final String METER_SERIAL_NUMBER = "meter_serial_number";
        public static final String CONSUMPTION_PERIOD_THERMAL_COEFFICIENT = "consumption_period_thermal_coefficient";
        public static final String CONSUMPTION_PERIOD_CONSUMED_ENERGY = "consumption_period_consumed_energy";

        /**
         * Nested groups hold column names kept apart from the shared ones in Columns.
         */
        public static class contrat {
            public static final String CONTRAT_PDL= "pdl";
            public static final String CONTRAT_ID= "contrat_id";
            public static final String ADIF_RECU = "adif_recu";
            public static final String CONTRAT_END_DATE = "end_date";
            public static final String CONTRAT_START_DATE = "start_date";
        }
        public static class pdlaGaz {
            public static final String ENERGIE_TYPE= "energie_type";
            public static final String PDLA_NUMBER = "numero_pdl";

        }
    }
    
    public static class  Letters{
        public static final String O = "O";
        public static final String E = "E";
        public static final String R = "R";
        public static final String A = "A";
        public static final String N = "N";
    }

    /**
     * Status values are kept as upper-case strings, so comparing against them is case-sensitive,
     * unlike EnergyType.
     */
    public static class Status{
        public static final String A_FACTURER = "A_FACTURER";
        public static final String EN_ATTENTE = "EN_ATTENTE";
        public static final String EN_ATTENTE_DE_FRAIS  ="EN_ATTENTE_DE_FRAIS";
        public static final String NON_FACTURABLE  ="NON_FACTURABLE";
        public static final String EN_FACTURATION  ="EN_FACTURATION";
        public static final String FACTURE  ="FACTURE";


    }
    
    public enum EnergyType {
    	GAZ, ELEC;
    	
    	/**
    	 * Scans the constants and stops at the first case-insensitive match, so "gaz" and "Elec"
    	 * give true while "water" gives false; a null argument gives false, since
    	 * equalsIgnoreCase(null) is false.
    	 */
    	public static boolean contains(String energy) {
    		boolean alreadyIn = false; 
    		for(EnergyType type: EnergyType.values()) {
    			if(type.equalsTo(energy)) {
    				alreadyIn = true; break;
    			}
    		}
    		return alreadyIn;
    	}
    	
    	public boolean equalsTo(String type) {
    		// name() is the constant's upper-case declaration name, so "GAZ", "gaz" and "GaZ" all
    		// match GAZ.
    		return name().equalsIgnoreCase(type);
    	}
    }

    /* *
     * regarder concert between yyyy or YYYY
     * */
    public static String convertToDate(LocalDate date){
        // A new formatter is built on every call because SimpleDateFormat keeps mutable state and
        // is not thread-safe to share.
        SimpleDateFormat sdf = new SimpleDateFormat(FULL_PATTERN);
        // The driver LocalDate is midnight UTC in epoch millis, so 2020-01-15 prints
        // "2020-01-15T00:00:00.000Z" whatever the JVM default time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(date.getMillisSinceEpoch()));

    }

    /**
     * return TRUE if date1 >= date2
     * */
    public static boolean isAfterOrEqual(LocalDate date1, LocalDate date2){
        // A null date throws NullPointerException here; both sides are compared as plain epoch
        // milliseconds.
        Date d1 = new Date(date1.getMillisSinceEpoch());
        Date d2 = new Date(date2.getMillisSinceEpoch());

        // Date.equals compares millisecond values, so this is millis1 >= millis2; for the same day
        // on both sides it returns true.
        return d1.after(d2) || d1.equals(d2);
    }

    /**
     * return TRUE if date1 <= date2
     * */
    public static boolean isBeforeOrEqual(LocalDate date1, LocalDate date2){
        Date d1 = new Date(date1.getMillisSinceEpoch());
        Date d2 = new Date(date2.getMillisSinceEpoch());

        // Mirror of isAfterOrEqual, giving millis1 <= millis2; for 2020-01-14 against 2020-01-15
        // it returns true.
        return d1.before(d2) || d1.equals(d2);
    }
}
