// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer): shows the pages of a PDF
// file one under the other, each fitted to the view, and scrolls through them. The framework's
// android.graphics.pdf.PdfRenderer renders the pages; only the pages near the visible part are kept
// as bitmaps.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {

    private final LinearLayout pagesLayout;

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int[] pageWidths;
    private int[] pageHeights;
    private OnRenderListener onRenderListener;
    private OnPageChangeListener onPageChangeListener;
    private int spacingPx;

    private ImageView[] pageViews;
    private Bitmap[] bitmaps;
    private int[] tops;
    private int[] heights;
    private int laidOutWidth;
    private int laidOutHeight;
    private boolean rendered;
    private int currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        pagesLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(pagesLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private OnRenderListener onRender;
        private OnPageChangeListener onPageChange;
        private int spacing;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onRender(OnRenderListener onRender) {
            this.onRender = onRender;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /** BOTH, the only policy, is how pages are always laid out. */
        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(Configurator configurator) {
        recycle();
        onRenderListener = configurator.onRender;
        onPageChangeListener = configurator.onPageChange;
        spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configurator.spacing, getResources().getDisplayMetrics());
        try {
            descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            int count = renderer.getPageCount();
            pageWidths = new int[count];
            pageHeights = new int[count];
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    pageWidths[i] = page.getWidth();
                    pageHeights[i] = page.getHeight();
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // Not a PDF, or no PDF renderer on this system: the view stays empty.
            Log.e("PDFView", "cannot open " + configurator.file, e);
            recycle();
            return;
        }
        if (getWidth() > 0 && getHeight() > 0)
            layoutPages();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderer != null && w > 0 && h > 0)
            post(this::layoutPages);
    }

    private void layoutPages() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (renderer == null || width <= 0 || height <= 0 || (pageViews != null && width == laidOutWidth && height == laidOutHeight))
            return;
        laidOutWidth = width;
        laidOutHeight = height;
        clearPages();
        int count = pageWidths.length;
        pageViews = new ImageView[count];
        bitmaps = new Bitmap[count];
        tops = new int[count];
        heights = new int[count];
        int y = 0;
        for (int i = 0; i < count; i++) {
            float scale = Math.min((float) width / pageWidths[i], (float) height / pageHeights[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Math.max(1, Math.round(pageWidths[i] * scale)), Math.max(1, Math.round(pageHeights[i] * scale)));
            if (i > 0) {
                params.topMargin = spacingPx;
                y += spacingPx;
            }
            tops[i] = y;
            heights[i] = params.height;
            y += params.height;
            pageViews[i] = new ImageView(getContext());
            pagesLayout.addView(pageViews[i], params);
        }
        renderNearPages();
        if (!rendered) {
            rendered = true;
            if (onRenderListener != null)
                onRenderListener.onInitiallyRendered(count);
        }
        updateCurrentPage();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        renderNearPages();
        updateCurrentPage();
    }

    /** Renders the pages within a screen above or below the visible part and drops the others. */
    private void renderNearPages() {
        if (pageViews == null)
            return;
        int from = getScrollY() - getHeight();
        int to = getScrollY() + 2 * getHeight();
        for (int i = 0; i < pageViews.length; i++) {
            boolean near = tops[i] + heights[i] > from && tops[i] < to;
            if (near && bitmaps[i] == null) {
                ViewGroup.LayoutParams params = pageViews[i].getLayoutParams();
                Bitmap bitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                Matrix matrix = new Matrix();
                matrix.setScale((float) params.width / pageWidths[i], (float) params.height / pageHeights[i]);
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
                bitmaps[i] = bitmap;
                pageViews[i].setImageBitmap(bitmap);
            } else if (!near && bitmaps[i] != null) {
                pageViews[i].setImageDrawable(null);
                bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
    }

    /** The page shown is the one across the middle of the view. */
    private void updateCurrentPage() {
        if (pageViews == null)
            return;
        int middle = getScrollY() + getHeight() / 2;
        int page = 0;
        while (page + 1 < tops.length && tops[page + 1] <= middle)
            page++;
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null)
                onPageChangeListener.onPageChanged(page, pageViews.length);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }

    private void clearPages() {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] != null) {
                    pageViews[i].setImageDrawable(null);
                    bitmaps[i].recycle();
                }
            }
        }
        pagesLayout.removeAllViews();
        pageViews = null;
        bitmaps = null;
    }

    private void recycle() {
        clearPages();
        rendered = false;
        currentPage = -1;
        laidOutWidth = 0;
        laidOutHeight = 0;
        try {
            if (renderer != null)
                renderer.close();
            if (descriptor != null)
                descriptor.close();
        } catch (IOException | RuntimeException | LinkageError ignored) {
        }
        renderer = null;
        descriptor = null;
    }
}
