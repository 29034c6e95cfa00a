package com.obtebex.cuae.plugin;

/**
 * A plugin that opens one fragment class, tagged with the class's simple name.
 */
public class FragmentPlugin implements Plugin {

    private final Class<?> targetClass;

    public FragmentPlugin(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public Class<?> getTargetClass() {
        return targetClass;
    }

    @Override
    public String getTag() {
        return targetClass.getSimpleName();
    }
}
