/*
 * Holds pinned trust material for catalog verification: a map from signer key id to base64 public
 * key, two certificate SHA-256 strings, and the group order used to recognise P-256 keys.
 * decodeP256 turns one KEYS value into a PublicKey. It base64-decodes the value, parses it as an
 * X.509-encoded EC key, and accepts it only when its curve order matches P256_ORDER. KEYS lists
 * three ids, and the policy in StoreCatalogSource names two of them.
 */
package com.vallatia.lyricon.app.store;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class StoreCatalogTrust {

	public static final String OWN_CERT_SHA256 = "3131da2c57fd316fa3beb9a004404572ddd1a7dd96dfcc3866332e7e5fdaadf0";

	public static final StoreCatalogTrust INSTANCE = new StoreCatalogTrust();

	private static final Map<String, String> KEYS;

	private static final BigInteger P256_ORDER;

	public static final String RELEASE_CERT_SHA256 = "ff38544ba21922c35989097fe6f2ad0bda434b4d0bb611e016d51d7862d36195";

	public static final int $stable = 8;

	static {
		KEYS = MapsKt.mapOf(
			new Pair[]{
				new Pair<>(
					"cll-catalog-2026a",
					"MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEbW5YgxEtOIU7NMZDsWd+oVjdQuCb55eiaSlXGlkN6Pyg8fdGwi9sAzcL+QVRjyb794VHO9fyklXFTto3rjDOEg=="
				),
				new Pair<>(
					"cll-catalog-2026b",
					"MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAENbTQvHtHeAfGoAEHAAWbUZxhKFKEIuYDlvTvYegpF5U2KOj+98HFv++QZtlfxxDzmmeQGlfVBIqGcW++oXr1nQ=="
				),
				new Pair<>(
					"cll-catalog-sample-2026a",
					"MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEDF7twJY4BQW5rDdW26F+jaLp/WqJNNMChZogA6gytf+xokd4tXzUckxUhTBs4DOsoPpooqiJK9IIeUzl2jiFtg=="
				)
			}
		);
		// Parsed in base 16 and compared with each decoded key's order in decodeP256.
		P256_ORDER = new BigInteger(
			"FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551",
			16
		);
	}

	private StoreCatalogTrust() {}

	/**
	 * Throws IllegalArgumentException (the failed require) for a non-EC key or one on another curve. Invalid base64
	 * throws IllegalArgumentException from the decoder first.
	 */
	public final PublicKey decodeP256(final String s) throws NoSuchAlgorithmException, InvalidKeySpecException {
		s.getClass();
		// Base64 that decodes but is not a valid key encoding throws InvalidKeySpecException here.
		final PublicKey generatePublic = KeyFactory.getInstance(
			"EC"
		).generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(s)));
		// Only the group order is compared, using BigInteger equality; a non-EC key fails the
		// instanceof test first.
		if (generatePublic instanceof ECPublicKey && Intrinsics.areEqual(((ECPublicKey) generatePublic).getParams().getOrder(), P256_ORDER)) {
			return generatePublic;
		}
		throw new IllegalArgumentException("\u76ee\u5f55\u516c\u94a5\u5fc5\u987b\u662f ECDSA P-256");
	}

	public final Map<String, String> getKEYS() {
		return KEYS;
	}
}
