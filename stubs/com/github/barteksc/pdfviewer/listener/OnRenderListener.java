// Stand-in for AndroidPdfViewer's OnRenderListener (com.github.barteksc.pdfviewer.listener): told the
// number of pages once the document is first shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
