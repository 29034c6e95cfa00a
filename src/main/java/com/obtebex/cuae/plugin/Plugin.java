package com.obtebex.cuae.plugin;

/**
 * The screen a plugin URL opens: its fragment class and the tag it is shown under.
 */
public interface Plugin {

    Class<?> getTargetClass();

    String getTag();
}
