/*
 * Implements the Swagger JAX-RS ReaderListener hooks around resource scanning; both bodies are
 * empty, so the scanned definition passes through unchanged.
 */
package com.quarotix.premediation.api.tools;

import io.swagger.jaxrs.Reader;
import io.swagger.jaxrs.config.ReaderListener;
import io.swagger.models.Swagger;

public class SwaggerDefinitionModifier implements ReaderListener {

	public void beforeScan(Reader reader, Swagger swagger) {}

	public void afterScan(Reader reader, Swagger swagger){
	}
}
