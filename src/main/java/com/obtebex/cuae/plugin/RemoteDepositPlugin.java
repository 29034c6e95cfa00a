/*
 * Plugin entry that targets the remote deposit login fragment and reports its class simple name as
 * the tag.
 */
package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;

public class RemoteDepositPlugin implements Plugin {

    public static final String TAG = RemoteDepositPlugin.class.getSimpleName();

    @Override
    public Class<?> getTargetClass() {
        return RDCLoginFragment.class;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
