/*
 * Checks the trip-record screens: history rows and their details, missed calls with paging, the
 * statistics for a date range, and the path from a cancelled trip's problem to the company bank
 * accounts. trip() posts trips for driver "drv-sam", drawer(4) and drawer(5) open history and
 * statistics, and tap opens a row's screen.
 */
package com.telvolio.driver;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.ui.activities.AccountsListActivity;
import com.telvolio.driver.ui.activities.BankAccountActivity;
import com.telvolio.driver.ui.activities.HistoryCancelDetailsActivity;
import com.telvolio.driver.ui.activities.HistoryDetailActivity;
import com.telvolio.driver.ui.activities.HistoryMissedCallsActivity;
import com.telvolio.driver.ui.activities.StatisticsActivity;
import com.telvolio.driver.ui.activities.TripHistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.telvolio.driver.WalletTest.at;
import static com.telvolio.driver.WalletTest.drawer;
import static com.telvolio.driver.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripRecordsTest extends AppTest {

    private void trip(String... fields) throws Exception {
        // The fields are name-value pairs; the driver's pair goes first, ahead of them.
        String[] all = new String[fields.length + 2];
        all[0] = "driver_id";
        all[1] = "drv-sam";
        System.arraycopy(fields, 0, all, 2, fields.length);
        AppHost.post(server, "test/trips", all);
    }

    /** Taps the row at {@code position} once the list shows it; answers the screen it opens. */
    private static <T extends Activity> T tap(RecyclerView list, int position) {
        at(list, position).performClick();
        return AppHost.nextScreen(5000);
    }

    @Test
    public void historyListsTripsAndEachRowOpensItsDetail() throws Exception {
        trip("km", "4", "payment_type", "Cash", "time", LocalDate.now().minusDays(2) + "T10:00:00.000Z");
        trip("km", "7.5", "payment_type", "Card", "time", LocalDate.now().minusDays(1) + "T10:00:00.000Z");
        // "rider" here is shown capitalised as "Rider" on the detail screen.
        trip("status", "cancelled", "by", "rider");
        TripHistoryActivity history = drawer(4);
        RecyclerView list = history.findViewById(R.id.tripHistoryRV);
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 3, 5000));

        // Rows come as the cancelled trip first, then the newer card trip, then the older cash
        // trip; distances show two decimals, so 7.5 becomes "7.50 km".
        HistoryCancelDetailsActivity cancelled = tap(list, 0);
        assertEquals("Rider", text(cancelled, R.id.tvCancelBy));
        HistoryDetailActivity card = tap(list, 1);
        assertEquals("7.50 km", text(card, R.id.totalDistanceTv));
        assertEquals("Card", text(card, R.id.paymentTypeTv));
        HistoryDetailActivity cash = tap(list, 2);
        assertEquals("4.00 km", text(cash, R.id.totalDistanceTv));
    }

    @Test
    public void missedCallsOpenFromHistoryAndPage() throws Exception {
        for (int i = 0; i < 12; i++) trip("status", "missed");
        TripHistoryActivity history = drawer(4);
        // Missed trips leave the history list empty, and its right-hand action opens the missed
        // calls.
        assertTrue(AppHost.runUntil(() -> history.findViewById(R.id.noDataIv).getVisibility() == View.VISIBLE, 5000));
        history.findViewById(R.id.tvRight).performClick();
        HistoryMissedCallsActivity missed = AppHost.nextScreen(5000);
        RecyclerView list = missed.findViewById(R.id.historyMissedCallsRV);
        assertTrue(AppHost.runUntil(() -> {
            // Scrolling to the last row on each poll makes the list load its next page until all
            // 12 are there.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 12;
        }, 5000));
    }

    @Test
    public void statisticsCountTheTripsOfTheRange() throws Exception {
        LocalDate day = LocalDate.now().minusDays(9);
        trip("time", day + "T12:00:00.000Z");
        // Of the three trips, only these two lie in the range from day - 1 to day + 1; the third,
        // posted without a time, is not counted.
        trip("status", "missed", "time", day + "T13:00:00.000Z");
        trip();
        StatisticsActivity stats = drawer(5);
        pick(stats, R.id.llFrom, day.minusDays(1));
        pick(stats, R.id.llTo, day.plusDays(1));
        RecyclerView rows = stats.findViewById(R.id.statisticsRecyclerview);
        // Rows 0, 1 and 3 show the completed count, the missed count and a share: one of the two
        // trips is 50%.
        assertTrue(AppHost.runUntil(() -> "1 1 50%".equals(count(rows, 0) + " " + count(rows, 1) + " " + count(rows, 3)), 5000));
    }

    private static void pick(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picker months are zero-based, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the screen time to reload for the new date.
        AppHost.runUntil(() -> false, 300);
    }

    private static String count(RecyclerView rows, int position) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        // Null until the row is laid out, so a polling caller keeps trying.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void cancelledTripProblemLeadsToTheCompanyBankAccounts() throws Exception {
        trip("status", "cancelled", "by", "driver");
        TripHistoryActivity history = drawer(4);
        RecyclerView list = history.findViewById(R.id.tripHistoryRV);
        HistoryCancelDetailsActivity cancelled = tap(list, 0);
        assertEquals("Driver", text(cancelled, R.id.tvCancelBy));
        cancelled.findViewById(R.id.btnProblem).performClick();
        // The support number is only present after the problem button is pressed, so the view is
        // checked for null first.
        assertTrue(AppHost.runUntil(() -> cancelled.findViewById(R.id.supportCall) != null
                && "15550100200".equals(text(cancelled, R.id.supportCall)), 5000));

        cancelled.findViewById(R.id.bankAccountNumber).performClick();
        AccountsListActivity accounts = AppHost.nextScreen(5000);
        // Opens the second account in the list.
        BankAccountActivity account = tap(accounts.findViewById(R.id.bankAccountsView), 1);
        assertEquals("Bayline Savings", text(account, R.id.bankName));
        assertEquals("000987654321", text(account, R.id.bankAccountNumber));
        account.findViewById(R.id.callbtn).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The call button opens a link under the server's pages path, not a dialler.
        assertEquals(server.baseUrl() + "pages/bank/bayline", link.getDataString());
    }
}
