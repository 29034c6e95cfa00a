/*
 * Plugin entry that targets the remote deposit web view fragment and reports its class simple name
 * as the tag.
 */
package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.remotedeposit.webview.RDCWebViewFragment;

public class RemoteDepositWebViewPlugin implements Plugin {

	public static final String TAG = RemoteDepositWebViewPlugin.class.getSimpleName();

	@Override
	public Class<?> getTargetClass() {
		return RDCWebViewFragment.class;
	}

	@Override
	public String getTag() {
		return TAG;
	}
}
