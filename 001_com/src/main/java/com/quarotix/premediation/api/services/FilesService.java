/*
 * Reads a semicolon-separated CSV file at a server-side path with a local Spark session and
 * returns the inferred column schema as JSON. Missing files and names not ending in csv are
 * rejected with an Exception before Spark is started.
 */
package com.quarotix.premediation.api.services;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.context.RequestScoped;

import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

@RequestScoped
public class FilesService {
    
    private Logger logger = Logger.getLogger(this.getClass().getName());
    
    public String getStructureOfFile(String filePath) throws Exception {
        Path path = Paths.get(filePath);
        if (path != null && path.toFile().exists()) {
            // Only the name ending is checked: "report.csv" passes, "report.txt" is rejected; the
            // content is not examined.
            if (!path.toFile().getName().endsWith("csv")) {
                logger.log(Level.SEVERE, "File {0} is not csv", filePath);
                throw new Exception(String.format("File %s is not csv",filePath));
            }
            logger.log(Level.INFO, "reading this file {0}", filePath);
            // Runs Spark in-process on all local cores; getOrCreate reuses an active session if
            // one exists, otherwise creates one.
            SparkSession spark = SparkSession.builder()
                    .master("local[*]")
                    .getOrCreate();
            Map<String, String> options = new HashMap<>();
            DataFrameReader reader = spark.read()
                    .format("csv")
                    .option("header", "true")
                    .option("inferSchema", "true")
                    .option("delimiter", ";")
                    .option("charset", StandardCharsets.UTF_8.name())
                    .option("dateFormat", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .options(options);
            Dataset<Row> csv;
            try {
                // limit(2) trims the rows of the Dataset but does not affect the schema, which
                // comes from reading the file.
                csv = reader.csv(filePath).limit(2);
            } finally {
                // The session is stopped in finally, whether reading succeeds or throws, so each
                // call ends the session it used.
                spark.stop();
            }
            return csv.schema().json();
        }
        logger.log(Level.SEVERE, "File {0} not found ", filePath);
        throw new Exception(String.format("File %s not found ", filePath));
    }

}
