/*
 * Writes minimal font files byte by byte under a temporary root and points the scan there through
 * lyricon.fonts.root. It checks which files BuiltinFonts.list keeps, in what order, and with what
 * names, notes and paths. The font builder writes one table directory and one cmap table. format4
 * or format12 supplies its single subtable, whose range decides whether U+4E00 or U+4E2D is
 * covered.
 */
package com.vallatia.lyricon.app.activity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File

/** The built-in font scan: curated files, then the font folders, keeping fonts whose cmap maps U+4E2D or U+4E00. */
class BuiltinFontsTest {
    @get:Rule val tmp = TemporaryFolder()

    /** An sfnt holding only a cmap table with one subtable, written by [subtable]. */
    private fun font(collection: Boolean = false, subtable: DataOutputStream.() -> Unit): ByteArray {
        val sub = ByteArrayOutputStream().also { DataOutputStream(it).subtable() }.toByteArray()
        // A collection adds a 16-byte header at the front, so the cmap table starts at 44 instead
        // of 28; that offset is written into the table record.
        val head = if (collection) 16 else 0
        val cmapAt = head + 12 + 16
        return ByteArrayOutputStream().also { bytes ->
            DataOutputStream(bytes).apply {
                if (collection) { writeInt(0x74746366); writeInt(0x00010000); writeInt(1); writeInt(head) }
                writeInt(0x00010000); writeShort(1); writeShort(16); writeShort(0); writeShort(0)
                // The table length, 12 plus the subtable, covers a 4-byte cmap header and one
                // 8-byte encoding record, whose subtable offset is likewise 12.
                writeBytes("cmap"); writeInt(0); writeInt(cmapAt); writeInt(4 + 8 + sub.size)
                writeShort(0); writeShort(1); writeShort(3); writeShort(1); writeInt(4 + 8)
                write(sub)
            }
        }.toByteArray()
    }

    /** Format 4: one segment start..end mapped by idDelta, then the 0xFFFF end segment. */
    private fun format4(start: Int, end: Int, delta: Int): DataOutputStream.() -> Unit = {
        writeShort(4); writeShort(16 + 2 * 8); writeShort(0); writeShort(4); writeShort(4); writeShort(1); writeShort(0)
        writeShort(end); writeShort(0xFFFF); writeShort(0)
        writeShort(start); writeShort(0xFFFF)
        writeShort(delta); writeShort(1)
        writeShort(0); writeShort(0)
    }

    /** Format 12: one group start..end from glyph [glyph]. */
    private fun format12(start: Int, end: Int, glyph: Int): DataOutputStream.() -> Unit = {
        writeShort(12); writeShort(0); writeInt(16 + 12); writeInt(0); writeInt(1)
        writeInt(start); writeInt(end); writeInt(glyph)
    }

    /**
     * Creates any missing parent folders, so nested paths such as sdcard/Fonts/deep work.
     */
    private fun put(path: String, bytes: ByteArray) = File(tmp.root, path).apply { parentFile.mkdirs(); writeBytes(bytes) }

    @Test
    fun scanKeepsCuratedAndChineseFonts() {
        put("system/fonts/MiSansVF.ttf", ByteArray(10))
        // CjkSans covers 0x4E00 to 0x4E2D, so it holds both points. LatinOnly covers only 0x41 to
        // 0x5A, and Han.ttf's range 0x3400 to 0x4DBF stops short of 0x4E00.
        put("system/fonts/CjkSans-Regular.ttf", font(subtable = format4(0x4E00, 0x4E2D, -0x4000)))
        put("system/fonts/LatinOnly.ttf", font(subtable = format4(0x41, 0x5A, 3)))
        // The Thai font and readme.txt both cover the range, yet the expected list leaves them
        // out, along with the 7-byte Broken.ttf and MiSans' missing cmap aside.
        put("system/fonts/NotoSansThai-Regular.ttf", font(subtable = format4(0x4E00, 0x9FFF, 1)))
        put("system/fonts/readme.txt", font(subtable = format4(0x4E00, 0x9FFF, 1)))
        put("product/fonts/Serif_Bold.otf", font(subtable = format12(0x4E2D, 0x4E2D, 7)))
        put("product/fonts/Broken.ttf", ByteArray(7))
        // A collection two folders below sdcard/Fonts must still be found and read through its
        // collection header.
        put("sdcard/Fonts/deep/Kai.ttc", font(collection = true, subtable = format12(0x4E00, 0x4E00, 3)))
        put("sdcard/Fonts/Han.ttf", font(subtable = format12(0x3400, 0x4DBF, 3)))

        System.setProperty("lyricon.fonts.root", tmp.root.path)
        try {
            // peek gives null before the first scan and the same list afterward, so list() keeps
            // its result.
            assertNull(BuiltinFonts.peek())
            val fonts = BuiltinFonts.list()
            // The default entry comes first, then the curated MiSans, then the product, system and
            // sdcard finds. Serif_Bold is shown as Serif and CjkSans-Regular as CjkSans.
            assertEquals(listOf("系统默认", "MiSans", "Serif", "CjkSans", "Kai"), fonts.map { it.name })
            assertEquals(listOf("跟随系统字体，不指定文件", "HyperOS 默认中文字体", "小米预置中文字体", "系统中文字体", "存储卡 Fonts 目录"), fonts.map { it.note })
            assertEquals(File(tmp.root, "system/fonts/MiSansVF.ttf").path, fonts[1].path)
            assertEquals(File(tmp.root, "sdcard/Fonts/deep/Kai.ttc").path, fonts[4].path)
            assertEquals(fonts, BuiltinFonts.peek())
        } finally {
            System.clearProperty("lyricon.fonts.root")
        }
    }
}
