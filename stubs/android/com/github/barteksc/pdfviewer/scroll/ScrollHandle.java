// Stands in for AndroidPdfViewer 2.8 ScrollHandle (the page scroll handle; only passed as null here).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {}
