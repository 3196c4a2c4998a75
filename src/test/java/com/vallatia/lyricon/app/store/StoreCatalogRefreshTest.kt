/*
 * Tests the store catalog refresh against a local HTTP host that serves files from the temporary
 * folder, with "chidao.store.host" routing the catalog mirrors to it. Envelopes are signed with a
 * freshly made P-256 key whose public half is in no trust store, so each refresh ends in a
 * rejection; the verifier test checks each rejection reason one by one. Further tests cover the
 * catalog host allow-list and fetching and caching of store icons through the same host. Setup
 * starts the host and sets the property, and teardown clears the property before closing the host.
 */
package com.vallatia.lyricon.app.store

import android.content.Context
import java.io.File
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.services.StoreHostServer

/**
 * Catalog refresh through the catalog host setting and the stand-in host; the verifier stays in
 * force (no key is made for it), so each refresh ends in the verdict it computes.
 */
@RunWith(RobolectricTestRunner::class)
class StoreCatalogRefreshTest {
    @get:Rule val tmp = TemporaryFolder()
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StoreHostServer
    /**
     * Epoch seconds, the unit of the payload's time fields and of the verifier's clock argument.
     */
    private val now = System.currentTimeMillis() / 1000

    /** A key of our own: it signs well, but the app trusts none of ours. */
    private val key: PrivateKey = KeyPairGenerator.getInstance("EC")
        .apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair().private

    /**
     * The catalog was issued a minute ago and expires in 30 days, so its timing is valid and every
     * verdict comes from the envelope.
     */
    private fun payload() = JSONObject()
        .put("schemaVersion", 1).put("catalogRevision", 3).put("channel", "stable")
        .put("issuedAtEpochSeconds", now - 60).put("expiresAtEpochSeconds", now + 30 * 86400)
        .put("trustedHosts", JSONArray().put("cdn.example.org"))
        .put("entries", JSONArray())
        .toString().toByteArray()

    private fun envelope(keyId: String, payload: ByteArray = payload(), version: Any = 1, algorithm: String = "ECDSA_P256_SHA256"): ByteArray {
        // The signature covers the "CLL-CATALOG-V1\n" prefix and then the payload, so it is a
        // well-formed ECDSA signature, and a rejection has to come from the key id or from the
        // key.
        val sig = Signature.getInstance("SHA256withECDSA").apply {
            initSign(key); update("CLL-CATALOG-V1\n".toByteArray()); update(payload)
        }.sign()
        // version is typed Any so a test can send the string "1" in place of the number 1.
        return JSONObject().put("envelopeVersion", version).put("algorithm", algorithm).put("keyId", keyId)
            .put("payload", Base64.getEncoder().encodeToString(payload))
            .put("signature", Base64.getEncoder().encodeToString(sig))
            .toString().toByteArray()
    }

    /** Publishes a catalog file in a repository the way the hosts lay it out. */
    private fun publish(owner: String, repo: String, bytes: ByteArray) {
        // Writes to owner/repo/store-catalog/catalog/stable.json under the host's root, which the
        // mirror paths below map to.
        File(tmp.root, "$owner/$repo/store-catalog/catalog/stable.json").apply { parentFile!!.mkdirs() }.writeBytes(bytes)
    }

    @Before
    fun start() {
        server = StoreHostServer(tmp.root)
        System.setProperty("chidao.store.host", server.baseUrl())
    }

    @After
    fun stop() {
        System.clearProperty("chidao.store.host")
        server.close()
    }

    @Test
    fun refreshFetchesEveryMirrorAndEndsInTheVerdict() {
        val signed = envelope("cll-catalog-maintainer-2026a")
        for (repo in listOf("LyricProvider", "ColorOS-Live-Lyrics-Providers")) {
            publish("example-maintainer", repo, signed) // jsDelivr and raw GitHub
            publish("example-mirror", repo, signed)     // Gitee
        }
        // Both repositories are published on both owners, so every mirror answers 200 with the
        // same envelope.
        val result = StoreRepository.refresh(ctx)
        assertFalse(result.ok)
        // the sources' key id is in no trust store: the catalog is refused, nothing is kept
        assertEquals("目录校验未通过：UNKNOWN_KEY（cll-catalog-maintainer-2026a）", result.message)
        assertEquals(CatalogState.Unavailable, result.state)
        assertTrue(StoreRepository.project(ctx, result.state).isEmpty())
        assertEquals(0, StoreRepository.updateCount(ctx))
        // A failed refresh still counts as an attempt, so no automatic refresh is due right after
        // it.
        assertFalse(StoreRepository.autoRefreshDue())
        // 2 sources x 3 mirrors, each asked once with the store's user agent
        assertEquals(6, server.requests.size)
        assertTrue(server.requests.all { it.userAgent == "Chidao-Store" && it.path.endsWith("/catalog/stable.json") })
        assertTrue(server.requests.any { it.path.startsWith("/gh/example-maintainer/LyricProvider@store-catalog/") })
        assertTrue(server.requests.any { it.path.startsWith("/example-mirror/ColorOS-Live-Lyrics-Providers/raw/store-catalog/") })
        // The refusal leaves no self-catalog file written.
        assertFalse(File(ctx.noBackupFilesDir, "store/catalog-self.json").exists())
    }

