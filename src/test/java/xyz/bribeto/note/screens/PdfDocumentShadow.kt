/*
 * startPage hands out a Page whose canvas is a TextCanvas, finishPage moves the strings that
 * canvas recorded into pages, and writeTo turns pages into a PDF built as text. Objects are
 * numbered in list order: 1 is the catalog, 2 the page tree, 3 the font, then page i gets its page
 * object at 4 + 2i and its content stream at 5 + 2i. Each object's byte offset is taken while it
 * is appended, for the cross-reference table.
 */
package xyz.bribeto.note.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Robolectric has no PdfDocument: its natives do nothing, so a new document counts as closed. This
 * shadow gives each page a canvas that keeps the text drawn on it, and writes the pages as a plain
 * PDF with that text, one line per run drawn.
 */
@Implements(PdfDocument::class)
class PdfDocumentShadow {
    private val pages = ArrayList<List<String>>()

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, TextCanvas(info.pageWidth, info.pageHeight)),
            ClassParameter.from(PdfDocument.PageInfo::class.java, info))

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        // The cast holds only for pages made by startPage; each finished page keeps the list its
        // canvas filled.
        pages.add((page.canvas as TextCanvas).texts)
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        // With two pages, Kids reads 4 0 R 6 0 R, which matches the page objects appended in the
        // loop below.
        val objects = arrayListOf("<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }}] /Count ${pages.size} >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        // Each recorded string becomes its own text line, 16 points below the one before: n = 2
        // sits at y = 768. Backslashes are doubled before parentheses are escaped, so the
        // backslashes added for parentheses are not doubled again.
        pages.forEachIndexed { i, lines ->
            val stream = lines.mapIndexed { n, line ->
                "BT /F1 12 Tf 40 ${800 - 16 * n} Td (${line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
            }.joinToString("\n")
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>"
            objects += "<< /Length ${stream.length} >>\nstream\n$stream\nendstream"
        }
        val pdf = StringBuilder("%PDF-1.4\n")
        // pdf.length counts chars, and these equal bytes because the text is written as
        // ISO-8859-1, one byte per char.
        val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each entry is 20 bytes long, the same as the free entry for object 0, which /Size also
        // counts.
        offsets.forEach { pdf.append(String.format("%010d 00000 n \n", it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(pdf.toString().toByteArray(Charsets.ISO_8859_1))
    }

    @Implementation
    fun close() {
    }

    private class TextCanvas(width: Int, height: Int) : Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
        val texts = ArrayList<String>()

        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            texts.add(text.subSequence(start, end).toString())
        }

        override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int,
                                 x: Float, y: Float, isRtl: Boolean, paint: Paint) {
            texts.add(text.subSequence(start, end).toString())
        }
    }
}
