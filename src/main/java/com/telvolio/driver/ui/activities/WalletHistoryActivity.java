/*
 * Shows the driver's money history in one of two modes, picked by the isCreditBase setting. That
 * setting is read again at every point where the modes differ: the layout, the adapter and its
 * list, the toolbar title, which request loadHistory sends, and whether scrolling pages. Wallet
 * mode loads page by page, carrying the server's page token in nextPage and fetching more as the
 * list nears its end; credit mode fetches its whole history in one request. One listener handles
 * every answer on the UI thread, fills the list and total, and sets the toolbar's right button to
 * clear dues or buy credits.
 */
package com.telvolio.driver.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.api2.ApiListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.data.CreditsHistory;
import com.telvolio.driver.models.data.WalletData;
import com.telvolio.driver.models.response.CreditsBaseSysResponse;
import com.telvolio.driver.models.response.PaymentApiResponse;
import com.telvolio.driver.models.response.PilotStatusResponse;
import com.telvolio.driver.models.response.WalletHistoryResponse;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.ui.helpers.adapters.CreditsHistoryAdapter;
import com.telvolio.driver.ui.helpers.adapters.WalletHistoryAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.FontTextView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class WalletHistoryActivity extends BaseActivity {
    private WalletHistoryActivity activity;
    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.totalAmountTv)
    TextView totalAmountTv;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.currencyTv) FontTextView currencyTv;
    /**
     * Not a bound field; setupViews looks it up by id after binding.
     */
    private RecyclerView walletRecyclerView;

    private RecyclerView.Adapter historyAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<WalletData> walletItems;
    private ArrayList<CreditsHistory> creditItems;

    private DriverApi driverApi;
    /**
     * Stored by the credits answer and read when the buy-credits button is tapped.
     */
    private String creditToDollarRate;
    /**
     * Page token from the last non-empty wallet page, sent with the next request; it starts empty
     * for the first page.
     */
    private String nextPage = "";
    /**
     * Scratch values refreshed on every scroll event.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Item count when the last page arrived; a higher count means the page being waited for has
     * landed.
     */
    private int previousTotal = 0;
    /**
     * True while a page request is outstanding, so scrolling does not send another; starts true
     * for the first load.
     */
    private boolean loading = true;
    @BindView(R.id.toolbarLine)
    View toolbarLine;
    /**
     * The next page is requested once the last visible item is within about this many items of the
     * end.
     */
    private int visibleThreshold = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // The layout is chosen before binding, so both layouts must contain every bound id,
        // because a missing required view throws.
        if (AppPreferences.getSettingsData().getSettings().getIsCreditBase()) {
            setContentView(R.layout.fragment_credits);
        } else {
            setContentView(R.layout.fragment_wallet);
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        // In credit mode this title is replaced by applyCreditBaseTitle inside setupViews.
        setToolbarTitle(getString(R.string.wallethistoryactivity_toolbar_title));
        setupViews();
    }

    private void applyCreditBaseTitle(){
        if(!AppPreferences.getSettingsData().getSettings().getIsCreditBase()) return;
        setToolbarTitle(getString(R.string.wallethistoryactivity_toolbar_title_credit_base));
    }

    private void showNoData() {
        noDataIv.setVisibility(View.VISIBLE);
    }

    private void loadHistory() {
        if (loader != null) {
            loader.setVisibility(View.VISIBLE);
        }
        if (AppPreferences.getSettingsData().getSettings().getIsCreditBase()) {
            driverApi.getCreditsHistory(activity, callback);
        }else {
            // Only the wallet request takes a page token; credits are fetched whole.
            driverApi.getWalletHistory(activity, callback, nextPage + "");
        }

    }

    private void setupViews() {
        driverApi = new DriverApi();
        walletRecyclerView = findViewById(R.id.walletHistoryRV);
        toolbarLine.setBackgroundColor(AppUtils.getPrimaryColor());
        loader.getIndeterminateDrawable().setColorFilter(AppUtils.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        currencyTv.setText(AppPreferences.getCurrencySymbol());

        walletItems = new ArrayList<>();
        creditItems = new ArrayList<>();
        // Each adapter wraps its own list, and the callbacks fill the list that matches the mode.
        if(AppPreferences.getSettingsData().getSettings().getIsCreditBase()) {
            historyAdapter = new CreditsHistoryAdapter(activity, creditItems);
        } else {
            historyAdapter = new WalletHistoryAdapter(activity, walletItems);
        }
        layoutManager = new LinearLayoutManager(activity);
        walletRecyclerView.setLayoutManager(layoutManager);
        walletRecyclerView.setItemAnimator(new DefaultItemAnimator());
        walletRecyclerView.setAdapter(historyAdapter);
        walletRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Credit mode has no paging.
                if(AppPreferences.getSettingsData().getSettings().getIsCreditBase())
                    return;
                visibleItemCount = walletRecyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // A grown item count means the pending page has arrived and paging can resume.
                    // An empty page leaves the count unchanged, so loading stays true and no
                    // further page is requested.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Load the next page near the end of the list, unless the server reported no more pages ("0")
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    // E.g. with total 20 and 8 visible, 12 <= first + 10 holds once the first
                    // visible position reaches 2, and a page is then requested if nextPage holds a
                    // token such as "2".
                    if (StringUtils.isNotEmpty(nextPage) && !nextPage.equalsIgnoreCase("0")) {
                        loadHistory();
                        // Set after the request so that later scroll events wait until the next
                        // page grows the list.
                        loading = true;
                    }
                }
            }
        });
        applyCreditBaseTitle();
        loadHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 5555 triggers a reload from the first page, whatever the request code was.
        if (resultCode == 5555) {
            reloadHistory();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the history again from the first page: the same empty token as the first load, the
     * list refilled rather than appended to, and the scroll listener counting its pages from the
     * start again.
     */
    private void reloadHistory() {
        nextPage = "";
        previousTotal = 0;
        loading = true;
        walletItems.clear();
        // Notified before the request so the old rows disappear while the first page loads.
        historyAdapter.notifyDataSetChanged();
        loadHistory();
    }

    /**
     * Field initializers run before onCreate, so callback is already set when setupViews first
     * calls loadHistory.
     */
    private ApiListener callback = new NoOpApiListener() {
        @Override
        public void onWalletHistory(final WalletHistoryResponse response) {
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // unbind sets loader to null, so this check skips all view updates once
                        // the views are released.
                        if (loader != null) {
                            loader.setVisibility(View.GONE);
                            if (response.isSuccess()) {
                                if (StringUtils.isNotEmpty(response.getTotal_amount())) {
                                    totalAmountTv.setText(response.getTotal_amount());
                                    // The clear-dues flag is true only for a negative total, e.g.
                                    // "-12.50" gives true and "40" gives false; the total must
                                    // parse as a number. A tap asks the server to clear dues, with
                                    // this same listener receiving the answer.
                                    setRightButton(getString(R.string.clear_dues), Double.parseDouble(response.getTotal_amount()) < 0, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            DialogManager.INSTANCE.showProgressDialog(activity);
                                            driverApi.clearDues(activity, callback);
                                        }
                                    });
                                }

                                // A non-empty page is appended and its token kept; an empty page
                                // leaves nextPage unchanged and shows the empty state only if no
                                // rows exist yet.
                                if (response.getData().size() > 0) {
                                    llTitle.setVisibility(View.VISIBLE);
                                    rlTop.setVisibility(View.VISIBLE);
                                    nextPage = response.getPage();
                                    noDataIv.setVisibility(View.GONE);
                                    walletItems.addAll(response.getData());
                                    historyAdapter.notifyDataSetChanged();
                                } else if (layoutManager.getItemCount() == 0) {
                                    showNoData();
                                }
                            } else {
                                // On failure the existing rows stay; the empty state shows only
                                // when nothing was loaded, and a 401 also ends the session.
                                if (layoutManager.getItemCount() == 0) {
                                    showNoData();
                                }
                                if (response.getCode() == 401) {
                                    AppUtils.onSessionExpired(activity);
                                }
                            }

                        }
                    }
                });
        }

        @Override
        public void onCreditsBaseSys(final CreditsBaseSysResponse response) {
            Log.d("CREDIT DATA ", response.toString());
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loader != null) {
                            loader.setVisibility(View.GONE);
                            if (response.isSuccess()) {
                                // The rate is kept for the buy-credits button, which is always
                                // requested with true.
                                creditToDollarRate = response.getData().getSetting().getOneCreditToDollar();
                                setRightButton(getString(R.string.buy_credits), true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Navigator.getInstance(activity).openBuyCredit(activity, creditToDollarRate);
                                    }
                                });
                                // The available credit is turned into text before the emptiness
                                // check, so it must be non-null.
                                if (StringUtils.isNotEmpty(response.getData().getAvaliableCredit().toString())) {
                                    totalAmountTv.setText(response.getData().getAvaliableCredit().toString());
                                }
                                // With a non-empty history, the clear-and-refill below replaces
                                // this, leaving the list equal to this response's history; an
                                // empty history adds nothing.
                                creditItems.addAll(response.getData().getHistory());
                                historyAdapter.notifyDataSetChanged();


                                if (response.getData().getHistory().size() > 0) {
                                    llTitle.setVisibility(View.VISIBLE);
                                    rlTop.setVisibility(View.VISIBLE);
                                    noDataIv.setVisibility(View.GONE);
                                    creditItems.clear();
                                    creditItems.addAll(response.getData().getHistory());
                                    historyAdapter.notifyDataSetChanged();
                                }else if (layoutManager.getItemCount() == 0) {
                                    showNoData();
                                }
                            } else {

                                // Failures other than 401 change nothing but the loader.
                                if (response.getCode() == 401) {
                                    AppUtils.onSessionExpired(activity);
                                }
                            }

                        }
                    }
                });
        }

        @Override
        public void onErrorWithCode(final int code, final String message) {
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loader != null) {
                            DialogManager dialogManager = DialogManager.INSTANCE;
                            // Dismisses any open progress dialog, such as the one a clear-dues tap
                            // opens.
                            dialogManager.dismissDialog();
                            loader.setVisibility(View.GONE);
                            // Code 802 offers the driver to update the payment card
                            if (code == 802) {
                                dialogManager.showAlertDialog(activity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogManager.dismissDialog();
                                        Navigator.getInstance(activity).openPayment();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogManager.dismissDialog();
                                    }
                                }, activity.getString(R.string.payment), message, activity.getString(R.string.update_card));
                            } else {
                                // Every other code, 401 included, shows the message in a dialog.
                                dialogManager.showMessageDialog(activity, message);
                            }
                            // A 401 also runs the unauthorized handling after the dialog is shown.
                            if (code == 401)
                                AppUtils.onUnauthorized(activity);
                        }
                    }
                });
        }

        // Closes any progress dialog and hands the status to the shared pilot status handling.
        private void showPilotStatus(final PilotStatusResponse response) {
            DialogManager.INSTANCE.dismissDialog();
            AppUtils.handlePilotStatus(response, activity);
        }

        @Override
        public void onPilotStatus(final PilotStatusResponse response) {
            if (activity != null)
                activity.runOnUiThread(() -> showPilotStatus(response));
        }

        // Runs on the UI thread for a payment answer. It shows the answer's message, reloads the
        // history from the first page, and asks for the pilot status with this same listener.
        private void showPaymentResult(final PaymentApiResponse response) {
            if (loader != null) {
                DialogManager dialogManager = DialogManager.INSTANCE;
                dialogManager.dismissDialog();
                loader.setVisibility(View.GONE);
                dialogManager.showMessageDialog(activity, response.getMessage());
                reloadHistory();
                driverApi.getPilotStatus(activity, callback, true);
            }
        }

        @Override
        public void onPaymentApi(final PaymentApiResponse response) {
            if (activity != null)
                activity.runOnUiThread(() -> showPaymentResult(response));
        }

    };

}
