package com.obtebex.cuae.interfaces;

/**
 * Implemented by a screen that handles back itself; the host asks it first.
 */
public interface OnBackPressedListener {

    /**
     * @return true when the screen handled the press.
     */
    boolean onBackPressed();
}
