/*
 * Checks a signed store catalog envelope and produces either an accepted catalog, with its
 * freshness and payload hash, or a rejection carrying a reason code and detail. The public verify
 * method calls acceptOrThrow. That method checks the envelope fields and the ECDSA signature over
 * the domain bytes plus the payload. Only then does it parse the payload, checking its validity
 * window, channel, revision against the prior accepted one, trusted hosts, and each entry through
 * parseEntry. The read and parse helpers report every validation failure through reject, which
 * throws Reject, and verify turns that into a Rejected verdict. The verifier keeps no mutable
 * state and is reached through a single INSTANCE.
 */
package com.vallatia.lyricon.app.store;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class StoreCatalogVerifier {
   public static final int $stable = 0;
   public static final StoreCatalogVerifier INSTANCE = new StoreCatalogVerifier();

   private StoreCatalogVerifier() {
   }

   // Checks the signed envelope and its payload; every failure is raised as a Reject.
   private final CatalogVerdict.Accepted acceptOrThrow(final byte[] envelopeBytes, final long nowEpochSeconds, final AcceptedRevision priorAccepted, final CatalogPolicy policy) throws Reject {
      final Integer supportedVersion = 1;
      // The size cap of 262144 bytes (256 KiB) is checked before any decoding or parsing, so
      // oversized input is refused without being parsed.
      if (envelopeBytes.length > 262144) {
         this.reject("TOO_LARGE", "envelope");
         return null;
      }

      final JSONObject envelope = this.parseObject(envelopeBytes, "MALFORMED_ENVELOPE");
      // Comparison is with a boxed Integer 1 through areEqual, so the parsed JSON value must be
      // that integer; a string "1" does not match.
      if (!Intrinsics.areEqual(envelope.opt("envelopeVersion"), supportedVersion)) {
         this.reject("UNSUPPORTED_ENVELOPE", "envelopeVersion");
         return null;
      }

      if (!Intrinsics.areEqual(envelope.opt("algorithm"), "ECDSA_P256_SHA256")) {
         this.reject("UNSUPPORTED_ALGORITHM", "algorithm");
         return null;
      }

      // The key id must pass two checks: the policy must allow it, and StoreCatalogTrust must hold
      // a PEM for it. Failing either check gives UNKNOWN_KEY.
      final String keyId = this.readString(envelope, "keyId", "MALFORMED_ENVELOPE");
      if (!policy.getKeyIds().contains(keyId)) {
         this.reject("UNKNOWN_KEY", keyId);
         return null;
      }

      final StoreCatalogTrust trust = StoreCatalogTrust.INSTANCE;
      final String pem = (String) trust.getKEYS().get(keyId);
      if (pem == null) {
         this.reject("UNKNOWN_KEY", keyId);
         return null;
      }

      // Both fields are read with the standard Base64 decoder; a missing, non-string or
      // undecodable value becomes MALFORMED_ENVELOPE with the field name as detail.
      final byte[] payload = this.readBase64(envelope, "payload");
      final byte[] signature = this.readBase64(envelope, "signature");
      PublicKey key;
      boolean verified;
      // A PEM that fails to decode into a key is reported as UNKNOWN_KEY, the same as a missing
      // key.
      try {
         key = trust.decodeP256(pem);
         verified = false;
      } catch (Exception e) {
         this.reject("UNKNOWN_KEY", keyId);
         return null;
      }

      try {
         final Signature verifier = Signature.getInstance("SHA256withECDSA");
         verifier.initVerify(key);
         // The signed bytes are the spec's domain bytes followed by the payload, so a signature
         // made over the raw payload without that prefix does not verify here.
         verifier.update(StoreCatalogSpec.INSTANCE.getDOMAIN());
         verifier.update(payload);
         verified = verifier.verify(signature);
      } catch (Exception e) {
         // Any verification error leaves the signature unverified.
      }

      if (!verified) {
         this.reject("BAD_SIGNATURE", keyId);
         return null;
      }

      // The hash is taken over the exact signed payload bytes before parsing; it drives the
      // revision conflict check and is returned with the accepted verdict.
      final String payloadSha256 = this.sha256Hex(payload);
      final JSONObject catalog = this.parseObject(payload, "MALFORMED_PAYLOAD");
      if (!Intrinsics.areEqual(catalog.opt("schemaVersion"), supportedVersion)) {
         this.reject("UNSUPPORTED_SCHEMA", "schemaVersion");
         return null;
      }

      final long revision = this.readLong(catalog, "catalogRevision", "MALFORMED_PAYLOAD");
      final long issuedAtEpochSeconds = this.readLong(catalog, "issuedAtEpochSeconds", "MALFORMED_PAYLOAD");
      final long expiresAtEpochSeconds = this.readLong(catalog, "expiresAtEpochSeconds", "MALFORMED_PAYLOAD");
      // Revisions start at 1; zero or negative is malformed.
      if (revision < 1L) {
         this.reject("MALFORMED_PAYLOAD", "catalogRevision");
         return null;
      }

      // 16416000 seconds is 190 days, so the window must be positive and no longer than that; for
      // example, issued 1000 with expiry 16417000 passes, and expiry 16417001 is rejected.
      if (!(issuedAtEpochSeconds > 0L && expiresAtEpochSeconds > issuedAtEpochSeconds && expiresAtEpochSeconds - issuedAtEpochSeconds <= 16416000L)) {
         this.reject("INVALID_VALIDITY", "issued/expires");
         return null;
      }

      final String channel = this.readString(catalog, "channel", "MALFORMED_PAYLOAD");
      // Only the "stable" channel is accepted; the channel value is echoed as detail.
      if (!Intrinsics.areEqual(channel, "stable")) {
         this.reject("WRONG_CHANNEL", channel);
         return null;
      }

      // Allows one day of clock skew before the issue time.
      if (nowEpochSeconds + 86400L < issuedAtEpochSeconds) {
         // Example: with now = 1000, an issue time of 87400 passes and 87401 is rejected.
         this.reject("NOT_YET_VALID", "issuedAt");
         return null;
      }

      // Without a prior revision, any revision is accepted. Otherwise a lower revision is a
      // rollback, and the same revision with a different payload hash is a conflict. The same
      // revision with the same hash is accepted again.
      if (priorAccepted != null) {
         if (revision < priorAccepted.getRevision()) {
            this.reject("ROLLBACK", revision + "<" + priorAccepted.getRevision());
            return null;
         }

         if (revision == priorAccepted.getRevision() && !Intrinsics.areEqual(payloadSha256, priorAccepted.getPayloadSha256())) {
            this.reject("REVISION_CONFLICT", String.valueOf(revision));
            return null;
         }
      }

      final JSONArray hostArray = this.readArray(catalog, "trustedHosts", "MALFORMED_PAYLOAD");
      final int hostCount = hostArray.length();
      // Between 1 and 16 hosts are allowed.
      if (!(1 <= hostCount && hostCount < 17)) {
         this.reject("MALFORMED_PAYLOAD", "trustedHosts");
         return null;
      }

      final IntRange hostIndices = RangesKt.until(0, hostArray.length());
      final ArrayList<String> hostList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hostIndices, 10));
      final Iterator hostIterator = hostIndices.iterator();
      while (true) {
         final IntIterator rangeIterator = (IntIterator) hostIterator;
         if (!rangeIterator.hasNext()) {
            break;
         }

         final int index = rangeIterator.nextInt();
         final Object value = hostArray.opt(index);
         String host;
         if (value instanceof String) {
            host = (String) value;
         } else {
            host = null;
         }

         // Each host must be a string matching the spec's HOST pattern; the first bad element
         // aborts with its index in the detail.
         if (host == null || !StoreCatalogSpec.INSTANCE.getHOST().matches(host)) {
            this.reject("MALFORMED_PAYLOAD", "trustedHosts[" + index + "]");
            return null;
         }

         hostList.add(host);
      }

      // Converting to a set collapses repeated hosts, so duplicates are allowed in the array.
      final Set<String> trustedHosts = CollectionsKt.toSet(hostList);
      final JSONArray entryArray = this.readArray(catalog, "entries", "MALFORMED_PAYLOAD");
      // At most 64 entries; an empty array is accepted.
      if (entryArray.length() > 64) {
         this.reject("MALFORMED_PAYLOAD", "entries");
         return null;
      }

      final IntRange entryIndices = RangesKt.until(0, entryArray.length());
      final ArrayList<StoreEntry> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entryIndices, 10));
      final Iterator entryIterator = entryIndices.iterator();
      while (true) {
         final IntIterator rangeIterator = (IntIterator) entryIterator;
         if (!rangeIterator.hasNext()) {
            break;
         }

         final int index = rangeIterator.nextInt();
         final Object value = entryArray.opt(index);
         JSONObject entryObject;
         if (value instanceof JSONObject) {
            entryObject = (JSONObject) value;
         } else {
            entryObject = null;
         }

         if (entryObject == null) {
            this.reject("INVALID_ENTRY", "entries[" + index + "]");
            return null;
         }

         // Any invalid field inside an entry throws from parseEntry and rejects the whole catalog,
         // not just that entry.
         entries.add(this.parseEntry(entryObject, "entries[" + index + "]", trustedHosts, policy.getSigners(), policy.getSource()));
      }

      // Provider ids and application ids must both be unique across entries.
      final ArrayList<String> providerIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
      for (StoreEntry entry : entries) {
         providerIds.add(entry.getProviderId());
      }

      // Uniqueness is tested by comparing set size with list size; for example, three entries
      // where two share a provider id give a set of 2, which differs from 3, so the catalog is
      // rejected as DUPLICATE_ENTRY.
      if (CollectionsKt.toSet(providerIds).size() == entries.size()) {
         final ArrayList<String> applicationIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
         for (StoreEntry entry : entries) {
            applicationIds.add(entry.getApplicationId());
         }

         if (CollectionsKt.toSet(applicationIds).size() == entries.size()) {
            // An expired catalog is still accepted, only marked EXPIRED, and only after a one-day
            // grace: with expiry 1000, now 87400 is FRESH and 87401 is EXPIRED.
            final StoreFreshness freshness = nowEpochSeconds > expiresAtEpochSeconds + 86400L ? StoreFreshness.EXPIRED : StoreFreshness.FRESH;
            return new CatalogVerdict.Accepted(new StoreCatalog(revision, issuedAtEpochSeconds, expiresAtEpochSeconds, channel, trustedHosts, entries), freshness, payloadSha256);
         }
      }

      this.reject("DUPLICATE_ENTRY", "providerId/applicationId");
      return null;
   }

   /**
    * The URL is accepted only with an https scheme, no user info, no fragment, no port or port
    * 443, and a host in the trusted set. Any other URL, including one that fails to parse, is
    * rejected as UNTRUSTED_URL with the caller's path as detail. The set lookup is an exact string
    * match on the host as written.
    */
   private final void checkUrl(final String url, final Set<String> hosts, final String detail) throws Reject {
      URI uri;
      try {
         uri = new URI(url);
      } catch (Exception e) {
         this.reject("UNTRUSTED_URL", detail);
         return;
      }

      if (Intrinsics.areEqual(uri.getScheme(), "https") && uri.getRawUserInfo() == null && uri.getRawFragment() == null && (uri.getPort() == -1 || uri.getPort() == 443) && uri.getHost() != null && hosts.contains(uri.getHost())) {
         return;
      }

      this.reject("UNTRUSTED_URL", detail);
   }

   /**
    * Validates one catalog entry field by field; path prefixes every rejection detail so the
    * failing field can be located, such as entries[2].artifact.sha256.
    */
   private final StoreEntry parseEntry(final JSONObject object, final String path, final Set<String> trustedHosts, final Set<String> policySigners, final StoreSource source) throws Reject {
      final String providerId = this.readString(object, "providerId", "INVALID_ENTRY");
      final StoreCatalogSpec spec = StoreCatalogSpec.INSTANCE;
      if (!spec.getPROVIDER_ID().matches(providerId)) {
         this.reject("INVALID_ENTRY", path + ".providerId");
         return null;
      }

      // fromWire yields null for an unrecognized kind string, which is rejected here.
      final StoreKind kind = StoreKind.Companion.fromWire(this.readString(object, "kind", "INVALID_ENTRY"));
      if (kind == null) {
         this.reject("INVALID_ENTRY", path + ".kind");
         return null;
      }

      final String applicationId = this.readString(object, "applicationId", "INVALID_ENTRY");
      if (!spec.getAPPLICATION_ID().matches(applicationId)) {
         this.reject("INVALID_ENTRY", path + ".applicationId");
         return null;
      }

      final String versionName = this.readString(object, "versionName", "INVALID_ENTRY");
      // A version name must be non-blank, at most 64 characters, and free of anything the CONTROL
      // pattern finds.
      if (StringsKt.isBlank(versionName) || versionName.length() > 64 || spec.getCONTROL().containsMatchIn(versionName)) {
         this.reject("INVALID_ENTRY", path + ".versionName");
         return null;
      }

      final long versionCode = this.readLong(object, "versionCode", "INVALID_ENTRY");
      if (versionCode < 1L) {
         this.reject("INVALID_ENTRY", path + ".versionCode");
         return null;
      }

      final long minSdk = this.readLong(object, "minSdk", "INVALID_ENTRY");
      // The range 1..1000 also makes the later int cast exact.
      if (!(1L <= minSdk && minSdk < 1001L)) {
         this.reject("INVALID_ENTRY", path + ".minSdk");
         return null;
      }

      final long minStoreProtocol = this.readLong(object, "minStoreProtocol", "INVALID_ENTRY");
      // The range tops out at 2147483647, the largest int, so the later cast to int cannot
      // overflow.
      if (!(1L <= minStoreProtocol && minStoreProtocol < 2147483648L)) {
         this.reject("INVALID_ENTRY", path + ".minStoreProtocol");
         return null;
      }

      final String sourceCommit = this.readString(object, "sourceCommit", "INVALID_ENTRY");
      // The commit must match HEX40 and must not match ALL_ZERO.
      if (!spec.getHEX40().matches(sourceCommit) || spec.getALL_ZERO().matches(sourceCommit)) {
         this.reject("INVALID_ENTRY", path + ".sourceCommit");
         return null;
      }

      // The field is optional when absent, but an explicit JSON null is returned by opt as
      // JSONObject.NULL, which is not a String and is rejected. A string longer than 4000
      // characters or containing control characters is rejected as well.
      final Object rawReleaseNotes = object.opt("releaseNotes");
      String releaseNotes;
      if (rawReleaseNotes == null) {
         releaseNotes = null;
      } else {
         if (!(rawReleaseNotes instanceof String)) {
            this.reject("INVALID_ENTRY", path + ".releaseNotes");
            return null;
         }

         releaseNotes = (String) rawReleaseNotes;
         if (releaseNotes.length() > 4000 || spec.getCONTROL().containsMatchIn(releaseNotes)) {
            this.reject("INVALID_ENTRY", path + ".releaseNotes");
            return null;
         }
      }

      // An unusable display name falls back to the one derived from the provider id.
      final Object rawDisplayName = object.opt("displayName");
      String displayName;
      if (rawDisplayName instanceof String) {
         // The name is trimmed first; an empty result, more than 64 characters or a CONTROL match
         // all trigger the fallback.
         displayName = StringsKt.trim((CharSequence) rawDisplayName).toString();
         if (displayName.length() <= 0 || displayName.length() > 64 || spec.getCONTROL().containsMatchIn(displayName)) {
            displayName = null;
         }

         if (displayName == null) {
            displayName = StoreModelKt.storeDisplayName(providerId);
         }
      } else {
         displayName = StoreModelKt.storeDisplayName(providerId);
      }

      // An icon URL that is empty, too long or not on a trusted host is dropped instead of rejected.
      final Object rawIconUrl = object.opt("iconUrl");
      String iconUrl;
      if (rawIconUrl instanceof String) {
         iconUrl = StringsKt.trim((CharSequence) rawIconUrl).toString();
         if (iconUrl.length() <= 0 || iconUrl.length() > 200) {
            iconUrl = null;
         }

         if (iconUrl != null) {
            Object trusted;
            try {
               final URI uri = new URI(iconUrl);
               // The same conditions as checkUrl apply, but a failure only clears the icon. A
               // parse exception is captured as a Result failure and then read as false.
               trusted = Intrinsics.areEqual(uri.getScheme(), "https") && uri.getRawUserInfo() == null && uri.getRawFragment() == null && (uri.getPort() == -1 || uri.getPort() == 443) && uri.getHost() != null && trustedHosts.contains(uri.getHost());
            } catch (Throwable e) {
               trusted = ResultKt.createFailure(e);
            }

            final Boolean fallback = Boolean.FALSE;
            if (!(Boolean) (trusted instanceof Result.Failure ? fallback : trusted)) {
               iconUrl = null;
            }
         }
      } else {
         iconUrl = null;
      }

      final Object rawArtifact = object.opt("artifact");
      JSONObject artifact;
      if (rawArtifact instanceof JSONObject) {
         artifact = (JSONObject) rawArtifact;
      } else {
         artifact = null;
      }

      // The artifact object is required; a missing or non-object value rejects the entry.
      if (artifact == null) {
         this.reject("INVALID_ENTRY", path + ".artifact");
         return null;
      }

      final JSONArray urlArray = this.readArray(artifact, "urls", "INVALID_ENTRY");
      final int urlCount = urlArray.length();
      // Between 1 and 8 download URLs. Unlike the icon, any bad URL rejects the whole entry
      // through checkUrl.
      if (!(1 <= urlCount && urlCount < 9)) {
         this.reject("INVALID_ENTRY", path + ".artifact.urls");
         return null;
      }

      final IntRange urlIndices = RangesKt.until(0, urlArray.length());
      final ArrayList<String> urls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(urlIndices, 10));
      final Iterator urlIterator = urlIndices.iterator();
      while (true) {
         final IntIterator rangeIterator = (IntIterator) urlIterator;
         if (!rangeIterator.hasNext()) {
            break;
         }

         final int index = rangeIterator.nextInt();
         final Object value = urlArray.opt(index);
         String url;
         if (value instanceof String) {
            url = (String) value;
         } else {
            url = null;
         }

         if (url == null) {
            this.reject("INVALID_ENTRY", path + ".artifact.urls[" + index + "]");
            return null;
         }

         this.checkUrl(url, trustedHosts, path + ".artifact.urls[" + index + "]");
         urls.add(url);
      }

      final long bytes = this.readLong(artifact, "bytes", "INVALID_ENTRY");
      // Artifact size must be from 1 byte to 67108864 bytes (64 MiB).
      if (!(1L <= bytes && bytes < 67108865L)) {
         this.reject("INVALID_ENTRY", path + ".artifact.bytes");
         return null;
      }

      final String sha256 = this.readString(artifact, "sha256", "INVALID_ENTRY");
      // The artifact hash must match HEX64 and must not match ALL_ZERO.
      if (!StoreCatalogSpec.INSTANCE.getHEX64().matches(sha256) || StoreCatalogSpec.INSTANCE.getALL_ZERO().matches(sha256)) {
         this.reject("INVALID_ENTRY", path + ".artifact.sha256");
         return null;
      }

      final JSONArray signerArray = this.readArray(artifact, "signerSha256", "INVALID_ENTRY");
      final int signerCount = signerArray.length();
      // Between 1 and 4 signer digests.
      if (!(1 <= signerCount && signerCount < 5)) {
         this.reject("INVALID_ENTRY", path + ".artifact.signerSha256");
         return null;
      }

      final IntRange signerIndices = RangesKt.until(0, signerArray.length());
      final ArrayList<String> signerList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(signerIndices, 10));
      final Iterator signerIterator = signerIndices.iterator();
      while (true) {
         final IntIterator rangeIterator = (IntIterator) signerIterator;
         if (!rangeIterator.hasNext()) {
            break;
         }

         final int index = rangeIterator.nextInt();
         final Object value = signerArray.opt(index);
         String signer;
         if (value instanceof String) {
            signer = (String) value;
         } else {
            signer = null;
         }

         // A well-formed digest missing from the policy's signer set gives UNTRUSTED_SIGNER. A
         // non-string or malformed digest falls through to INVALID_ENTRY. The continue skips that
         // final reject for accepted signers.
         if (signer != null) {
            final StoreCatalogSpec signerSpec = StoreCatalogSpec.INSTANCE;
            if (signerSpec.getHEX64().matches(signer) && !signerSpec.getALL_ZERO().matches(signer)) {
               if (policySigners.contains(signer)) {
                  signerList.add(signer);
                  continue;
               }

               this.reject("UNTRUSTED_SIGNER", path + ".artifact.signerSha256[" + index + "]");
               return null;
            }
         }

         this.reject("INVALID_ENTRY", path + ".artifact.signerSha256[" + index + "]");
         return null;
      }

      // Repeated signer digests collapse into one.
      final Set<String> signers = CollectionsKt.toSet(signerList);
      return new StoreEntry(providerId, kind, applicationId, versionName, versionCode, (int) minSdk, (int) minStoreProtocol, sourceCommit, releaseNotes, new StoreArtifact(urls, bytes, sha256, signers), displayName, iconUrl, source);
   }

   /**
    * A missing or non-array value is rejected with the key as detail.
    */
   private final JSONArray readArray(final JSONObject object, final String key, final String failureReason) throws Reject {
      Object var4 = object.opt(key);
      if (var4 instanceof JSONArray) {
         return (JSONArray)var4;
      } else {
         this.reject(failureReason, key);
         return null;
      }
   }

   /**
    * Failures while reading or decoding give MALFORMED_ENVELOPE, because this helper is used only
    * for envelope fields.
    */
   private final byte[] readBase64(final JSONObject object, final String key) throws Reject {
      String encoded = this.readString(object, key, "MALFORMED_ENVELOPE");

      try {
         return Base64.getDecoder().decode(encoded);
      } catch (IllegalArgumentException e) {
         this.reject("MALFORMED_ENVELOPE", key);
         return null;
      }
   }

   /**
    * Only Integer and Long values are accepted, so doubles or numeric strings are rejected. The
    * final return is never reached because reject always throws.
    */
   private final long readLong(final JSONObject object, final String key, final String failureReason) throws Reject {
      Object var4 = object.opt(key);
      if (var4 instanceof Integer) {
         return ((Number)var4).longValue();
      }

      if (var4 instanceof Long) {
         return ((Number)var4).longValue();
      }

      this.reject(failureReason, key);
      return 0L;
   }

   // Decodes strict UTF-8 before parsing, so malformed bytes are rejected rather than replaced.
   private final JSONObject parseObject(final byte[] bytes, final String failureReason) throws Reject {
      // Decoding errors report the detail "utf-8", and JSON errors report "json"; the text must be
      // a JSON object, not an array.
      String text;
      try {
         final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
         final CodingErrorAction action = CodingErrorAction.REPORT;
         text = decoder.onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(bytes)).toString();
      } catch (Exception e) {
         this.reject(failureReason, "utf-8");
         return null;
      }

      try {
         return new JSONObject(text);
      } catch (Exception e) {
         this.reject(failureReason, "json");
         return null;
      }
   }

   /**
    * Always throws, so the "return null" after each call is never executed; those returns only
    * satisfy the compiler.
    */
   private final Void reject(final String reason, final String detail) throws Reject {
      throw new StoreCatalogVerifier.Reject(reason, detail);
   }

   /**
    * The string is returned untrimmed; callers apply their own pattern or length checks.
    */
   private final String readString(final JSONObject object, final String key, final String failureReason) throws Reject {
      Object var4 = object.opt(key);
      if (var4 instanceof String) {
         return (String)var4;
      } else {
         this.reject(failureReason, key);
         return null;
      }
   }

   /**
    * Converts a Reject into a Rejected verdict with the same reason and detail; exceptions other
    * than Reject are not caught here.
    */
   public static CatalogVerdict verify(final byte[] envelopeBytes, final long nowEpochSeconds, final AcceptedRevision priorAccepted, final CatalogPolicy policy) {
      try {
         return (CatalogVerdict)INSTANCE.acceptOrThrow(envelopeBytes, nowEpochSeconds, priorAccepted, policy);
      } catch (StoreCatalogVerifier.Reject rejection) {
         return (CatalogVerdict)(new CatalogVerdict.Rejected(new CatalogRejection(rejection.getReason(), rejection.getDetail())));
      }
   }

   /**
    * Returns lowercase hex, two digits per byte, 64 characters in all; a byte of -1 formats as
    * "ff" and 10 as "0a".
    */
   public static String sha256Hex(final byte[] bytes) {
      try {
         final byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
         final StringBuilder builder = new StringBuilder();

         for(byte it : digest) {
            builder.append(String.format("%02x", Arrays.copyOf(new Object[]{it}, 1)));
         }

         return builder.toString();
      } catch (Throwable thrown) {
         // MessageDigest declares a checked exception, which is rethrown unchanged as an unchecked
         // throw.
         throw rethrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Carries a reason code and a detail string from any validation step to verify.
    */
   public static final class Reject extends Exception {
      private final String reason;
      private final String detail;

      public Reject(final String reason, final String detail) {
         // Suppression and stack traces are disabled, which keeps these exceptions cheap, since
         // they are used for ordinary control flow.
         super(reason, null, false, false);
         this.reason = reason;
         this.detail = detail;
      }

      public final String getDetail() {
         return this.detail;
      }

      public final String getReason() {
         return this.reason;
      }
   }
}
