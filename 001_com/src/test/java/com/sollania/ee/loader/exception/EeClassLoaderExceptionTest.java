package com.sollania.ee.loader.exception;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

public class EeClassLoaderExceptionTest {

	@Test
	public void joinsTheMessagesOfTheWholeChain() {
		EeClassLoaderException e = new EeClassLoaderException("load failed",
				new IllegalStateException("bad jar", new IOException()));
		assertEquals("load failed / bad jar / IOException", e.getMessageAll());
	}
}
