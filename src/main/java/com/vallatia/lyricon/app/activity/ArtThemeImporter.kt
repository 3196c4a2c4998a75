/*
 * Installs a theme zip from a content Uri in stages: it extracts the zip into a cache folder,
 * finds the folder holding theme.json, and checks the id, nodes.json and the dark background file.
 * It then copies that folder to filesDir/themes/<id>. Uninstall deletes that folder. After
 * success, both paths invalidate the loader entry for the id.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.zip.ZipInputStream
import org.json.JSONObject

/**
 * Art 主题 zip 包安装/卸载器。
 *
 * zip 包结构：
 * ```
 * theme.json   — id、name、bg 等
 * nodes.json   — 必有
 * bg_dark.webp — theme.json 的 bg.dark 引用的背景（缺省文件名）
 * ```
 */
object ArtThemeImporter {

    /**
     * Result of a successful import; name falls back to the id when theme.json has a blank name.
     */
    data class Imported(val id: String, val name: String)

    /**
     * zip 解压根可能有外壳目录——向下最多两层找含 theme.json 的目录。
     */
    private fun findRoot(dir: File, depth: Int = 0): File? {
        if (File(dir, "theme.json").isFile) return dir
        /**
         * Depth 0 is the cache root, so theme.json is found at most two folders below it, e.g.
         * cache/a/b/theme.json but not deeper.
         */
        if (depth >= 2) return null
        dir.listFiles()?.filter { it.isDirectory }?.forEach {
            findRoot(it, depth + 1)?.let { found -> return found }
        }
        return null
    }

    /**
     * 从 Uri 读 zip 包，解压后复制到 filesDir/themes/<id>/。
     * 校验：theme.json(id)、nodes.json、bg.dark。
     */
    fun `import`(context: Context, uri: Uri): Imported? {
        // Clearing first keeps files from an earlier import out of this one; mkdirs returning
        // false aborts with null.
        val cache = File(context.cacheDir, "theme_import").apply { deleteRecursively() }
        if (!cache.mkdirs()) return null

        val extracted = runCatching {
            // A null stream, or any exception while extracting, yields false, which clears the
            // cache and returns null.
            context.contentResolver.openInputStream(uri)?.use { input ->
                ZipInputStream(input.buffered()).use { zin ->
                    var e = zin.nextEntry
                    while (e != null) {
                        val rel = e.name.replace('\\', '/')
                        // Directory entries, blank names and any path containing .. are skipped;
                        // parent folders are created per file instead.
                        if (!e.isDirectory && rel.isNotBlank() && ".." !in rel) {
                            val out = File(cache, rel)
                            out.parentFile?.mkdirs()
                            out.outputStream().use { zin.copyTo(it) }
                        }
                        zin.closeEntry()
                        e = zin.nextEntry
                    }
                }
                true
            } ?: false
        }.getOrDefault(false)
        if (!extracted) { cache.deleteRecursively(); return null }

        val root = findRoot(cache) ?: run { cache.deleteRecursively(); return null }
        val meta = runCatching {
            JSONObject(File(root, "theme.json").readText())
        }.getOrNull() ?: run { cache.deleteRecursively(); return null }

        val id = meta.optString("id").trim()
        // Ids must be 2 to 32 lowercase letters, digits or underscores, e.g. dark_blue passes and
        // Dark-Blue fails; the id also names the install folder.
        if (!Regex("[a-z0-9_]{2,32}").matches(id)) { cache.deleteRecursively(); return null }
        if (!File(root, "nodes.json").isFile) { cache.deleteRecursively(); return null }
        // 背景：取 bg.dark，缺省为 bg_dark.webp
        val darkFile = meta.optJSONObject("bg")?.optString("dark").orEmpty().ifBlank { "bg_dark.webp" }
        // bg.dark is resolved relative to the theme root; a missing or blank value falls back to
        // bg_dark.webp.
        if (!File(root, darkFile).isFile) { cache.deleteRecursively(); return null }

        val dest = File(context.filesDir, "themes/$id")
        return runCatching {
            // An existing install with the same id is removed first, so reinstalling replaces
            // files rather than merging them.
            dest.deleteRecursively()
            dest.parentFile?.mkdirs()
            root.copyRecursively(dest)
        }.getOrElse {
            // A failed delete or copy clears the cache and returns null.
            cache.deleteRecursively(); return null
        }.let {
            cache.deleteRecursively()
            ArtThemeLoader.INSTANCE.invalidate(id)
            Imported(id, meta.optString("name").ifBlank { id })
        }
    }

    /** 卸载 package 主题（删 themes/<id>/ 整目录）。不存在视为成功；失败返回 false。 */
    fun uninstall(context: Context, id: String): Boolean {
        val dir = File(context.filesDir, "themes/$id")
        // A missing folder counts as success and exceptions map to false; only success invalidates
        // the loader entry.
        val ok = runCatching { !dir.exists() || dir.deleteRecursively() }.getOrDefault(false)
        if (ok) ArtThemeLoader.INSTANCE.invalidate(id)
        return ok
    }
}
