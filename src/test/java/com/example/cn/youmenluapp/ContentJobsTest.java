/*
 * Robolectric tests of the content screens: main tabs, hot list, home page, category list, product
 * details and tutorial. Each test drives the screens against the server helpers and checks views
 * and started intents. setUp signs in with 0 as the second argument, and until becomeVip runs,
 * product clicks open VipAc. Several tests stop the server so the first load ends in the error
 * area, then restart it and tap reload. Loading is asynchronous, so the tests wait with idleFor
 * and then poll with idleUntil before asserting.
 */
package com.example.cn.youmenluapp;

import static com.example.cn.youmenluapp.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.fragments.PageHomeFragment;
import com.youth.banner.Banner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    @Before
    public void setUp() throws Exception {
        // Clears any stored user first, so every test starts from the same single sign-in.
        forgetUser();
        signIn("13900000001", 0);
    }

    private static void becomeVip() {
        // Changes the current user in place and passes it back to App.setUser, so code that reads
        // the user afterwards sees isVip 1.
        App.getUserInfo().isVip = 1;
        App.setUser(App.getUserInfo());
    }

    @Test
    public void mainTabsSwitchPagesHighlightOneTabAndCloseOnEixt() {
        MainActivity main = start(MainActivity.class, null);
        // Three pages, matched by the clicks below: the first tab is index 0, mOpShouye gives 1
        // and mOpWode gives 2.
        assertEquals(3, main.mViewPager.getAdapter().getCount());
        int select = main.getResources().getColor(R.color.main_tab_select);
        int normal = main.getResources().getColor(R.color.main_tab_normal);
        assertEquals(select, main.mTextRemen.getCurrentTextColor());

        main.mOpWode.performClick();
        assertEquals(2, main.mViewPager.getCurrentItem());
        assertEquals(select, main.mTextWode.getCurrentTextColor());
        assertEquals(normal, main.mTextRemen.getCurrentTextColor());
        assertEquals(normal, main.mTextShouye.getCurrentTextColor());

        main.mOpShouye.performClick();
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertEquals(select, main.mTextShouye.getCurrentTextColor());
        assertEquals(normal, main.mTextWode.getCurrentTextColor());

        // The action string "eixt" is sent exactly as spelled. idleFor lets the receiver run
        // before isFinishing is checked.
        main.sendBroadcast(new Intent("eixt"));
        idleFor(10);
        assertTrue(main.isFinishing());
    }

    @Test
    public void hotListShowsProductsReloadsAfterAnErrorAndOpensVipOrDetails() throws Exception {
        stopServer();
        MainActivity main = start(MainActivity.class, null);
        // Fragment 0 is the hot list. Its request starts as the activity starts, while the server
        // is still down.
        View page = main.mFragments.get(0).getView();
        ListView list = page.findViewById(R.id.gridView);
        idleFor(1200);
        idleUntil(() -> page.findViewById(R.id.network_error_area).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        server();
        page.findViewById(R.id.reload).performClick();
        idleFor(1000);
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        idleFor(100);
        assertEquals(View.GONE, page.findViewById(R.id.network_error_area).getVisibility());
        // The adapter count includes two rows besides the products, so a count of 6 means 4
        // products.
        assertEquals(4, list.getAdapter().getCount() - 2);
        View fresh = rowWith(list, "社区生鲜店");
        assertTrue(texts(fresh).containsAll(java.util.Arrays.asList("小区门口的生鲜小店", "月入8000+", "开店经营")));
        // The guanfang badge follows each product's data: it is shown for the fresh-food shop and
        // hidden for the breakfast cart.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.guanfang).getVisibility());
        View breakfast = rowWith(list, "早餐车");
        assertEquals(View.GONE, breakfast.findViewById(R.id.guanfang).getVisibility());

        breakfast.findViewById(R.id.item_container).performClick();
        // Before becomeVip the same row opens VipAc. After it, the row opens InfoActivity with
        // product 102.
        assertEquals(VipAc.class.getName(), nextStarted(main).getComponent().getClassName());
        becomeVip();
        breakfast.findViewById(R.id.item_container).performClick();
        Intent details = nextStarted(main);
        assertEquals(InfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(102, details.getIntExtra("productId", -1));
    }

    /** Opens the home tab and waits for its rows: the banner, type and hot headers, 3 recommended products, the footer. */
    private static PageHomeFragment openHome(MainActivity main) throws InterruptedException {
        // The home page loads when its tab is shown, so this click is what starts the request.
        main.mOpShouye.performClick();
        PageHomeFragment home = (PageHomeFragment) main.mFragments.get(1);
        RecyclerView rows = home.getView().findViewById(R.id.rc_view);
        idleFor(1200);
        idleUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 3 + 3 + 1);
        return home;
    }

    @Test
    public void homeLoadsWhenShownRefreshReplacesAndBannersOpenTheirTargets() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        PageHomeFragment home = openHome(main);
        RecyclerView rows = home.getView().findViewById(R.id.rc_view);
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.id_swipe_ly);

        Banner banner = home.getView().findViewById(R.id.banner);
        // The banner's first child is its ViewPager, and its four pages match the four banner
        // clicks tested below.
        assertEquals(4, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ViewGroup types = home.getView().findViewById(R.id.ll_type);
        assertEquals(3, types.getChildCount());
        // Tapping a type opens ListActivity with that type's id 2 and its name as the title.
        rowWith(types, "互联网").findViewById(R.id.ll_type_item).performClick();
        Intent list = nextStarted(main);
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("id", -1));
        assertEquals("互联网", list.getStringExtra("title"));

        // Calling onRefresh directly skips the gesture. Afterwards the count is still 7, not 14,
        // so a refresh replaces the rows instead of appending them.
        home.onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
        idleFor(100);
        assertEquals(3 + 3 + 1, rows.getAdapter().getItemCount());
        rowWith(rows, "社区生鲜店").performClick();
        // The user is still not a member, so a product row on home opens VipAc too.
        assertEquals(VipAc.class.getName(), nextStarted(main).getComponent().getClassName());

        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebViewAc.class.getName(), web.getComponent().getClassName());
        assertEquals("新手指南", web.getStringExtra("title"));
        assertEquals("http://h5.example/app/html/guide.html", web.getStringExtra("url"));
        // Each banner position has its own target: 1 opens VipAc until the user is a member and
        // then product 201, 2 opens the list for type 2, and 3 opens MoneyAc.
        home.OnBannerClick(1);
        assertEquals(VipAc.class.getName(), nextStarted(main).getComponent().getClassName());
        becomeVip();
        home.OnBannerClick(1);
        assertEquals(201, nextStarted(main).getIntExtra("productId", -1));
        home.OnBannerClick(2);
        assertEquals(2, nextStarted(main).getIntExtra("id", -1));
        home.OnBannerClick(3);
        assertEquals(MoneyAc.class.getName(), nextStarted(main).getComponent().getClassName());

        // Builds a copy of the catalogue without productTypes and serves it from a temp file. The
        // refresh then leaves no type views, while the other 7 rows still load.
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        catalogue.remove("productTypes");
        Path noTypes = Files.createTempFile("catalogue", ".json");
        Files.write(noTypes, catalogue.toString().getBytes(StandardCharsets.UTF_8));
        try {
            serve(noTypes);
            home.onRefresh();
            idleUntil(() -> !swipe.isRefreshing());
            idleFor(100);
            assertEquals(0, types.getChildCount());
            assertEquals(3 + 3 + 1, rows.getAdapter().getItemCount());
        } finally {
            // Stopping in finally keeps the altered catalogue from being served after a failed
            // assertion.
            stopServer();
        }
    }

    /** A pull-down refresh that fails after the rows have shown, on a screen tall enough to lay out every row. */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeRefreshThatFailsShowsTheErrorAreaAndReloads() throws Exception {
        // Real draw traversals, native graphics and a 1400dp-tall screen give the
        // SwipeRefreshLayout a real layout to drag. The switch is static, so finally turns it back
        // off for later tests.
        ShadowView.setUseRealDrawTraversals(true);
        try {
            MainActivity main = start(MainActivity.class, null);
            PageHomeFragment home = openHome(main);
            RecyclerView rows = home.getView().findViewById(R.id.rc_view);
            idleFor(100);

            // The server goes down only after the rows have shown, so it is the pull-down refresh
            // that fails.
            stopServer();
            int[] at = new int[2];
            rows.getLocationInWindow(at);
            float x = at[0] + rows.getWidth() / 2f;
            long down = SystemClock.uptimeMillis();
            // The gesture starts 20 px below the recycler's top edge, so the down lands inside it.
            int top = at[1] + 20;
            pull(main, down, MotionEvent.ACTION_DOWN, x, top);
            // The drag is 14 moves of 30 px, one every 16 ms, for 420 px in all.
            for (int y = 30; y <= 420; y += 30) {
                idleFor(16);
                pull(main, down, MotionEvent.ACTION_MOVE, x, top + y);
            }
            pull(main, down, MotionEvent.ACTION_UP, x, top + 420);
            View error = home.getView().findViewById(R.id.ic_view);
            // Calling idleFor inside the condition advances the clock on each poll, so animations
            // and the failed request can finish.
            idleUntil(() -> {
                idleFor(50);
                return error.getVisibility() == View.VISIBLE;
            });
            assertEquals("网络异常", lastToast());
            assertEquals(View.GONE, rows.getVisibility());

            server();
            home.getView().findViewById(R.id.reload).performClick();
            idleUntil(() -> {
                idleFor(50);
                return rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 3 + 3 + 1;
            });
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    /**
     * Each event reuses the same down time, so the views treat them as one gesture. recycle hands
     * the event back to the pool after dispatch.
     */
    private static void pull(MainActivity main, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void categoryListShowsTheTypeOrTheErrorArea() throws Exception {
        // The Volley thread count is taken before the activity starts. After destroy the test
        // waits for it to return to that number, so the activity must stop its request queue when
        // it is destroyed.
        long queueThreads = volleyThreads();
        ActivityController<ListActivity> opened = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("id", 2)).setup();
        ListActivity list = opened.get();
        idleFor(1200);
        idleUntil(() -> list.mAdapter != null);
        idleFor(100);
        assertEquals("互联网", list.mHeaderTitle.getText().toString());
        assertEquals(2, list.mAdapter.getCount());
        assertNotNull(rowWith(list.mListView, "短视频带货"));
        assertEquals("http://api.appserver.example:8081/youmenlu/pic/type2_bg.png", ((NetworkImageView) list.mBanner).getImageURL());
        opened.pause().stop().destroy();
        idleUntil(() -> volleyThreads() == queueThreads);

        // An id the server doesn't know, 99, ends in the error area with the list hidden.
        ListActivity unknown = start(ListActivity.class, new Intent().putExtra("id", 99));
        idleFor(1200);
        idleUntil(() -> unknown.mNetworkErrorArea.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.mListView.getVisibility());
    }

    @Test
    public void detailsShowTagsAndSectionsRetryAfterAnErrorAndOpenTheTutorial() throws Exception {
        // Becoming a member first lets the details load. Stopping the server makes that first load
        // fail with the tutorial button still hidden.
        becomeVip();
        stopServer();
        long queueThreads = volleyThreads();
        ActivityController<InfoActivity> opened = Robolectric.buildActivity(InfoActivity.class, new Intent().putExtra("productId", 201)).setup();
        InfoActivity info = opened.get();
        idleUntil(() -> info.mNetworkErrorArea.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.mTuwenBtn.getVisibility());

        server();
        info.mReload.performClick();
        idleUntil(() -> info.mContentArea.getVisibility() == View.VISIBLE);
        assertEquals("短视频带货", info.mTitle.getText().toString());
        assertEquals("在短视频平台推广商品赚佣金", info.mSubTitle.getText().toString());
        assertEquals(java.util.Arrays.asList("热门", "无需囤货"), texts(info.mTagContainer));
        // Two content sections, and child 1 is the second. The content text is trimmed before it
        // is compared.
        assertEquals(2, info.mContentContainer.getChildCount());
        assertEquals("收益方式", ((TextView) info.mContentContainer.getChildAt(1).findViewById(R.id.xiangqing_inner_title)).getText().toString());
        assertEquals("按成交拿佣金", ((TextView) info.mContentContainer.getChildAt(1).findViewById(R.id.xiangqing_inner_content)).getText().toString().trim());

        info.mTuwenBtn.performClick();
        Intent tutorial = nextStarted(info);
        assertEquals(201, tutorial.getIntExtra("productId", -1));
        ActivityController<TuwenJiaochengActivity> tutorialOpened = Robolectric.buildActivity(TuwenJiaochengActivity.class, tutorial).setup();
        TuwenJiaochengActivity tuwen = tutorialOpened.get();
        // Waits for the tutorial's three steps, then destroys both activities, newest first, and
        // waits for their queue threads to end.
        idleUntil(() -> tuwen.mContainer.getChildCount() == 3);
        assertTrue(texts(tuwen.mContainer).containsAll(java.util.Arrays.asList("注册账号", "选品", "每天固定时间发布视频")));
        tutorialOpened.pause().stop().destroy();
        opened.pause().stop().destroy();
        idleUntil(() -> volleyThreads() == queueThreads);
    }
}
