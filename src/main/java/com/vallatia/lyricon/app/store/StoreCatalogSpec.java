package com.vallatia.lyricon.app.store;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.text.Regex;

public final class StoreCatalogSpec {

	public static final String ALGORITHM = "ECDSA_P256_SHA256";

	public static final StoreCatalogSpec INSTANCE = new StoreCatalogSpec();

	public static final int $stable;

	private static final Regex ALL_ZERO;

	private static final Regex APPLICATION_ID;

	public static final long CLOCK_SKEW_SECONDS = 86400L;

	private static final Regex CONTROL;

	private static final byte[] DOMAIN;

	public static final int ENVELOPE_VERSION = 1;

	private static final Regex HEX40;

	private static final Regex HEX64;

	private static final Regex HOST;

	public static final long MAX_ARTIFACT_BYTES = 67108864L;

	public static final int MAX_ENTRIES = 64;

	public static final int MAX_ENVELOPE_BYTES = 262144;

	public static final int MAX_HOSTS = 16;

	public static final int MAX_SIGNERS = 4;

	public static final int MAX_URLS = 8;

	public static final long MAX_VALIDITY_SECONDS = 16416000L;

	private static final Regex PROVIDER_ID;

	public static final int SCHEMA_VERSION = 1;

	static {
		final Charset charset = StandardCharsets.US_ASCII;
		charset.getClass();
		final byte[] bytes = "CLL-CATALOG-V1\n".getBytes(charset);
		bytes.getClass();
		DOMAIN = bytes;
		HOST = new Regex(
			"^[a-z0-9]([a-z0-9-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)+$"
		);
		PROVIDER_ID = new Regex("^[a-z0-9][a-z0-9-]{0,63}$");
		APPLICATION_ID = new Regex(
			"^[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+$"
		);
		HEX64 = new Regex("^[0-9a-f]{64}$");
		HEX40 = new Regex("^[0-9a-f]{40}$");
		ALL_ZERO = new Regex("^0+$");
		CONTROL = new Regex(
			"[\\u0000-\\u0009\\u000b-\\u001f\\u007f]"
		);
		$stable = 8;
	}

	private StoreCatalogSpec() {}

	public final Regex getALL_ZERO() {
		return ALL_ZERO;
	}

	public final Regex getAPPLICATION_ID() {
		return APPLICATION_ID;
	}

	public final Regex getCONTROL() {
		return CONTROL;
	}

	public final byte[] getDOMAIN() {
		return DOMAIN;
	}

	public final Regex getHEX40() {
		return HEX40;
	}

	public final Regex getHEX64() {
		return HEX64;
	}

	public final Regex getHOST() {
		return HOST;
	}

	public final Regex getPROVIDER_ID() {
		return PROVIDER_ID;
	}
}
