/*
 * Handles pop-up windows, console output, geolocation prompts and file-chooser results for a
 * WebView owned by a fragment. When a page opens a new window, a second WebView is created, added
 * to the opener's parent and handed back through the window transport. That child is kept in a
 * static field, so every instance and isWebViewVisible share it. The inner WebClient routes the
 * child's links: tel: URLs open the dialer, and recognised statement URLs are sent to PdfUtil with
 * a Referer and the provider's cookies. All other URLs are loaded in place. Closing a window
 * removes either the visible PDF view or the child view.
 */
package com.obtebex.cuae.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class CUAEWebChromeClient extends WebChromeClient {

    public static final int FILECHOOSER_RESULTCODE = 42;
    public static final int FILECHOOSER_RESULTCODE_LOLLIPOP = 43;
    public static final int CAMERA_RESULTCODE = 5432;

    public static final String TAG = CUAEWebChromeClient.class.getSimpleName();
    //for api v1
    private static final String COMPASS_URL = "mobicint.net/api/v1/aef";
    private static final String COMPASS_REFERER_URL = "https://www.mobicint.net/aef/statements";
    private static final String COMPASS_BASE_URL = "https://www.mobicint.net";
    //for api v1 and v3
    private static final String MEMBER_FIRST_URL = "mobicint.net/api/v1/mbc";
    private static final String MEMBER_FIRST_URL_V3 = "mobicint.net/api/v3/mbc";
    private static final String MEMBER_FIRST_REFERER_URL = "https://www.mobicint.net/mbc/statements";
    private static final String MEMBER_FIRST_BASE_URL = "https://mobicint.net";
    private final String NH_STATEMENT_PATH = "/examplecu/Account/Handlers/StatementView.ashx";
    private final String NH_REFERER_LINK = "https://www.cue-branch.com/examplecu/Account/Handlers/";
    private final String NH_BASE_URL = "https://www.cue-branch.com/";
    private final String LAKE_STATEMENT_PATH = "statement-express.com/se/Main/stmt";
    private final String LAKE_REFERER_LINK = "https://www.statement-express.com/se/Main/";
    private final String LAKE_BASE_URL = "https://www.statement-express.com/se/Main/";
    private final String UCFCU_STATEMENT_PATH = "https://www.virtualbranchservices.com/se/Main/stmt";
    private final String UCFCU_REFERER_LINK = "https://www.virtualbranchservices.com/se/Main/";
    private final String UCFCU_BASE_URL = "https://www.virtualbranchservices.com/se/Main/";
    /**
     * Static, so the window last created by any instance is the one that isWebViewVisible and
     * onCloseWindow see.
     */
    private static WebView childView;
    /**
     * Set from the opener's parent when a window is created; addChildView and the in-app PDF
     * branches use it, so they rely on onCreateWindow having run first.
     */
    private ViewGroup parent;
    private ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Pending file-chooser callback; it receives one result and is then cleared.
     */
    private ValueCallback<Uri> valueCallback = null;
    private String mCameraPhotoPath;
    private Fragment fragment;

    public CUAEWebChromeClient(Fragment fragment) {
        setFragment(fragment);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Log.d(TAG, "onCreateWindow.  Dialog:" + isDialog);

        setUpChildView(view, resultMsg);
        // Returning true tells the WebView that this client supplies the new window, which
        // setUpChildView completes by sending resultMsg.
        return true;
    }

    private void setUpChildView(WebView view, Message resultMsg) {
        parent = (ViewGroup) view.getParent();
        childView = new WebView(view.getContext());
        // The child gets its own settings before the shared WebViewUtil setup runs with this
        // client: it may open further windows automatically, JavaScript is on and file access is
        // off.
        childView.getSettings().setSupportMultipleWindows(true);
        childView.getSettings().setPluginState(WebSettings.PluginState.ON);
        childView.getSettings().setAllowFileAccess(false);
        childView.getSettings().setJavaScriptEnabled(true);
        childView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebViewUtil.setupWebViewSettings(childView, null, this);
        childView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        childView.setWebViewClient(new WebClient());
        CookieManager.getInstance().setAcceptCookie(true);
        // The new WebView must be placed in the transport before resultMsg is sent, because the
        // receiver reads it from there to load into the child.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childView);
        parent.addView(childView);
        resultMsg.sendToTarget();

    }

    /**
     * Adds the {@link #childView} to the view hierarchy, if it hasn't already
     * been added.
     */
    private void addChildView() {
        // Only a child hidden by onCloseWindow is re-added; a child that is still attached stays
        // as it is, since a view that already has a parent cannot be added again.
        if (childView.getVisibility() == View.GONE) {
            parent.addView(childView);
            childView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCloseWindow(WebView window) {
        Log.d(TAG, "onCloseWindow");
        ViewParent viewParent = window.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            // A visible PDF viewer takes precedence and is removed instead of the child, so
            // closing while a PDF shows leaves the child in place.
            if (PdfUtil.getPdfView() != null && PdfUtil.isPdfViewerVisible()) {
                PdfUtil.getPdfView().setVisibility(View.GONE);
                ((ViewGroup) viewParent).removeView(PdfUtil.getPdfView());
            } else {
                // The child is hidden as well as removed, which is the GONE state addChildView
                // later checks before re-attaching it.
                childView.setVisibility(View.GONE);
                ((ViewGroup) viewParent).removeView(childView);
            }
        }
    }


    public static boolean isWebViewVisible() {
        return childView != null && childView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        // Returning true marks the message as handled after it has been logged through the older
        // overload.
        return true;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Log.d(TAG, "console message2: " + message);
    }


    public class WebClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The superclass call keeps the default handling, which cancels the load; the error is
            // only logged here.
            super.onReceivedSslError(view, handler, error);
            Log.e(TAG, error.toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } else {
                Map<String, String> headerMap = new HashMap<>();

                // Branches are tried in order and the first match wins. Each statement branch also
                // requires the URL's host to fall under the provider's base host, so a matching
                // path on another host falls through to a plain load.
                if (url.contains(COMPASS_URL) && onHost(url, COMPASS_BASE_URL)) {
                    headerMap.put("Referer", COMPASS_REFERER_URL);
                    // The cookie header is read for the provider's base URL, not for the requested
                    // URL.
                    headerMap.put("cookie", CookieManager.getInstance().getCookie(COMPASS_BASE_URL));
                    // These two providers open in-app within the opener's parent; the next three
                    // download instead.
                    PdfUtil.openPdfFromUrl(parent, url, getFragment().getActivity(), headerMap, view);
                } else if ((url.contains(MEMBER_FIRST_URL) || url.contains(MEMBER_FIRST_URL_V3)) && onHost(url, MEMBER_FIRST_BASE_URL)) {
                    headerMap.put("Referer", MEMBER_FIRST_REFERER_URL);
                    headerMap.put("cookie", CookieManager.getInstance().getCookie(MEMBER_FIRST_BASE_URL));
                    PdfUtil.openPdfFromUrl(parent, url, getFragment().getActivity(), headerMap, view);
                } else if (url.contains(NH_STATEMENT_PATH) && onHost(url, NH_BASE_URL)) {
                    Map<String, String> referer = new HashMap<>();
                    referer.put("Referer", NH_REFERER_LINK);
                    referer.put("cookie", CookieManager.getInstance().getCookie(NH_BASE_URL));
                    PdfUtil.downloadPdfFromUrl(view.getContext(), url, referer);

                } else if (url.contains(LAKE_STATEMENT_PATH) && onHost(url, LAKE_BASE_URL)) {

                    Map<String, String> referer = new HashMap<>();
                    referer.put("Referer", LAKE_REFERER_LINK);
                    referer.put("cookie", CookieManager.getInstance().getCookie(LAKE_BASE_URL));
                    PdfUtil.downloadPdfFromUrl(view.getContext(), url, referer);

                } else if (url.contains(UCFCU_STATEMENT_PATH) && onHost(url, UCFCU_BASE_URL)) {

                    Map<String, String> referer = new HashMap<>();
                    referer.put("Referer", UCFCU_REFERER_LINK);
                    referer.put("cookie", CookieManager.getInstance().getCookie(UCFCU_BASE_URL));
                    PdfUtil.downloadPdfFromUrl(view.getContext(), url, referer);

                } else if (url.contains("www.financial-net.com")) {
                    String cookieStringThisIsDumb = CookieManager.getInstance().getCookie("https://www.financial-net.com/");
                    // Copies the cookies stored under this host's https URL onto the bare host
                    // name before loading.
                    CookieManager.getInstance().setCookie("www.financial-net.com", cookieStringThisIsDumb);
                    addChildView();
                    view.loadUrl(url);

                } else {
                    // Any other URL re-shows the child if it was hidden and loads in the WebView
                    // that raised the request.
                    addChildView();
                    view.loadUrl(url);

                }
                // Every branch has loaded or fetched the url itself, so the WebView must not load it too.
                return true;
            }
        }
    }

    /**
     * True when url's host is base's host or lies under its domain, so a cookie of base may be sent to it.
     */
    private static boolean onHost(String url, String base) {
        String host = Uri.parse(url).getHost();
        String domain = Uri.parse(base).getHost().replaceFirst("^www\\.", "");
        // A URL without a host, such as tel:, returns false.
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }


    public void onReceiveValueCallbackResult(int resultCode, Intent data){
        if(this.getValueCallback() != null) {
            // A cancelled chooser or a missing Intent delivers null, which still answers the
            // pending callback.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            this.getValueCallback().onReceiveValue(result);
            // Once cleared, a second result for the same request falls into the logged else
            // branch.
            this.setValueCallback(null);
        } else {
            Log.e(TAG, "stored ValueCallback is null -- that should not have happened");
        }
    }


    /**
     * Shows a dialog asking the user whether to grant geolocation permission.
     *
     * @param origin   The origin requesting geolocation permission
     * @param callback The callback to capture the choice from the end user
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // getActivity is null while the fragment is detached; then no dialog is shown and this
        // method never invokes the callback.
        if (getFragment().getActivity() != null) {
            DialogUtil.showLocationPermissionDialog(getFragment().getActivity(), origin, callback);

        }
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return this.filePathCallback;
    }

    public String getCameraPhotoPath() {
        return mCameraPhotoPath;
    }


    private ValueCallback<Uri> getValueCallback(){
        return this.valueCallback;
    }

    private void setValueCallback(ValueCallback<Uri> valueCallback){
        this.valueCallback = valueCallback;
    }

    private Fragment getFragment() {
        return fragment;
    }

    private void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
