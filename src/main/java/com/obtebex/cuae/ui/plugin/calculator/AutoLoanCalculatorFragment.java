/*
 * Auto loan calculator: from any two of loan amount, annual interest rate and periodic payment, it
 * derives the third, then the payment count, total paid and total interest through CalculatorUtil.
 * onCreateLayout binds the views, colours the inputs and fills the term and frequency spinners,
 * and onActivityCreated wires the button to calculate. calculate validates the inputs, picks a
 * branch by which field is missing, writes the derived value back into that field and fills the
 * result labels. When an extra payment is entered, it repeats the figures with the larger payment
 * and shows the interest saved.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.CalculatorUtil;
import com.obtebex.cuae.util.ThemeUtil;
import com.obtebex.cuae.util.TitleUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AutoLoanCalculatorFragment extends BaseFragment {

    public static final String TAG = AutoLoanCalculatorFragment.class.getSimpleName();

    private final static String FRAGMENT_TITLE = "Auto Loan Calculator";
    private EditText amountEditText;
    private EditText interestEditText;
    private EditText paymentEditText;
    private EditText extraPaymentEditText;
    private Spinner frequencySpinner;
    private Spinner termSpinner;
    private Button calculateButton;
    private TextView extraPaymentTextView;
    private TextView paymentTextView;
    private TextView extraNumberOfPaymentsTextView;
    private TextView numberOfPaymentsTextView;
    private TextView extraTotalInterestTextView;
    private TextView extraTotalPaidTextView;
    private TextView totalPaidTextView;
    private TextView totalInterestTextView;
    private TextView savingInterestTitle;
    private TextView savingInterestValue;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(), getString(R.string.auto_loan_calculator));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_loan_calculator, container, false);

        calculateButton = view.findViewById(R.id.autoLoanCalculator_button_calculate);

        amountEditText = view.findViewById(R.id.autoLoanCalculator_editText_amount);
        interestEditText = view.findViewById(R.id.autoLoanCalculator_editText_interestRate);
        paymentEditText = view.findViewById(R.id.autoLoanCalculator_editText_payment);
        extraPaymentEditText = view.findViewById(R.id.autoLoanCalculator_editText_extraPayment);

        frequencySpinner = view.findViewById(R.id.autoLoanCalculator_spinner_frequency);
        termSpinner = view.findViewById(R.id.autoLoanCalculator_spinner_term);

        extraPaymentTextView = view.findViewById(R.id.autoLoanCalculator_textView_extraPayment);
        paymentTextView = view.findViewById(R.id.autoLoanCalculator_textView_payment);

        extraNumberOfPaymentsTextView = view.findViewById(R.id.autoLoanCalculator_textView_extraNumberOfPayments);
        numberOfPaymentsTextView = view.findViewById(R.id.autoLoanCalculator_textView_numberOfPayments);

        extraTotalInterestTextView = view.findViewById(R.id.autoLoanCalculator_textView_extraTotalInterest);
        extraTotalPaidTextView = view.findViewById(R.id.autoLoanCalculator_textView_extraTotalPaid);
        totalPaidTextView = view.findViewById(R.id.autoLoanCalculator_textView_totalPaid);
        totalInterestTextView = view.findViewById(R.id.autoLoanCalculator_textView_totalInterest);

        savingInterestTitle = view.findViewById(R.id.autoLoanCalculator_textView_savingInterest);
        savingInterestValue = view.findViewById(R.id.autoLoanCalculator_textView_savingInterestValue);


        int secondaryTextColor = getTheme().getSecondaryTextColor();
        amountEditText.setTextColor(secondaryTextColor);
        interestEditText.setTextColor(secondaryTextColor);
        paymentEditText.setTextColor(secondaryTextColor);
        extraPaymentEditText.setTextColor(secondaryTextColor);

        // The spinners display term_months and loan_frequency, but calculate reads the parallel
        // arrays term_month_values and loan_frequency_values by the selected position, so each
        // pair must keep the same length and order.
        termSpinner.setAdapter(ThemeUtil.setCalculatorSpinnerAdapter(getActivity(), R.array.term_months));
        frequencySpinner.setAdapter(ThemeUtil.setCalculatorSpinnerAdapter(getActivity(), R.array.loan_frequency));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The click listener is attached here, after onCreateLayout has bound calculateButton.
        calculateButton.setOnClickListener(view -> calculate());
    }

    private void calculate() {
        String interestRate = interestEditText.getText().toString();
        String loanAmount = amountEditText.getText().toString();
        String payment = paymentEditText.getText().toString();
        String extraPayment = extraPaymentEditText.getText().toString();
        // The extra payment is optional; a blank or non-numeric value just skips the extra-payment
        // results.
        boolean extraPaymentExists = Strings.isNumeric(extraPayment);

        String missingField = getString(R.string.missing_toast);
        // Counts the non-numeric fields among amount, rate and payment, adding each one to the
        // toast on its own line. Only two or more missing fields abort, so exactly one missing
        // field is solved for. With none missing, the last branch runs and replaces the entered
        // payment with the computed one.
        int numMissingFields = 0;
        if (!Strings.isNumeric(loanAmount)){
            numMissingFields++;
            missingField += "\n" + getString(R.string.loan_amount);
        }
        if (!Strings.isNumeric(interestRate)){
            numMissingFields++;
            missingField += "\n" + getString(R.string.interest_rate);
        }
        if (!Strings.isNumeric(payment)){
            numMissingFields++;
            missingField += "\n" + getString(R.string.payment);
        }
        if (numMissingFields > 1){
            Toast.makeText(getActivity(), missingField, Toast.LENGTH_SHORT).show();
            return;
        }

        // monthsInTerm is the loan length in months, and numPayments is the number of payments per
        // year for the chosen frequency.
        double monthsInTerm = Double.parseDouble(getResources().getStringArray(R.array.term_month_values)
                [termSpinner.getSelectedItemPosition()]);
        double numPayments = Double.parseDouble(getResources().getStringArray(R.array.loan_frequency_values)
                [frequencySpinner.getSelectedItemPosition()]);

        // fmt writes at most two decimals without trailing zeros, for example 1234.5 becomes
        // "1234.5"; formatter uses the default locale's currency format.
        DecimalFormat fmt = new DecimalFormat("#.##");
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        int numberOfPayments;
        double calculatedPayment, calculatedInterestRate, calculatedLoanAmount, calculatedTotalPaid, calculatedTotalInterest;
        // Loan amount missing: the principal is derived from the payment, the periodic rate and
        // the payment count.
        if (!Strings.isNumeric(loanAmount)) {
            calculatedPayment = Double.parseDouble(payment);
            // The payment count is the term in years times payments per year, rounded up, for
            // example 60 months at 12 a year gives 60 and 36 months at 26 a year gives 78.
            numberOfPayments = (int)Math.ceil((monthsInTerm/12)*numPayments);
            // Converts the annual percentage to a per-period rate, for example 6 at 12 payments a
            // year gives 6 / 1200 = 0.005.
            calculatedInterestRate = Double.parseDouble(interestRate) / (100 * numPayments);
            calculatedLoanAmount = CalculatorUtil.calculatePrincipal(calculatedPayment, calculatedInterestRate, numberOfPayments);
            calculatedTotalPaid = CalculatorUtil.calculateTotalPaid(calculatedPayment, numberOfPayments);
            calculatedTotalInterest = CalculatorUtil.calculateTotalInterest(calculatedTotalPaid, calculatedLoanAmount);
            amountEditText.setText(fmt.format(calculatedLoanAmount));
        }
        else if (!Strings.isNumeric(interestRate)){
            calculatedLoanAmount = Double.parseDouble(loanAmount);
            calculatedPayment = Double.parseDouble(payment);
            numberOfPayments = (int)Math.ceil((monthsInTerm/12)*numPayments);
            double interest = CalculatorUtil.calculateInterest(calculatedPayment, calculatedLoanAmount, numberOfPayments, numPayments);
            calculatedInterestRate = interest / numPayments;
            calculatedTotalPaid = CalculatorUtil.calculateTotalPaid(calculatedPayment, numberOfPayments);
            calculatedTotalInterest = CalculatorUtil.calculateTotalInterest(calculatedTotalPaid, calculatedLoanAmount);
            interestEditText.setText(fmt.format(100 * calculatedInterestRate * numPayments));
        }
        else {
            calculatedLoanAmount = Double.parseDouble(loanAmount);
            numberOfPayments = (int)Math.ceil((monthsInTerm/12)*numPayments);
            calculatedInterestRate = Double.parseDouble(interestRate) / (100 * numPayments);
            calculatedPayment = CalculatorUtil.calculatePayment(calculatedLoanAmount, calculatedInterestRate, numberOfPayments);
            calculatedTotalPaid = CalculatorUtil.calculateTotalPaid(calculatedPayment, numberOfPayments);
            calculatedTotalInterest = CalculatorUtil.calculateTotalInterest(calculatedTotalPaid,calculatedLoanAmount);

            paymentEditText.setText(fmt.format(calculatedPayment));
        }


        // These base results are written after whichever branch ran, so they always reflect the
        // value just derived.
        numberOfPaymentsTextView.setText(String.valueOf(numberOfPayments));
        paymentTextView.setText(formatter.format(calculatedPayment));
        totalPaidTextView.setText(formatter.format(calculatedTotalPaid));
        totalInterestTextView.setText(formatter.format(calculatedTotalInterest));

        if (extraPaymentExists){
            int extraNumberOfPayments;
            double calculatedExtraTotalInterest, calculatedExtraTotalPaid, calculatedExtraPayment;

            // The extra amount is added to the periodic payment, for example 300 plus 50 gives
            // 350. The count is recomputed from the same principal and periodic rate, and total
            // paid and interest follow from that count.
            calculatedExtraPayment = calculatedPayment + Double.parseDouble(extraPaymentEditText.getText().toString());
            extraNumberOfPayments = CalculatorUtil.calculateNumberOfPayments(calculatedExtraPayment, calculatedInterestRate, calculatedLoanAmount);
            calculatedExtraTotalPaid = CalculatorUtil.calculateTotalPaid(calculatedExtraPayment, extraNumberOfPayments);
            calculatedExtraTotalInterest = CalculatorUtil.calculateTotalInterest(calculatedExtraTotalPaid, calculatedLoanAmount);

            extraPaymentTextView.setText(formatter.format(calculatedExtraPayment));
            extraNumberOfPaymentsTextView.setText(String.valueOf(extraNumberOfPayments));
            extraTotalInterestTextView.setText(formatter.format(calculatedExtraTotalInterest));
            extraTotalPaidTextView.setText(formatter.format(calculatedExtraTotalPaid));

            savingInterestTitle.setVisibility(View.VISIBLE);
            // Interest saved is the base total interest minus the total interest with the extra
            // payment.
            double savingValue = calculatedTotalInterest - calculatedExtraTotalInterest;
            savingInterestValue.setText(formatter.format(savingValue));

        }
        else {
            // Clears the extra-payment results so figures from an earlier run don't linger beside
            // new base results.
            extraPaymentTextView.setText("");
            extraNumberOfPaymentsTextView.setText("");
            extraTotalInterestTextView.setText("");
            extraTotalPaidTextView.setText("");
            savingInterestTitle.setVisibility(View.INVISIBLE);
            savingInterestValue.setText("");
        }

    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
