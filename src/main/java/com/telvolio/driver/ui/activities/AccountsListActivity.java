/*
 * Shows the company's bank accounts in a RecyclerView, one page at a time. setupRecyclerView
 * builds one list that the adapter and the response callback share, attaches a PageScrollListener
 * that asks for further pages, and requests page 1 at once. Each answer reaches the callback,
 * which hops to the UI thread, appends the rows, updates the pager's total and toggles the empty
 * view. A 401, from either path, logs the user out. Tapping a row passes that account's four
 * fields as extras to BankAccountActivity.
 */
package com.telvolio.driver.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.data.AccountsData;
import com.telvolio.driver.models.response.AccountNumbersResponse;
import com.telvolio.driver.ui.helpers.PageScrollListener;
import com.telvolio.driver.ui.helpers.adapters.BankAccountsAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;

import java.util.ArrayList;

/**
 * Paged list of the company's bank accounts. A row opens BankAccountActivity with that account.
 */
public class AccountsListActivity extends BaseActivity {

    /**
     * Holds this screen so the anonymous listeners and runnables can use it as context.
     */
    private AccountsListActivity activity;
    private DriverApi repository;

    @BindView(R.id.bankAccountsView)
    RecyclerView bankAccountsView;
    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    @BindView(R.id.loader)
    ProgressBar loader;

    private BankAccountsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same instance is handed to the adapter. Appending to it and calling notifyDataSetChanged
     * is how new rows appear.
     */
    private ArrayList<AccountsData> accounts;
    /**
     * Subclassed in place; its loadPage hook calls loadAccounts, and it is given the total page
     * count from each non-empty answer.
     */
    private PageScrollListener pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_list);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        activity = this;
        setToolbarTitle(getString(R.string.accountslistactivity_toolbar_title));
        loader.getIndeterminateDrawable().setColorFilter(AppUtils.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        repository = new DriverApi();
        accounts = new ArrayList<>();
        // The adapter keeps a reference to accounts, which is still empty here; rows arrive
        // through the callback.
        adapter = new BankAccountsAdapter(activity, accounts);
        adapter.setOnItemClickListener(new BankAccountsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AccountsData account) {
                Intent intent = new Intent(activity, BankAccountActivity.class);
                intent.putExtra(BankAccountActivity.EXTRA_BANK_NAME, account.getBankName());
                intent.putExtra(BankAccountActivity.EXTRA_ACCOUNT_TITLE, account.getAccountTitle());
                intent.putExtra(BankAccountActivity.EXTRA_ACCOUNT_NUMBER, account.getAccountNumber());
                intent.putExtra(BankAccountActivity.EXTRA_LINK, account.getLink());
                startActivity(intent);
            }
        });
        layoutManager = new LinearLayoutManager(activity);
        bankAccountsView.setLayoutManager(layoutManager);
        bankAccountsView.setItemAnimator(new DefaultItemAnimator());
        bankAccountsView.setAdapter(adapter);
        pager = new PageScrollListener(layoutManager) {
            @Override
            protected void loadPage(int page) {
                loadAccounts(page);
            }
        };
        bankAccountsView.addOnScrollListener(pager);
        // Page 1 is requested directly; later pages come through the pager's loadPage.
        loadAccounts(1);
    }

    private void loadAccounts(int page) {
        loader.setVisibility(View.VISIBLE);
        // The page goes to the API as a string. The loader shown here is hidden again by either
        // callback path.
        repository.getAccountNumbers(activity, callback, page + "");
    }

    /**
     * Both methods post their work to the UI thread, so the views are touched only there whatever
     * thread the API answers on.
     */
    private NoOpApiListener callback = new NoOpApiListener() {
        @Override
        public void onAccountNumbers(final AccountNumbersResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Leaves the views alone if loader is null.
                    if (loader == null) return;
                    loader.setVisibility(View.GONE);
                    if (response.isSuccess()) {
                        // An empty page keeps the rows already loaded. For example, if page 3 is
                        // empty after 20 rows, noDataIv stays hidden; it appears only when nothing
                        // at all has loaded.
                        if (response.getData() != null && response.getData().size() > 0) {
                            // The total page count is updated only from pages that carried data.
                            pager.setTotalPages(response.getPages());
                            noDataIv.setVisibility(View.GONE);
                            accounts.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        } else if (accounts.isEmpty()) {
                            noDataIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An unsuccessful answer shows the empty view only when no rows are on
                        // screen, then logs out on 401.
                        if (accounts.isEmpty()) {
                            noDataIv.setVisibility(View.VISIBLE);
                        }
                        if (response.getCode() == 401) {
                            AppUtils.logoutUser(activity);
                        }
                    }
                }
            });
        }

        @Override
        public void onErrorWithCode(final int code, final String message) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loader == null) return;
                        loader.setVisibility(View.GONE);
                        if (accounts.isEmpty()) {
                            noDataIv.setVisibility(View.VISIBLE);
                        }
                        // The server's message is shown as a toast. The failed page is not
                        // requested again here.
                        DialogManager.INSTANCE.showToast(activity, message);
                        if (code == 401) {
                            AppUtils.logoutUser(activity);
                        }
                    }
                });
            }
        }
    };
}
