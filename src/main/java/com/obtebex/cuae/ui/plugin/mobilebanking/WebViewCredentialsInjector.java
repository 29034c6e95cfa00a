package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.webkit.WebView;

import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;

import org.json.JSONObject;

/**
 * Fills the login fields of the page in a web view with a username and password.
 */
public class WebViewCredentialsInjector {

    public static final String TAG = WebViewCredentialsInjector.class.getSimpleName();

    /**
     * Each configured field name is looked up as an id, an input name or a class, as the
     * fragment's probe does; a name left empty in the config is skipped.
     */
    public static void injectCredentials(WebView webView, String username, String password,
                                         MobileBankingEntity mobileBanking) {
        String script = "(function(){function fill(n,v){if(!n)return;var e=CSS.escape(n);"
                + "var f=document.querySelector('#'+e+\",input[name='\"+e+\"'],.\"+e);if(f)f.value=v;}"
                + "fill(" + JSONObject.quote(mobileBanking.getMbUsernameInput()) + "," + JSONObject.quote(username) + ");"
                + "fill(" + JSONObject.quote(mobileBanking.getMbPasswordInput()) + "," + JSONObject.quote(password) + ");})()";
        webView.evaluateJavascript(script, null);
    }
}