    @Test
    fun refreshWithNoCatalogPublishedOrNoHost() {
        // every mirror answers 404
        assertEquals("网络不可用，连不上目录镜像", StoreRepository.refresh(ctx).message)
        server.close()
        assertEquals("网络不可用，连不上目录镜像", StoreRepository.refresh(ctx).message)
    }

    @Test
    fun verifierVerdictsOnEnvelopes() {
        val upstream = StoreCatalogSource.INSTANCE.policy
        // The cast makes a test throw if the verifier accepts an envelope and does not reject it.
        fun reason(bytes: ByteArray, policy: CatalogPolicy = upstream) =
            (StoreCatalogVerifier.verify(bytes, now, null, policy) as CatalogVerdict.Rejected).rejection
        // a trusted key id, but our key made the signature
        assertEquals(CatalogRejection("BAD_SIGNATURE", "cll-catalog-2026a"), reason(envelope("cll-catalog-2026a")))
        // a key id the trust store holds but the policy does not allow
        assertEquals("UNKNOWN_KEY", reason(envelope("cll-catalog-sample-2026a")).reason)
        // The same key id is unknown under the self-catalog policy, so which keys are allowed
        // depends on the policy passed in.
        assertEquals("UNKNOWN_KEY", reason(envelope("cll-catalog-2026a"), StoreSelfCatalogSource.INSTANCE.policy).reason)
        assertEquals("UNSUPPORTED_ENVELOPE", reason(envelope("cll-catalog-2026a", version = 2)).reason)
        // The version must be the JSON number 1, and the string "1" is refused.
        assertEquals("UNSUPPORTED_ENVELOPE", reason(envelope("cll-catalog-2026a", version = "1")).reason)
        assertEquals("UNSUPPORTED_ALGORITHM", reason(envelope("cll-catalog-2026a", algorithm = "RSA")).reason)
        assertEquals(CatalogRejection("MALFORMED_ENVELOPE", "json"), reason("not json".toByteArray()))
        // 0xC3 followed by 0x28 is not valid UTF-8, because 0x28 is not a continuation byte.
        assertEquals(CatalogRejection("MALFORMED_ENVELOPE", "utf-8"), reason(byteArrayOf(0xC3.toByte(), 0x28)))
        // 262,145 bytes is one more than 256 KiB (262,144), so the size check fires before any
        // parsing.
        assertEquals(CatalogRejection("TOO_LARGE", "envelope"), reason(ByteArray(262_145)))
        // "**" is not Base64, so the signature field cannot be decoded.
        val noSig = JSONObject(String(envelope("cll-catalog-2026a"))).put("signature", "**").toString().toByteArray()
        assertEquals(CatalogRejection("MALFORMED_ENVELOPE", "signature"), reason(noSig))
    }

    @Test
    fun catalogHostsOffTheAllowListAreRefused() {
        publish("o", "r", "{}".toByteArray())
        // With the host property cleared, the download is checked only against the allow-list it
        // is given.
        System.clearProperty("chidao.store.host")
        val e = runCatching { CatalogHttp.INSTANCE.download("${server.baseUrl()}/o/r/store-catalog/catalog/stable.json", setOf("cdn.jsdelivr.net")) }.exceptionOrNull()
        assertEquals("目录主机不在白名单：127.0.0.1", e?.message)
        assertEquals("{}", String(CatalogHttp.INSTANCE.download("${server.baseUrl()}/o/r/store-catalog/catalog/stable.json", setOf("127.0.0.1"))!!))
    }

    @Test
    fun remoteStoreIconsComeThroughTheStoreHostAndAreKept() {
        // A 256×256 image, so the fetch has to scale it down.
        val img = java.awt.image.BufferedImage(256, 256, java.awt.image.BufferedImage.TYPE_INT_RGB)
        File(tmp.root, "icons").mkdirs()
        javax.imageio.ImageIO.write(img, "png", File(tmp.root, "icons/lx.png"))
        val url = "https://icons.example.org/icons/lx.png"
        val icon = kotlinx.coroutines.runBlocking { fetchStoreIcon(ctx, "player-x", url, 64) }
        // For a requested size of 64 the icon comes back at least 64 and under 128 pixels wide.
        assertTrue(icon != null && icon.width in 64..127)
        // The icon host is routed to the local host with the path kept.
        assertEquals(listOf("/icons/lx.png"), server.requests.map { it.path })
        kotlinx.coroutines.runBlocking { fetchStoreIcon(ctx, "player-x", url, 64) }
        // A second fetch for the same id and URL is served from the cache and makes no request.
        assertEquals(1, server.requests.size) // kept in the cache
        // A URL the host has no file for gives null.
        assertEquals(null, kotlinx.coroutines.runBlocking { fetchStoreIcon(ctx, "player-y", "https://icons.example.org/icons/none.png", 64) })
    }
}
