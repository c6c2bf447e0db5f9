/*
 * Shows the driver's saved payment cards in a list, together with an "Add" row and, when cash is
 * enabled, a cash row, and lets the user delete a card, pick the default method or add a new card.
 * setupViews builds a placeholder list and adapter, then loadCards asks the server for cards, and
 * onGetCard rebuilds the list. Tapping "Add" opens the card scanner, directly for Stripe or after
 * a Braintree client token arrives. The scanned card becomes a Stripe token or a Braintree nonce,
 * which addPaymentToken sends to the server. A loading dialog is shown before each request and
 * dismissed by the shared callback.
 */
package com.telvolio.driver.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.data.CardDataEncrypt;
import com.telvolio.driver.models.data.StripeCardDataEncrypt;
import com.telvolio.driver.models.response.ClientTokenResponse;
import com.telvolio.driver.models.response.DeleteCardResponse;
import com.telvolio.driver.models.response.GetCardResponse;
import com.telvolio.driver.models.response.SetPaymentMethodResponse;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.PaymentActivity;
import com.telvolio.driver.ui.helpers.adapters.PaymentsMethodsAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.NetworkUtils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;

/**
 * The Braintree listener interfaces let tokenize results reach this fragment once
 * submitBraintreeCard registers it on brainTreeClient.
 */
