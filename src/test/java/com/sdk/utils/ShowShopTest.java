/*
 * Checks the shop overlay that ShowShop adds to the activity's decor view. It has three items with
 * images, buy buttons that pass product ids to AdManager.channel_pay_api, and a close button.
 * @Before installs a pay hook that records ids and opens the shop; @After clears the static hook.
 * overlays counts decor children with the shop root id, so a leftover or doubled overlay shows as
 * a count other than one.
 */
package com.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShowShopTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    List<String> paid = new ArrayList<>();

    @Before
    public void open() {
        // Each buy records its product id in paid, in click order.
        AdManager.channel_pay_api = paid::add;
        ShowShop.onCreate(activity);
        ShowShop.showShop();
    }

    @After
    public void noPayApi() {
        AdManager.channel_pay_api = null;
    }

    int overlays() {
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i).getId() == R.id.my_shop_root_layout) n++;
        return n;
    }

    @Test
    public void overlayShowsItemsBuysAndCloses() {
        assertEquals(1, overlays());
        int[] items = {R.id.shop_item_1, R.id.shop_item_2, R.id.shop_item_3};
        int[] buys = {R.id.item_1_buy, R.id.item_2_buy, R.id.item_3_buy};
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) activity.findViewById(items[i])).getDrawable());
            activity.findViewById(buys[i]).performClick();
        }
        // Buttons 1 to 3 map to product_0 to product_2, numbered from zero.
        assertEquals(Arrays.asList("product_0", "product_1", "product_2"), paid);
        activity.findViewById(R.id.my_shp_close_btn).performClick();
        assertEquals(0, overlays());
    }

    @Test
    public void withoutPayApiNothingIsPaid() {
        // With no pay hook, a buy click must neither throw nor close the overlay.
        AdManager.channel_pay_api = null;
        activity.findViewById(R.id.item_1_buy).performClick();
        assertTrue(paid.isEmpty());
        assertEquals(1, overlays());
    }

    @Test
    public void secondShowReplacesFirst() {
        // A second show must swap in a new nativeView rather than stack a second overlay.
        View first = ShowShop.nativeView;
        ShowShop.showShop();
        assertEquals(1, overlays());
        assertNotSame(first, ShowShop.nativeView);
    }
}
