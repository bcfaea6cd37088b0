/*
 * Drives the car screens of the me tab under Robolectric. One test opens the car list, adds a car
 * through the brand, line and trim screens and the bottom pickers, and checks the new row and the
 * userCars reply. It then swipes the row away and confirms the delete. A second test submits the
 * add form once per missing field to check the order of its checks. The static helpers each drive
 * one picker and return after the tap that closes it, so callers must open that picker first.
 */
package com.quavovo.wanxiang;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavovo.wanxiang.activity.AddCarActivity;
import com.quavovo.wanxiang.activity.BrandChooseActivity;
import com.quavovo.wanxiang.activity.EngineChooseActivity;
import com.quavovo.wanxiang.activity.MainActivity;
import com.quavovo.wanxiang.activity.ModelChooseActivity;
import com.quavovo.wanxiang.activity.MyCarActivity;
import com.rwq.jack.Utils.SPrefUtil;
import com.rwq.jack.Widget.Sortlistview.SortModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars (me tab → 默认车辆) through the brand / line / trim pickers, and the pickers' helpers for the other forms. */
@SuppressWarnings("unchecked")
public class CarsTest extends AppTest {

    /**
     * Runs the whole life of one car: list empty, add, row and server reply checked, then delete
     * back to empty.
     */
    @Test
    public void addACarThroughThePickersThenSwipeItAway() throws Exception {
        // The returned mobile is kept so the same account can log in again further down.
        String mobile = signIn();
        MainActivity main = open(MainActivity.class);
        tab(main, 2).findViewById(R.id.ft_info_car_ll).performClick();
        MyCarActivity cars = started(main, MyCarActivity.class);
        View empty = cars.findViewById(R.id.ay_car_no_date);
        // The empty view must show first, which proves the new account starts with no cars before
        // one is added.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        cars.findViewById(R.id.ay_car_add_tv).performClick();
        AddCarActivity add = started(cars, AddCarActivity.class);
        shot(add, "add_car");
        add.findViewById(R.id.ay_add_brand_ll).performClick();
        fromList(started(add, BrandChooseActivity.class), "奥迪");
        assertEquals("奥迪", shown(add, R.id.ay_add_brand_name));
        add.findViewById(R.id.ay_add_model_ll).performClick();
        // Taps the first line and its first trim. The model label then joins brand, line and trim,
        // as the next assertion expects.
        lineAndTrim(add);
        assertEquals("奥迪A4L40 TFSI 豪华动感型", shown(add, R.id.ay_add_model_tv));
        add.findViewById(R.id.ay_add_province_tv).performClick();
        pick("京");
        ((EditText) add.findViewById(R.id.ay_add_number_et)).setText("A12345");
        add.findViewById(R.id.ay_add_time_ll).performClick();
        // Goes to the date branch of pick, which turns "2020-05-01" into year 2020, month index 4,
        // day 1.
        pick("2020-05-01");
        assertEquals("2020-05-01", shown(add, R.id.ay_add_time_tv));
        ((EditText) add.findViewById(R.id.ay_add_kilo_et)).setText("35000");
        add.findViewById(R.id.ay_add_sure_tv).performClick();
        // Saving is asynchronous, and the form closes only after a successful reply, so the wait
        // is on isFinishing.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        ListView list = cars.findViewById(R.id.ay_car_list_lv);
        // Both conditions must hold together, so the wait ends only once the reloaded list has
        // replaced the empty view.
        waitFor(() -> list.getCount() == 1 && empty.getVisibility() == View.GONE);
        ImageView image = list.getChildAt(0).findViewById(R.id.item_car_img_iv);
        // The car image loads later, so the wait keeps the screenshot from catching an empty
        // image.
        waitFor(() -> image.getDrawable() != null);
        View row = list.getChildAt(0);
        shot(cars, "my_car");
        // The failure message is the missing string itself, so a failed check names the field that
        // did not appear.
        for (String s : new String[]{"奥迪A4L", "2023款 40 TFSI 豪华动感型", "车牌号码：京A12345", "表显里程：35000km"})
            assertTrue(s, text(row, s) != null);
        // Checks the server's record as well, because the row alone would not prove the car was
        // saved.
        assertTrue(userCars().contains("\"plate_number\":\"京A12345\""));

        // the me tab shows the default car from the profile of the next login
        logIn(mobile);
        assertEquals("奥迪A4L", shown(main, R.id.ft_info_car_tv));

        // swipe the row left, tap 删除, confirm
        row = list.getChildAt(0);
        // y is the vertical middle of the row. The swipe runs from 10 px inside the right edge of
        // the list to 10 px from its left edge.
        float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();
        // Every event shares one time t, used both as the down time and as the event time of
        // MotionEvent.obtain.
        long t = SystemClock.uptimeMillis();
        // Each pair holds an action code stored as a float, cast back to int, and an x position.
        // Down, two moves and up make a leftward drag.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, w - 10}, {MotionEvent.ACTION_MOVE, w / 2}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 10}})
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        // This 删除 belongs to the row and only shows once the swipe has opened it.
        TextView del = text(row, "删除");
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView(), "确认删除记录？") != null);
        // The dialog has its own 删除 button, separate from the row's, and this click is the one
        // that deletes.
        text(confirm.getWindow().getDecorView(), "删除").performClick();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
        // The server must also have dropped the plate, not only the list.
        assertFalse(userCars().contains("京A12345"));
        shot(cars, "my_car_empty");
    }

    /**
     * Each submit fills one more field than the one before, so every required field is checked in
     * order.
     */
    @Test
    public void addCarChecksEachFieldInTurn() throws Exception {
        signIn();
        AddCarActivity add = open(AddCarActivity.class);
        // A model cannot be chosen without a brand: the tap gives a toast and starts no activity.
        add.findViewById(R.id.ay_add_model_ll).performClick();
        assertEquals("请先选择品牌", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        // The messages follow the order of the form's checks. On pass i the first i fields are
        // filled, so it expects messages[i]. Pass 0 has nothing set and gets the brand message.
        // Pass 4 has everything but mileage and gets the last one.
        String[] messages = {"汽车品牌不能为空", "汽车型号不能为空", "车牌号不能为空", "首次上牌不能为空", "行驶里程不能为空"};
        for (int i = 0; i < messages.length; i++) {
            if (i == 1) {
                add.findViewById(R.id.ay_add_brand_ll).performClick();
                fromList(started(add, BrandChooseActivity.class), "本田");
            } else if (i == 2) {
                add.findViewById(R.id.ay_add_model_ll).performClick();
                lineAndTrim(add);
            } else if (i == 3) {
                ((EditText) add.findViewById(R.id.ay_add_number_et)).setText("B54321");
            } else if (i == 4) {
                add.findViewById(R.id.ay_add_time_ll).performClick();
                pick("2019-01-31");
            }
            add.findViewById(R.id.ay_add_sure_tv).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // a new brand drops the model chosen under the one before
        add.findViewById(R.id.ay_add_brand_ll).performClick();
        // Picking a different brand clears the model label. The following submit fails on the
        // model again and the form stays open.
        fromList(started(add, BrandChooseActivity.class), "奥迪");
        assertEquals("", shown(add, R.id.ay_add_model_tv));
        add.findViewById(R.id.ay_add_sure_tv).performClick();
        assertEquals("汽车型号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // the letter bar before the brands have come does nothing
        data().putData("JUMP_TYPE", "1");
        // The brand screen is opened with no brand reply yet, so its list has no adapter.
        BrandChooseActivity unloaded = offline(BrandChooseActivity.class);
        // Lays the screen out at 1920 px high so the letter bar has a size and can take a touch.
        layout(unloaded, 1920);
        unloaded.findViewById(R.id.ay_brand_bar_sb).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The adapter is still null after the touch, so touching the bar with nothing loaded
        // neither built a list nor threw.
        assertNull(((ListView) unloaded.findViewById(R.id.ay_brand_list_lv)).getAdapter());
    }

    /** Clicks a tab of the main screen and returns the screen. */
    static MainActivity tab(MainActivity main, int index) throws Exception {
        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(index).performClick();
        waitFor(() -> true);
        return main;
    }

    /** Picks the value in the open bottom picker (a text wheel or a date) and taps 确定. */
    static void pick(String value) {
        // Finds the 确定 button in the newest dialog. The picker is then found next to it.
        View sure = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Relies on the layout: the wheel or date picker is the second child of the button's
        // parent.
        View wheel = ((ViewGroup) sure.getParent()).getChildAt(1);
        if (wheel instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) wheel;
            // The value must be one of the wheel's displayed strings. Its index there becomes the
            // picker value.
            p.setValue(Arrays.asList(p.getDisplayedValues()).indexOf(value));
        } else {
            // Expects "yyyy-MM-dd". The month is 1-based in the text, so 1 is taken off for
            // DatePicker.
            String[] d = value.split("-");
            ((DatePicker) wheel).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        }
        sure.performClick();
    }

    /** Taps the brand in the hot grid once it has loaded. */
    static void fromHot(BrandChooseActivity brands, String name) throws Exception {
        // Waits for the adapter and builds each cell through it, so it does not depend on which
        // cells have been laid out.
        GridView grid = brands.findViewById(R.id.ay_brand_grid_gv);
        waitFor(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (text(cell, name) != null) {
                // Clicks with the position as both position and id, then returns at the first
                // match. Running past the end fails the test.
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not hot");
    }

    /** Taps the brand in the A–Z list once it has loaded. */
    static void fromList(BrandChooseActivity brands, String name) throws Exception {
        ListView list = brands.findViewById(R.id.ay_brand_list_lv);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++)
            if (((SortModel) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        throw new AssertionError(name + " not listed");
    }

    /** From the screen that started the line screen: taps the first line, then its first trim. */
    static void lineAndTrim(Activity from) throws Exception {
        // Expects the caller to have just tapped the model field, so that screen has started
        // ModelChooseActivity.
        ModelChooseActivity lines = started(from, ModelChooseActivity.class);
        tapFirstChild(lines, R.id.ay_model_list_lv);
        EngineChooseActivity trims = started(lines, EngineChooseActivity.class);
        tapFirstChild(trims, R.id.ay_engine_list_lv);
        // After the trim tap both picker screens must be finishing, which hands control back to
        // the form that opened them.
        assertTrue(trims.isFinishing() && lines.isFinishing());
    }

    private static void tapFirstChild(Activity screen, int id) throws Exception {
        ExpandableListView list = screen.findViewById(id);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // The first group has to be expanded already, otherwise child (0, 0) would not be a
        // visible choice.
        assertTrue(list.isGroupExpanded(0));
        // Saves a screenshot of each picker class only once: a PNG already under target/screens is
        // left alone.
        File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        if (!png.exists()) shot(screen, screen.getClass().getSimpleName());
        // The child view is built fresh and clicked itself, so the tap goes to a listener on the
        // row view, not through the list's item click.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
    }

    private static String userCars() throws Exception {
        // Reads the session token the app saved under TOKEN, or "" when there is none, and returns
        // the raw JSON reply as text.
        return post("car_data/userCars.json", "token", SPrefUtil.Function.getData("TOKEN", ""));
    }
}
