package com.obtebex.cuae.model.cachet;

/**
 * The state of a deposit as the remote-deposit service reports it.
 */
public enum TransactionStatus {
    PENDING, ACCEPTED, REJECTED, UNKNOWN;

    /**
     * Case-insensitive; null or an unknown value gives UNKNOWN.
     */
    public static TransactionStatus fromString(String value) {
        for (TransactionStatus status : values()) {
            if (status.name().equalsIgnoreCase(value)) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
