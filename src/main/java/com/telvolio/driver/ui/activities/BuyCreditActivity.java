/*
 * Lets a driver enter a number of credits, shows the price as credits times a per-credit amount
 * passed in the launching intent, and submits the purchase. Each resume reloads the saved cards,
 * so the toolbar offers an add-card action only when none are saved. One shared listener handles
 * the card list, the purchase result and errors. A successful purchase sets result code 5555 and
 * closes the screen, while error 802 offers to open the payment screen.
 */
package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.api2.ApiListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.models.response.CommonResponse;
import com.telvolio.driver.models.response.GetCardResponse;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.FontButton;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;
import com.cloudinary.utils.StringUtils;

public class BuyCreditActivity extends BaseActivity {
    /**
     * Self reference used as the Context for API calls, dialogs and navigation, including from the
     * listener's callbacks.
     */
    private BuyCreditActivity activity;

    @BindView(R.id.toolbarLine)
    View toolbarLine;

    @BindView(R.id.amountmsgTV)
    FontTextView amountMessageTv;

    @BindView(R.id.creditValueTv)
    FontEditText creditValueEDT;

    @BindView(R.id.buycreditBtn)
    FontButton buyCreditBtn;
    /**
     * Created in setupViews during onCreate, so it exists before onResume first calls getCards.
     */
    private DriverApi paymentService;
    /**
     * Price of one credit as text from the "CREDIT_IN_AMOUNT" intent extra, parsed with
     * Double.parseDouble whenever the preview is updated.
     */
    private String creditInAmount;
    /**
     * Left unset until onGetCard reports a successful card fetch, and read only by
     * showAddCardAction after that.
     */
    private Boolean hasSavedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is ready before anything else in this method
        // runs.
        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_credit);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Binding must come before setupViews, which uses the bound views.
        ButterKnife.bind(this);

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.INSTANCE.showLoadingDialog(activity);
        // Runs on every resume, so returning from the payment screen reloads the cards and updates
        // the toolbar action.
        paymentService.getCards(activity, paymentCallback);
    }

    private void setupViews() {

        styleBuyButton();
        setToolbarTitle(getString(R.string.buy_credits));
        toolbarLine.setBackgroundColor(AppUtils.getPrimaryColor());

        creditInAmount = getIntent().getStringExtra("CREDIT_IN_AMOUNT");
        paymentService = new DriverApi();

        creditValueEDT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches() must match the whole text, so only a lone "0" is cleared; clearing
                // fires the watcher again with empty text, which disables the button.
                if(creditValueEDT.getText().toString().matches("^0")){
                    creditValueEDT.setText("");
                } else {
                    updateAmountPreview();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateAmountPreview();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAmountPreview();
            }
        });
    }

    public void onBuyCredit(View view) {
        DialogManager.INSTANCE.showLoadingDialog(activity);
        // The button is enabled only for non-blank text, so the typed text is sent as an integer
        // count; the outcome arrives in onCommon or onErrorWithCode.
        paymentService.buyCredit(activity, paymentCallback, Integer.parseInt(creditValueEDT.getText().toString()));
    }

    /**
     * The View parameter lets this be passed as a click-listener method reference to
     * showToolbarAction.
     */
    private void openCardScreen(View view) {
        Navigator.getInstance(activity).openPayment();
    }

    private void showAddCardAction() {
        if(!hasSavedCard){
            /*Display add card action*/
            showToolbarAction(getString(R.string.add_card), true, this::openCardScreen);
        } else {
            setToolbarActionVisible(false);
        }
    }

    private void updateAmountPreview() {
       // With blank text the button is dimmed and disabled and the amount line hidden, so the
       // early return skips making it visible.
       if(StringUtils.isNotBlank(creditValueEDT.getText())) {
           double curCreditPrice = Double.parseDouble(creditInAmount);
           double numberOfCredit = Double.parseDouble(creditValueEDT.getText().toString());
           // For example, a price of "2.5" and an entry of "4" give 10.0, and the message ends in
           // " 10.0".
           double amount = curCreditPrice * numberOfCredit;
           String amountInText = getString(R.string.buycredit_activity_TV_amount_message) + " " + String.valueOf(amount);

           amountMessageTv.setText(amountInText);

           buyCreditBtn.setAlpha(1.0f);
           buyCreditBtn. setEnabled(true);
       } else {
           buyCreditBtn.setAlpha(0.3f);
           buyCreditBtn. setEnabled(false);
           amountMessageTv.setVisibility(View.INVISIBLE);
           return;
       }

        amountMessageTv.setVisibility(View.VISIBLE);
    }

    private void styleBuyButton() {
        buyCreditBtn.setBackground(AppUtils.getThemedDrawable(activity, R.drawable.background_round_corners_edittext));
    }

    /**
     * Extends NoOpApiListener, so callbacks not overridden here do nothing.
     */
    private ApiListener paymentCallback = new NoOpApiListener() {
        @Override
        public void onGetCard(GetCardResponse response) {
            DialogManager.INSTANCE.dismissDialog();
            // On a failed card fetch the toolbar action is left unchanged and hasSavedCard stays
            // as it was.
            if(response.isSuccess()){
                if(!response.getData().isEmpty()){
                    hasSavedCard = true;
                }else{
                    hasSavedCard = false;
                }

                showAddCardAction();
            }
        }

        @Override
        public void onCommon(CommonResponse response) {
            DialogManager.INSTANCE.dismissDialog();
            if(response.isSuccess()){
                AppUtils.showMessage(BuyCreditActivity.this.activity, response.getMessage());
                // Result code 5555 tells the calling screen that a purchase succeeded; on failure
                // the screen stays open with the message shown.
                BuyCreditActivity.this.setResult(5555);
                BuyCreditActivity.this.finish();
            }else{
                AppUtils.showMessage(BuyCreditActivity.this.activity, response.getMessage());
            }
        }

        @Override
        public void onErrorWithCode(int errorCode, String message) {
            if (activity != null) {
                // Switches to the UI thread before touching dialogs and toasts.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager dialogManager = DialogManager.INSTANCE;
                        dialogManager.dismissDialog();
                        // 802: payment failed, offer to update the card
                        if (errorCode == 802) {
                            String btnTitle = activity.getString(R.string.update_card);
                            dialogManager.showAlertDialogWithButtonText(activity, view -> {
                                        DialogManager.INSTANCE.dismissDialog();
                                        Navigator.getInstance(activity).openPayment();
                                    }, view -> DialogManager.INSTANCE.dismissDialog(), activity.getString(R.string.payment),
                                     message, btnTitle);
                        } else {
                            dialogManager.showToast(activity, message);
                        }
                        // A 401 is first shown as a toast by the branch above and then passed to
                        // handleUnauthorized.
                        if (errorCode == 401) {
                            AppUtils.handleUnauthorized(activity);
                        }
                    }
                });
            }
        }
    };

}
