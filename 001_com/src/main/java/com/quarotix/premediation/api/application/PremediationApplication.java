/*
 * Roots the JAX-RS application at pre-mediation and, once at class load, points Swagger's
 * BeanConfig at the api package so its resources are scanned.
 */
package com.quarotix.premediation.api.application;

import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;
import io.swagger.jaxrs.config.BeanConfig;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("pre-mediation")
@SwaggerDefinition(
        info = @Info(
                title = "Pre-MediationAPI",
                version = "v0.0.1"
        )
)
public class PremediationApplication extends Application {

    /**
     * Scans the resources once for the Swagger description served at /pre-mediation/swagger.json.
     */
    static {
        BeanConfig swaggerConfig = new BeanConfig();
        swaggerConfig.setBasePath("/pre-mediation");
        swaggerConfig.setResourcePackage("com.quarotix.premediation.api");
        // Scanning starts on this call, so base path and package must already be set.
        swaggerConfig.setScan(true);
    }
}