public class PaymentMethodsListFragment extends Fragment implements PaymentMethodNonceCreatedListener, com.braintreepayments.api.interfaces.BraintreeCancelListener,
        com.braintreepayments.api.interfaces.BraintreeErrorListener {
    /**
     * Set in onViewCreated and used as the context for dialogs, API calls and messages.
     */
    private PaymentActivity activity;
    private PaymentsMethodsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Unbinder unbinder;
    private DriverApi paymentService;
    /**
     * The same list instance is handed to the adapter, so changing it and calling a notify method
     * updates the screen. The order is server cards, then the Add row, then the cash row if cash
     * is enabled.
     */
    private ArrayList<GetCardResponse.Data> cards;
    private int pendingPosition;
    /**
     * Null until onClientToken builds it from a server token, so the Braintree path cannot
     * tokenize before that.
     */
    private com.braintreepayments.api.BraintreeFragment brainTreeClient;
    /**
     * Set by onSelectClick before the request and read by onSetPaymentMethod to know which rows to
     * flip.
     */
    private int newDefaultPosition = 0;
    private int oldDefaultPosition = 0;

    @BindView(R.id.rcPaymentMethods)
    RecyclerView mRecyclerView;

    @BindView(R.id.loader)
    ProgressBar loader;

    /**
     * One listener serves every request this fragment makes, so each handler closes the shared
     * loading dialog.
     */
    private NoOpApiListener callback = new NoOpApiListener() {
        @Override
        public void onDeleteCard(DeleteCardResponse data) {
            super.onDeleteCard(data);
            DialogManager.INSTANCE.dismissDialog();
            // After a delete the whole list is fetched again rather than one row being removed
            // locally.
            loadCards();
        }

        @Override
        public void onClientToken(ClientTokenResponse data) {
            super.onClientToken(data);
            DialogManager.INSTANCE.dismissDialog();
            try {
                // If the token is rejected, its error is shown and the scanner is not opened.
                brainTreeClient = com.braintreepayments.api.BraintreeFragment.newInstance(getActivity(), data.getData().getClientToken());
            } catch (InvalidArgumentException e) {
                AppUtils.showMessage(activity, e.getMessage());
                return;
            }

            launchCardScanner();
        }

        @Override
        public void onErrorWithCode(final int code, final String message) {
            // Skipped once the fragment has lost its activity or view. Otherwise the view changes
            // are posted to the main thread, whichever thread delivers the error.
            if (activity != null && getView() != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        DialogManager.INSTANCE.dismissDialog();
                        AppUtils.showMessage(activity, message);
                    }
                });
            }
        }

        @Override
        public void onSetPaymentMethod(SetPaymentMethodResponse data) {
            super.onSetPaymentMethod(data);

            // For example, if the user taps cash at position 3 while card 0 was default, new is 3
            // and old is 0, so row 3 is set and row 0 is cleared. Tapping the row that is already
            // default makes both 3, and only that row is redrawn. When the call comes from
            // onGetCard, both positions still hold their last values, starting at 0, the first
            // server card.
            cards.get(newDefaultPosition).setIsDefault(true);
            adapter.notifyItemChanged(newDefaultPosition);
            // 1000 means there is no previous default to clear
            if (oldDefaultPosition != 1000) {
                if (newDefaultPosition != oldDefaultPosition) {
                    cards.get(oldDefaultPosition).setIsDefault(false);
                    adapter.notifyItemChanged(oldDefaultPosition);
                }
            }
            DialogManager.INSTANCE.dismissDialog();
        }

        @Override
        public void onGetCard(GetCardResponse data) {
            super.onGetCard(data);
            DialogManager.INSTANCE.dismissDialog();
            // Once the screen is left, unbind has set loader and the list to null.
            if (getView() == null) return;
            loader.setVisibility(View.GONE);
            if (data.getData() != null) {
                // The list is rebuilt from scratch, which replaces the placeholder rows from
                // setupViews.
                cards.clear();
                for (int x = 0; x < data.getData().size(); x++) {
                    // Every server entry is typed "Card" so that onSelectClick's case-insensitive
                    // "card" check sends it to setDefaultCard. A card's default flag survives only
                    // when the account's payment type is "card", so a "cash" payment type clears
                    // it on every card.
                    data.getData().get(x).setCard_type("Card");
                    data.getData().get(x).setIsDefault(data.getData().get(x).getIsDefault() && "card".equalsIgnoreCase(data.getPayment_type()));
                }
                cards.addAll(data.getData());
                GetCardResponse addCard = new GetCardResponse();
                // Data is an inner class, so a GetCardResponse instance is needed to create the
                // row.
                GetCardResponse.Data add = addCard.new Data();
                add.setMaskedNumber(getString(R.string.addcard_txt));
                add.setCard_type("Add");
                add.setIsDefault(false);
                cards.add(add);

                if (!"no".equalsIgnoreCase(AppPreferences.getSettingsData().getSettings().getCashEnable())) {
                    GetCardResponse cashPayment = new GetCardResponse();
                    GetCardResponse.Data cash = cashPayment.new Data();
                    cash.setMaskedNumber(getString(R.string.cash_txt));
                    cash.setCard_type("cash");
                    // Cash is marked default whenever the payment type is anything other than
                    // "card", including when it is null.
                    cash.setIsDefault(!"card".equalsIgnoreCase(data.getPayment_type()));
                    cards.add(cash);
                }

                // if cash is disabled, make the first available card the default
                if ("no".equalsIgnoreCase(AppPreferences.getSettingsData().getSettings().getCashEnable())
                        && "cash".equalsIgnoreCase(data.getPayment_type())
                        && data.getData().size() > 0) {
                    // For example, with cash disabled, payment type "cash" and two cards, the
                    // first card is sent to the server as default. Its flag is only set in the
                    // list when onSetPaymentMethod arrives.
                    setDefaultCard(data.getData().get(0));
                }
            }
            // This runs even when the response has no data, in which case it redraws the list
            // unchanged.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The dialog is dismissed by onGetCard or onErrorWithCode.
     */
    public void loadCards() {
        DialogManager.INSTANCE.showLoadingDialog(activity);
        paymentService.getCards(activity, callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a PaymentActivity, otherwise a ClassCastException is
        // thrown.
        activity = (PaymentActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.add_card_payment_method));
        activity.setToolbarActionVisible(false);
        // This runs after onCreateView has bound mRecyclerView, which setupViews needs.
        setupViews();
    }

    /**
     * Until the first load returns, the list shows only the Add row, plus a cash row marked
     * default when cash is enabled.
     */
    private void setupViews() {
        paymentService = new DriverApi();
        cards = new ArrayList<>();
        GetCardResponse addCard = new GetCardResponse();
        GetCardResponse.Data add = addCard.new Data();
        add.setMaskedNumber(getString(R.string.addcard_txt));
        add.setCard_type("Add");
        add.setIsDefault(false);
        cards.add(add);

        if (!"no".equalsIgnoreCase(AppPreferences.getSettingsData().getSettings().getCashEnable())) {
            GetCardResponse cashPayment = new GetCardResponse();
            GetCardResponse.Data cash = cashPayment.new Data();
            cash.setMaskedNumber(getString(R.string.cash_txt));
            cash.setCard_type("cash");
            cash.setIsDefault(true);
            cards.add(cash);
        }

        adapter = new PaymentsMethodsAdapter(activity, cards);
        adapter.setListener(new PaymentsMethodsAdapter.PaymentMethodListener() {
            @Override
            public void onDeleteClick(int clickedPosition, int selectedPosition, GetCardResponse.Data item) {
                DialogManager.INSTANCE.showLoadingDialog(activity);
                pendingPosition = clickedPosition;
                // The card is deleted by its token using the driver's credentials, and
                // onDeleteCard then reloads the list.
                paymentService.deleteCard(activity, callback, item.getToken(), AppPreferences.getDriverData().getAccessToken(), AppPreferences.getDriverData().getId());
            }

            @Override
            public void onSelectClick(int clickedPosition, int selectedPosition, GetCardResponse.Data item) {
                // Positions are recorded before the request because the response handler carries
                // no row information.
                newDefaultPosition = clickedPosition;
                oldDefaultPosition = selectedPosition;
                // Server cards and the cash row change the default, and the Add row starts the
                // add-card flow.
                if (item.getCard_type().equalsIgnoreCase("card")
                        || item.getCard_type().equalsIgnoreCase("cash")) {
                    setDefaultCard(item);
                } else if (item.getCard_type().equalsIgnoreCase("Add")) {
                    // Stripe opens the scanner at once. Braintree first fetches a client token,
                    // and onClientToken builds the Braintree client and then opens the scanner.
                    // Any other payment type does nothing.
                    String paymentType = AppPreferences.getSettingsData().getSettings().getPaymentType();
                    if (paymentType.equalsIgnoreCase("stripe")) {
                        launchCardScanner();
                    } else if (paymentType.equalsIgnoreCase("braintree")) {
                        DialogManager.INSTANCE.showLoadingDialog(activity);
                        paymentService.getClientToken(activity, callback,
                                AppPreferences.getDriverData().getId(), AppPreferences.getDriverData().getAccessToken());
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        loadCards();
    }

    private void setDefaultCard(GetCardResponse.Data item) {
        DialogManager.INSTANCE.showLoadingDialog(activity);

        // The result arrives in onSetPaymentMethod, which updates the flags using
        // newDefaultPosition and oldDefaultPosition.
        paymentService.setDefaultPaymentMethod(activity, callback, AppPreferences.getDriverData().getId(), AppPreferences.getDriverData().getAccessToken(), item.getToken());

    }

    public void launchCardScanner() {
        // This closes the dialog left open by the client-token request on the Braintree path.
        DialogManager.INSTANCE.dismissDialog();
        Intent scanIntent = new Intent(activity, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        // onActivityResult matches the same request code.
        startActivityForResult(scanIntent, 12345);
    }

    /**
     * The token is either a Stripe token id or a Braintree nonce, and both reach the server
     * through the same addCard call.
     */
    public void addPaymentToken(String token) {
        DialogManager.INSTANCE.showLoadingDialog(activity);
        paymentService.addCard(activity, callback, token);
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce nonce) {
        DialogManager.INSTANCE.showLoadingDialog(activity);
        // The nonce's getNonce() value is sent to the server as the new card token.
        addPaymentToken(nonce.getNonce());
    }

    @Override
    public void onCancel(int errorCode) {
        // This is called when the Braintree flow is cancelled, and it only clears the loading
        // dialog.
        DialogManager.INSTANCE.dismissDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and scans that return no data or no scan result are ignored.
        if (requestCode == 12345 && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            // When offline, or when the result is null, nothing happens and no message is shown.
            if (NetworkUtils.isNetworkAvailable(activity) && scanResult != null) {

                String paymentType = AppPreferences.getSettingsData().getSettings().getPaymentType();
                if ("stripe".equalsIgnoreCase(paymentType)) {
                    DialogManager.INSTANCE.showLoadingDialog(activity);
                    StripeCardDataEncrypt card = new StripeCardDataEncrypt();
                    card.setCardNum(scanResult.cardNumber);
                    card.setExpMn(scanResult.expiryMonth);
                    card.setExpYr(scanResult.expiryYear);
                    card.setCvv(scanResult.cvv);
                    card.setType(scanResult.getCardType().toString());

                    submitStripeCard(card);
                } else if ("braintree".equalsIgnoreCase(paymentType)) {
                    DialogManager.INSTANCE.showLoadingDialog(activity);
                    CardDataEncrypt card = new CardDataEncrypt();
                    card.setCardNum(scanResult.cardNumber);
                    // Values are turned into text because Braintree's CardBuilder takes string
                    // fields.
                    card.setExpMn(String.valueOf(scanResult.expiryMonth));
                    card.setExpYr(String.valueOf(scanResult.expiryYear));
                    card.setType(scanResult.getCardType().toString());
                    card.setCvv(String.valueOf(scanResult.cvv));

                    submitBraintreeCard(card);
                }
            }
        }
    }

    private void submitBraintreeCard(CardDataEncrypt card) {
        CardBuilder cardBuilder = new CardBuilder();
        cardBuilder.cardNumber(card.getCardNum());
        cardBuilder.expirationMonth(card.getExpMn());
        cardBuilder.expirationYear(card.getExpYr());
        cardBuilder.cvv(card.getCvv());
        // The first name sent is the fixed word "Business", not anything taken from the scan.
        cardBuilder.firstName("Business");

        // This is null when no client token has arrived or the token was rejected, and in that
        // case the user is asked to try again.
        if (brainTreeClient != null) {
            // register this fragment for the tokenize callbacks
            brainTreeClient.addListener(this);
            // The outcome comes back through onPaymentMethodNonceCreated, onError or onCancel on
            // this fragment.
            com.braintreepayments.api.Card.tokenize(brainTreeClient, cardBuilder);
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            DialogManager.INSTANCE.dismissDialog();
        }
    }

    private void submitStripeCard(StripeCardDataEncrypt card) {
        Stripe stripe = new Stripe(activity);

        if (AppPreferences.getSettingsData().getSettings() != null) {
            // The test key is used when the environment is "test" and a test key exists. Otherwise
            // the live key is used if present. If settings are null, no key is set here.
            if ("test".equalsIgnoreCase(AppPreferences.getSettingsData().getSettings().getStripe_env())
                    && AppPreferences.getSettingsData().getSettings().getStripeTestPubKey() != null) {
                stripe.setDefaultPublishableKey(AppPreferences.getSettingsData().getSettings().getStripeTestPubKey());
            } else if (AppPreferences.getSettingsData().getSettings().getStripeLivePubKey() != null) {
                stripe.setDefaultPublishableKey(AppPreferences.getSettingsData().getSettings().getStripeLivePubKey());
            }
        }
        // validateCard checks the number, expiry and CVV locally, so a bad scan is rejected before
        // any network call.
        com.stripe.android.model.Card creditCard = new com.stripe.android.model.Card(card.getCardNum(), Integer.valueOf(card.getExpMn()), Integer.valueOf(card.getExpYr()), card.getCvv());
        if (creditCard.validateCard()) {
            stripe.createToken(creditCard, new TokenCallback() {
                @Override
                public void onSuccess(com.stripe.android.model.Token stripeToken) {
                    try {
                        // A failure here is only logged.
                        addPaymentToken(stripeToken.getId());
                    } catch (Exception e) {
                        AppUtils.log("Error: ", e.toString());
                    }
                }

                @Override
                public void onError(Exception e) {
                    DialogManager.INSTANCE.dismissDialog();
                    AppUtils.showMessage(activity, e.getLocalizedMessage());
                    AppUtils.log("card Error: ", e.getMessage());
                }
            });
        } else {
            // Reached when creditCard.validateCard() returns false; no token request is made.
            DialogManager.INSTANCE.dismissDialog();
            AppUtils.showMessage(activity, getString(R.string.enter_valid_card));
        }
    }

    @Override
    public void onError(Exception error) {
        DialogManager.INSTANCE.dismissDialog();
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        Toast.makeText(activity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_methods, container, false);
        // The unbinder is kept so onDestroyView can release these view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mRecyclerView and loader to null, which is why late callbacks check
        // getView first.
        unbinder.unbind();
    }
}
