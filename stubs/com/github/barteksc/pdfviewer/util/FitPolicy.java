// Stand-in for AndroidPdfViewer's FitPolicy (com.github.barteksc.pdfviewer.util): how PDFView fits a
// page. BOTH, the policy the app gives, fits the whole page in the view's width and height.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    BOTH
}
