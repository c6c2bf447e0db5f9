/*
 * Robolectric tests for the driver's wallet, credits and payment methods against the local
 * DispatchServer. drawer() signs in and opens a drawer row (2 is payment methods, 3 is the
 * wallet), and at() scrolls a RecyclerView until the wanted row exists. Each test seeds trips,
 * billing approval or settings through the server's test endpoints, then drives the screens and
 * checks their views, dialogs and toasts, or the driver's record read through driverState().
 * card.io results are handed to the payment fragment directly, by addCard().
 */
package com.telvolio.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alianza.partner.R;
import com.google.gson.JsonObject;
import com.telvolio.driver.ui.activities.BuyCreditActivity;
import com.telvolio.driver.ui.activities.PaymentActivity;
import com.telvolio.driver.ui.activities.WalletHistoryActivity;
import com.telvolio.driver.util.DialogManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {

    /** Signs in and opens the drawer's item at {@code position}. */
    static <T extends Activity> T drawer(int position) {
        // Only rows 2 and 3 are used here. The screen returned is whatever starts next within 5 s.
        at(AppHost.signIn().findViewById(R.id.recyclerView), position).performClick();
        return AppHost.nextScreen(5000);
    }

    /** The list's row at {@code position}, scrolled into view. */
    static View at(RecyclerView list, int position) {
        // The row does not exist until the list has laid out around it. Scrolling is therefore
        // repeated inside the poll until findViewHolderForAdapterPosition stops returning null.
        assertTrue(AppHost.runUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog alertSaying(String message) {
        // The wait's result is not asserted. The message check below is what fails the test if the
        // dialog is wrong.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage) != null, 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.dialogMessage)).getText().toString().contains(message));
        return d;
    }

    private JsonObject driverState() throws Exception {
        // test/state lists the drivers. These tests take the first as the signed-in driver, to
        // read its cards and default card.
        return AppHost.post(server, "test/state").getAsJsonArray("drivers").get(0).getAsJsonObject();
    }

    @Test
    public void walletPagesOnScroll() throws Exception {
        // Seeds 25 trips for drv-sam, so the wallet has 25 rows to page through.
        for (int i = 0; i < 25; i++) AppHost.post(server, "test/trips", "driver_id", "drv-sam");
        WalletHistoryActivity wallet = drawer(3);
        RecyclerView list = wallet.findViewById(R.id.walletHistoryRV);
        // The first page holds at least 10 rows. The rest load only as the list is scrolled.
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() >= 10, 5000));
        assertTrue(AppHost.runUntil(() -> {
            // Scrolling to the current last row on each poll asks for the next page, until all 25
            // rows are there.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 25;
        }, 5000));
        // Unpaid fees leave a negative total.
        assertTrue(text(wallet, R.id.totalAmountTv).startsWith("-"));

        AppHost.post(server, "test/billing", "approve", "true");
        // tvRight clears the dues. Once approved, the total reads 0.00 and a 26th row for the
        // payment is added.
        wallet.findViewById(R.id.tvRight).performClick();
        assertTrue(AppHost.runUntil(() -> text(wallet, R.id.totalAmountTv).equals("0.00"), 5000));
        assertTrue(AppHost.runUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 26;
        }, 5000));
    }

    @Test
    public void aDebitRowShowsItsAmountWithOneSign() throws Exception {
        AppHost.post(server, "test/trips", "driver_id", "drv-sam");
        WalletHistoryActivity wallet = drawer(3);
        View row = at(wallet.findViewById(R.id.walletHistoryRV), 0);
        // The company's fee of the trip: 20 % of 11.00.
        assertEquals("- $2.20", ((TextView) row.findViewById(R.id.tvSymbol1)).getText() + "" + ((TextView) row.findViewById(R.id.tvTotalAmount)).getText());
    }

    @Test
    public void clearDuesDeclinedOffersUpdateCardApprovedClearsThem() throws Exception {
        AppHost.post(server, "test/trips", "driver_id", "drv-sam");
        WalletHistoryActivity wallet = drawer(3);
        View clear = wallet.findViewById(R.id.tvRight);
        // The clear button appears only once the dues have loaded.
        assertTrue(AppHost.runUntil(() -> clear.getVisibility() == View.VISIBLE, 5000));

        clear.performClick();
        // A declined charge offers to update the card, and the positive button opens
        // PaymentActivity.
        alertSaying("Your card was declined").findViewById(R.id.dialogPositive).performClick();
        assertTrue(AppHost.nextScreen(5000) instanceof PaymentActivity);

        AppHost.post(server, "test/billing", "approve", "true");
        clear.performClick();
        assertTrue(AppHost.runUntil(() -> text(wallet, R.id.totalAmountTv).equals("0.00") && clear.getVisibility() != View.VISIBLE, 5000));
        // After clearing, the list holds the trip's fee and the payment: 2 rows.
        assertEquals(2, ((RecyclerView) wallet.findViewById(R.id.walletHistoryRV)).getAdapter().getItemCount());
    }

    @Test
    public void creditsBoughtWhenApprovedRaiseTheCredit() throws Exception {
        // With isCreditBase on, the wallet screen shows credits, and tvRight buys them.
        AppHost.post(server, "test/settings", "isCreditBase", "true");
        WalletHistoryActivity credits = drawer(3);
        View buy = credits.findViewById(R.id.tvRight);
        assertTrue(AppHost.runUntil(() -> buy.getVisibility() == View.VISIBLE, 5000));
        // The credit total is formatted with one decimal ("0.0"), unlike the wallet's two.
        assertEquals("0.0", text(credits, R.id.totalAmountTv));
        assertEquals(View.VISIBLE, credits.findViewById(R.id.noDataIv).getVisibility());
        buy.performClick();
        BuyCreditActivity screen = AppHost.nextScreen(5000);
        assertTrue(AppHost.runUntil(() -> screen.findViewById(R.id.tvRight).getVisibility() == View.VISIBLE, 5000));
        assertEquals(screen.getString(R.string.add_card), text(screen, R.id.tvRight));

        ((EditText) screen.findViewById(R.id.creditValueTv)).setText("4");
        // Entering 4 credits makes the amount message end in " 6.0".
        assertTrue(text(screen, R.id.amountmsgTV).endsWith(" 6.0"));
        screen.findViewById(R.id.buycreditBtn).performClick();
        alertSaying("Your card was declined");

        AppHost.post(server, "test/billing", "approve", "true");
        screen.findViewById(R.id.buycreditBtn).performClick();
        // An approved purchase finishes the buy screen with result code 5555.
        assertTrue(AppHost.runUntil(screen::isFinishing, 5000));
        assertEquals(5555, shadowOf(screen).getResultCode());
        // Robolectric does not pass the result back on its own, so it is handed to the credits
        // screen by hand, with no data.
        shadowOf(credits).receiveResult(screen.getIntent(), 5555, null);
        assertTrue(AppHost.runUntil(() -> text(credits, R.id.totalAmountTv).equals("4.0"), 5000));
        assertEquals(View.GONE, credits.findViewById(R.id.noDataIv).getVisibility());
        // The new credit raises the total to 4.0 and replaces the empty-state image with one row.
        assertEquals(1, ((RecyclerView) credits.findViewById(R.id.walletHistoryRV)).getAdapter().getItemCount());
    }

    /** The payment methods of drawer 2, its fragment once the cards are listed. */
    private Fragment paymentMethods(int rows) {
        PaymentActivity screen = drawer(2);
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The fragment is ready when the list has the given row count and its loading dialog has
        // closed. With no cards saved, that is 2 rows.
        assertTrue(AppHost.runUntil(() -> rowCount(list) == rows && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        return list;
    }

    private static int rowCount(Fragment list) {
        return ((RecyclerView) list.getView().findViewById(R.id.rcPaymentMethods)).getAdapter().getItemCount();
    }

    private static View row(Fragment list, int position, int id) {
        return at(list.getView().findViewById(R.id.rcPaymentMethods), position).findViewById(id);
    }

    /** Taps "Add", then hands the fragment card.io's result as the scanner would. */
    private static void addCard(Fragment list, int addRow, String number) {
        // Tapping the row's value opens the card scanner. The started CardIOActivity is then taken
        // off the queue so later checks do not see it.
        row(list, addRow, R.id.tvValue).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(AppHost.runUntil(() -> app.peekNextStartedActivity() != null, 5000));
        assertEquals(CardIOActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The scanned card expires 12/2031 with CVC 123. It goes straight into the fragment's
        // onActivityResult with request code 12345, as the scanner's answer would.
        Intent scan = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard(number, 12, 2031, "123", null, null));
        list.onActivityResult(12345, Activity.RESULT_OK, scan);
    }

    @Test
    public void approvedCardIsListedThenCashMadeDefaultAndCardDeleted() throws Exception {
        AppHost.post(server, "test/billing", "approve", "true");
        Fragment list = paymentMethods(2);
        addCard(list, 0, "4111111111111111");
        assertTrue(AppHost.runUntil(() -> rowCount(list) == 3, 10000));
        // The added card is listed first, masked to its last four digits. It also becomes the
        // driver's default_card.
        assertEquals("****1111", ((TextView) row(list, 0, R.id.tvValue)).getText().toString());
        assertFalse(driverState().get("default_card").getAsString().isEmpty());

        // Row 2 of the three is tapped to make cash the default, which empties default_card on the
        // server.
        row(list, 2, R.id.tvValue).performClick();
        assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals("", driverState().get("default_card").getAsString());

        // Deleting the card at row 0 removes it from the list and from the server's cards.
        row(list, 0, R.id.ivDelete).performClick();
        assertTrue(AppHost.runUntil(() -> rowCount(list) == 2, 5000));
        assertEquals(0, driverState().getAsJsonArray("cards").size());
    }

    @Test
    public void leavingBeforeTheCardsArriveClosesTheirLoaderQuietly() throws Exception {
        Activity home = AppHost.signIn();
        // The stand-in answers only once the screen is gone.
        synchronized (server.store) {
            at(home.findViewById(R.id.recyclerView), 2).performClick();
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            assertTrue(AppHost.runUntil(() -> app.peekNextStartedActivity() != null, 5000));
            // The screen is built from the intent the home screen started, so the test can drive
            // its lifecycle to destroy.
            ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class, app.getNextStartedActivity()).setup();
            screen.get().onBackPressed();
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
        }
        // Once the lock is released and the answer arrives, the loading dialog must be gone and
        // not shown over a closed screen.
        assertTrue(AppHost.runUntil(() -> !DialogManager.INSTANCE.isDialogShowing(), 5000));
    }

    @Test
    public void declinedCardShowsItsMessage() throws Exception {
        AppHost.post(server, "test/billing", "approve", "false", "message", "Do not honor");
        Fragment list = paymentMethods(2);
        addCard(list, 0, "4111111111111111");
        // The decline message from test/billing is shown as a toast, and the list keeps its 2
        // rows.
        assertTrue(AppHost.runUntil(() -> "Do not honor".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, rowCount(list));
    }

    @Test
    public void stripeCardShowsTheErrorItGets() throws Exception {
        AppHost.post(server, "test/settings", "paymentType", "stripe");
        Fragment list = paymentMethods(2);
        addCard(list, 0, "4242424241");
        // A 10-digit number is refused at once, before any request, with enter_valid_card.
        assertEquals(list.getString(R.string.enter_valid_card), ShadowToast.getTextOfLatestToast());
        // The toast count is taken here so that the wait below only passes on a new toast.
        int toasts = ShadowToast.shownToastCount();
        addCard(list, 0, "4242424242424242");
        // Stripe's host is out of reach here (or refuses the stand-in's key): its error is shown.
        assertTrue(AppHost.runUntil(() -> ShadowToast.shownToastCount() > toasts, 20000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Stripe") || ShadowToast.getTextOfLatestToast().contains("API"));
        assertEquals(2, rowCount(list));
    }
}
