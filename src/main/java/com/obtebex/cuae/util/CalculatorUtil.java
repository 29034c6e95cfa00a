package com.obtebex.cuae.util;

/**
 * Loan amortisation arithmetic. Rates are per payment period as fractions (6% a year paid monthly
 * is 0.005), except where a method says otherwise.
 */
public class CalculatorUtil {

    public static final String TAG = CalculatorUtil.class.getSimpleName();
    private static final int RATE_ITERATIONS = 100;
    // Rounding error allowed before a count of payments goes up by one.
    private static final double COUNT_TOLERANCE = 1e-9;

    /**
     * The payment that pays off the principal in numberOfPayments periods.
     */
    public static double calculatePayment(double principal, double rate, int numberOfPayments) {
        if (rate == 0) {
            return principal / numberOfPayments;
        }
        return principal * rate / (1 - Math.pow(1 + rate, -numberOfPayments));
    }

    /**
     * The principal that the payment pays off in numberOfPayments periods.
     */
    public static double calculatePrincipal(double payment, double rate, int numberOfPayments) {
        if (rate == 0) {
            return payment * numberOfPayments;
        }
        return payment * (1 - Math.pow(1 + rate, -numberOfPayments)) / rate;
    }

    public static double calculateTotalPaid(double payment, int numberOfPayments) {
        return payment * numberOfPayments;
    }

    public static double calculateTotalInterest(double totalPaid, double principal) {
        return totalPaid - principal;
    }

    /**
     * The annual rate, as a fraction, at which the payment pays off the principal in
     * numberOfPayments periods, paymentsPerYear of them a year. Found by bisection on the rate per
     * period, between 0 and 100%.
     */
    public static double calculateInterest(double payment, double principal, int numberOfPayments, double paymentsPerYear) {
        double low = 0;
        double high = 1;
        for (int i = 0; i < RATE_ITERATIONS; i++) {
            double rate = (low + high) / 2;
            if (calculatePayment(principal, rate, numberOfPayments) > payment) {
                high = rate;
            } else {
                low = rate;
            }
        }
        return (low + high) / 2 * paymentsPerYear;
    }

    /**
     * How many payments pay off the principal, the last one possibly smaller.
     */
    public static int calculateNumberOfPayments(double payment, double rate, double principal) {
        if (rate == 0) {
            return (int) Math.ceil(principal / payment - COUNT_TOLERANCE);
        }
        return (int) Math.ceil(-Math.log(1 - rate * principal / payment) / Math.log(1 + rate) - COUNT_TOLERANCE);
    }
}
