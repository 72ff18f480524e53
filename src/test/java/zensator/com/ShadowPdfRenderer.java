/*
 * Replaces PdfRenderer's constructor, page count, page opening and closing with PDFBox calls on
 * one PDDocument that the renderer's shadow loads when it is constructed. openPage builds a real
 * PdfRenderer.Page through its (renderer, index) constructor. ShadowPage intercepts that
 * constructor and takes the same document from the renderer's shadow, so every page reads the
 * renderer's document and closes nothing itself. Page sizes come from each page's media box.
 */
package zensator.com;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import static org.robolectric.util.ReflectionHelpers.callConstructor;

/**
 * Stand-in for the device's PDF renderer (android.graphics.pdf.PdfRenderer), which Robolectric, the
 * host here, can't run: PDFBox opens the file, counts its pages and renders each one to pixels.
 * Applied with @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class}).
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer real;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Buffers the descriptor's content in memory and parses it, so each later call reads this
        // in-memory document.
        document = Loader.loadPDF(new RandomAccessReadBuffer(new FileInputStream(input.getFileDescriptor())));
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The reflective constructor call is intercepted by ShadowPage's __constructor__; the
        // index is not range-checked here, so a bad one fails later at document.getPage.
        return callConstructor(PdfRenderer.Page.class, ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private PDDocument document;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Shadow.extract returns this renderer's ShadowPdfRenderer, so the page shares its
            // already-loaded document.
            this.document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
        }

        private PDRectangle box() {
            return document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getWidth() {
            // Media box width in PDF points, cast so fractions are dropped, e.g. 595.3 becomes
            // 595.
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        /** The page fitted to the bitmap's width. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // Scale is bitmap width over page width, e.g. a 612-point page into a 1224-px bitmap
            // renders at 2.0, giving an image 1224 px wide; destClip, transform and renderMode are
            // not used.
            BufferedImage image = new PDFRenderer(document).renderImage(index, destination.getWidth() / box().getWidth());
            // Copies only the area both sizes share, so getRGB and setPixels stay inside the image
            // and the bitmap, e.g. a page taller than the bitmap is cut at its bottom.
            int width = Math.min(image.getWidth(), destination.getWidth()), height = Math.min(image.getHeight(), destination.getHeight());
            destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        }

        /**
         * Nothing to release here: the document belongs to the renderer and is closed by its
         * close().
         */
        @Implementation
        protected void close() {
        }
    }
}
