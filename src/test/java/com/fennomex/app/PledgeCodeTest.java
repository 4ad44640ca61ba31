/*
 * Checks PledgeCodeActivity's list of amounts. Cancelling stores nothing, a tap marks one row at a
 * time, and Done saves the marked amount in the FCPM preferences, which PledgesActivity later
 * shows. Rows are fetched straight from the list adapter, with convertViews passed in to imitate
 * ListView recycling, so the mark must follow the row position rather than the view object.
 */
package com.fennomex.app;

import static com.fennomex.app.MainLoop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.fennomex.app.global.MyApplication;
import com.fennomex.app.storages.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PledgeCodeTest {

    @Test
    public void aTappedAmountIsMarkedAndDoneKeepsItForThePledgeScreen() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("FCPM", Context.MODE_PRIVATE);
        PledgeCodeActivity cancelled = Robolectric.buildActivity(PledgeCodeActivity.class).setup().get();
        cancelled.findViewById(R.id.PledgeCancelBtn).performClick();
        assertTrue(cancelled.isFinishing());
        // Cancel finishes without writing the PledgeCode key, so it stays absent.
        assertNull(prefs.getString("PledgeCode", null));

        PledgeCodeActivity codes = Robolectric.buildActivity(PledgeCodeActivity.class).setup().get();
        ListView listView = codes.findViewById(R.id.pledgeCodeList);
        // Positions 1 and 3 are picked in turn; tapping the second must clear the mark on the
        // first, which leaves a single selection.
        View first = listView.getAdapter().getView(1, null, listView).findViewById(R.id.SelectpledgeCode);
        View second = listView.getAdapter().getView(3, null, listView).findViewById(R.id.SelectpledgeCode);
        first.performClick();
        second.performClick();
        assertEquals(R.drawable.unselected_img, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selected_img, shadowOf(second.getBackground()).getCreatedFromResId());
        // Position 3's row view is reused for position 5, which was never picked, so its
        // background must reset. Asking for position 3 again with that recycled view must restore
        // the mark.
        View recycled = listView.getAdapter().getView(5, (View) second.getParent(), listView);
        assertEquals(R.drawable.unselected_img, shadowOf(second.getBackground()).getCreatedFromResId());
        View again = listView.getAdapter().getView(3, recycled, listView).findViewById(R.id.SelectpledgeCode);
        assertEquals(R.drawable.selected_img, shadowOf(again.getBackground()).getCreatedFromResId());

        codes.findViewById(R.id.PledgeDoneBtn).performClick();
        assertTrue(codes.isFinishing());
        // The saved string is the amount at position 3, the last one tapped.
        assertEquals("300", prefs.getString("PledgeCode", null));
        // PledgesActivity reads its Stream from the application, so one is set before the screen
        // is built. With an empty user count here, the code field shows the saved amount.
        Stream stream = new Stream();
        stream.setUserpledgeCount("");
        app.setStream(stream);
        PledgesActivity pledges = Robolectric.buildActivity(PledgesActivity.class).setup().get();
        assertEquals("300", text(pledges, R.id.PledgeCode));
    }
}
