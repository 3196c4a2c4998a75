package com.vallatia.lyricon.app.store;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import unnamed.RegexPattern;

public final class StoreCatalogSpec {

	public static final String ALGORITHM = "ECDSA_P256_SHA256";

	public static final StoreCatalogSpec INSTANCE = new StoreCatalogSpec();

	public static final int $stable;

	private static final RegexPattern ALL_ZERO;

	private static final RegexPattern APPLICATION_ID;

	public static final long CLOCK_SKEW_SECONDS = 86400L;

	private static final RegexPattern CONTROL;

	private static final byte[] DOMAIN;

	public static final int ENVELOPE_VERSION = 1;

	private static final RegexPattern HEX40;

	private static final RegexPattern HEX64;

	private static final RegexPattern HOST;

	public static final long MAX_ARTIFACT_BYTES = 67108864L;

	public static final int MAX_ENTRIES = 64;

	public static final int MAX_ENVELOPE_BYTES = 262144;

	public static final int MAX_HOSTS = 16;

	public static final int MAX_SIGNERS = 4;

	public static final int MAX_URLS = 8;

	public static final long MAX_VALIDITY_SECONDS = 16416000L;

	private static final RegexPattern PROVIDER_ID;

	public static final int SCHEMA_VERSION = 1;

	static {
		final Charset charset = StandardCharsets.US_ASCII;
		charset.getClass();
		final byte[] bytes = "CLL-CATALOG-V1\n".getBytes(charset);
		bytes.getClass();
		DOMAIN = bytes;
		HOST = new RegexPattern(
			"^[a-z0-9]([a-z0-9-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)+$"
		);
		PROVIDER_ID = new RegexPattern("^[a-z0-9][a-z0-9-]{0,63}$");
		APPLICATION_ID = new RegexPattern(
			"^[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+$"
		);
		HEX64 = new RegexPattern("^[0-9a-f]{64}$");
		HEX40 = new RegexPattern("^[0-9a-f]{40}$");
		ALL_ZERO = new RegexPattern("^0+$");
		CONTROL = new RegexPattern(
			"[\\u0000-\\u0009\\u000b-\\u001f\\u007f]"
		);
		$stable = 8;
	}

	private StoreCatalogSpec() {}

	public final RegexPattern getALL_ZERO() {
		return ALL_ZERO;
	}

	public final RegexPattern getAPPLICATION_ID() {
		return APPLICATION_ID;
	}

	public final RegexPattern getCONTROL() {
		return CONTROL;
	}

	public final byte[] getDOMAIN() {
		return DOMAIN;
	}

	public final RegexPattern getHEX40() {
		return HEX40;
	}

	public final RegexPattern getHEX64() {
		return HEX64;
	}

	public final RegexPattern getHOST() {
		return HOST;
	}

	public final RegexPattern getPROVIDER_ID() {
		return PROVIDER_ID;
	}
}
