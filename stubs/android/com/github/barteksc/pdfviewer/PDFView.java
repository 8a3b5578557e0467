// Stands in for AndroidPdfViewer 2.8 PDFView: draws nothing; load() counts the file's pages and reports them to the listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void fitToWidth() {}

    public Configurator fromFile(File file) { return new Configurator(file); }

    // The page count is the largest /Count of the page tree, or else the number of /Type /Page objects.
    private static int countPages(String pdf) {
        int count = 0;
        Matcher m = Pattern.compile("/Count\\s+(\\d+)").matcher(pdf);
        while (m.find()) count = Math.max(count, Integer.parseInt(m.group(1)));
        if (count > 0) return count;
        m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(pdf);
        while (m.find()) count++;
        return count;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnRenderListener onRender;

        Configurator(File file) { this.file = file; }

        /**
         * Unlike AndroidPdfViewer, this stub drops these options and the scroll listener, so
         * nothing is drawn or swiped and onPageScrolled never fires.
         */
        public Configurator enableSwipe(boolean enable) { return this; }

        public Configurator swipeHorizontal(boolean horizontal) { return this; }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        public Configurator enableAntialiasing(boolean enable) { return this; }

        public Configurator spacing(int dp) { return this; }

        public Configurator scrollHandle(ScrollHandle handle) { return this; }

        public Configurator onPageScroll(OnPageScrollListener listener) { return this; }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        /**
         * The real PDFView decodes in the background and calls back later, but this stub counts
         * pages synchronously, so every listener has run before load() returns. A read failure
         * only prints its stack trace and calls no listener.
         */
        public void load() {
            int pages;
            try {
                pages = countPages(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (onLoad != null) onLoad.loadComplete(pages);
            if (onPageChange != null) onPageChange.onPageChanged(defaultPage, pages);
            if (onRender != null) onRender.onInitiallyRendered(pages, getWidth(), getHeight());
        }
    }
}
