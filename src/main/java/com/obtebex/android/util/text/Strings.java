package com.obtebex.android.util.text;

public class Strings {

    public static boolean isNullOrWhiteSpace(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * True for an unsigned decimal number such as "12", "4.5" or ".5".
     */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("\\d+(\\.\\d*)?|\\.\\d+");
    }
}
