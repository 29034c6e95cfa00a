package com.obtebex.cuae.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obtebex.cuae.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches PDFs that a web session links to, with that session's headers, and shows them in the app
 * or hands them to the download manager.
 */
public class PdfUtil {

    public static final String TAG = PdfUtil.class.getSimpleName();

    private static View pdfView;

    /**
     * Downloads the PDF with the headers and the web view's user agent, then shows its pages over
     * the other children of parent.
     */
    public static void openPdfFromUrl(ViewGroup parent, String url, Activity activity,
                                      Map<String, String> headers, WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        File file = new File(activity.getCacheDir(), "statement.pdf");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            boolean saved = download(url, headers, userAgent, file);
            activity.runOnUiThread(() -> {
                if (saved) {
                    show(parent, file);
                } else {
                    Toast.makeText(activity, R.string.pdf_unavailable, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    /**
     * Leaves the PDF to the download manager, which sends the headers too.
     */
    public static void downloadPdfFromUrl(Context context, String url, Map<String, String> headers) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType("application/pdf")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                request.addRequestHeader(header.getKey(), header.getValue());
            }
        }
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public static View getPdfView() {
        return pdfView;
    }

    public static boolean isPdfViewerVisible() {
        return pdfView != null && pdfView.getParent() != null && pdfView.getVisibility() == View.VISIBLE;
    }

    private static boolean download(String url, Map<String, String> headers, String userAgent, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "PDF download failed: " + url, e);
            return false;
        }
    }

    /**
     * One image per page, as wide as parent, in a scroll view that replaces the last one shown.
     */
    private static void show(ViewGroup parent, File file) {
        LinearLayout pages = new LinearLayout(parent.getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int width = parent.getWidth() > 0 ? parent.getWidth() : page.getWidth();
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(parent.getContext());
                    image.setImageBitmap(bitmap);
                    image.setAdjustViewBounds(true);
                    pages.addView(image);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "PDF not readable", e);
            Toast.makeText(parent.getContext(), R.string.pdf_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        if (pdfView != null && pdfView.getParent() != null) {
            ((ViewGroup) pdfView.getParent()).removeView(pdfView);
        }
        ScrollView scrollView = new ScrollView(parent.getContext());
        scrollView.setBackgroundColor(Color.GRAY);
        scrollView.addView(pages);
        pdfView = scrollView;
        parent.addView(pdfView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
