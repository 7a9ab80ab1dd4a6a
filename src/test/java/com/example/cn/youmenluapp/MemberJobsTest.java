/*
 * Robolectric tests of the member screens: the My tab, messages, money applications with their
 * cooldown, sharing, and both history lists. setUp signs in 13600000001 with 1 and keeps the
 * returned user, so tests can flip isVip and hand it back to App.setUser. Restarting the server
 * makes later submits answer 用户不存在, which the tests use to check failure paths. Drafts, counters
 * and cooldowns are read back through SharedPreferencesHelper and App.
 */
package com.example.cn.youmenluapp;

import static com.example.cn.youmenluapp.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.bean.UserInfo;
import com.example.cn.youmenluapp.util.DateUtil;
import com.example.cn.youmenluapp.util.SharedPreferencesHelper;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    UserInfo user;

    @Before
    public void setUp() throws Exception {
        forgetUser();
        user = signIn("13600000001", 1);
    }

    /**
     * Returns the newest dialog only while it is showing, so a dismissed one counts as none.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void myTabShowsThePhoneAndBadgeAndOpensEachScreen() {
        user.isVip = 0;
        App.setUser(user);
        MainActivity main = start(MainActivity.class, null);
        main.mOpWode.performClick();
        View my = main.mFragments.get(2).getView();
        assertTrue(texts(my).contains("13600000001"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.im_no_vip).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.im_vip).getVisibility());
        my.findViewById(R.id.im_no_vip).performClick();
        assertEquals(VipAc.class.getName(), nextStarted(main).getComponent().getClassName());

        user.isVip = 1;
        App.setUser(user);
        // The "icon" broadcast makes the tab swap the no-VIP badge for the VIP one after the user
        // changes.
        main.sendBroadcast(new Intent("icon"));
        idleFor(10);
        assertEquals(View.VISIBLE, my.findViewById(R.id.im_vip).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.im_no_vip).getVisibility());

        // Parallel arrays: each row id opens the screen at the same index, and both im_pic and
        // ll_content lead to UserInforAc.
        int[] rows = {R.id.ll_msg, R.id.ll_money, R.id.ll_share, R.id.im_pic, R.id.ll_content, R.id.ll_money_list};
        Class<?>[] screens = {MsgAc.class, MoneyAc.class, ShareAc.class, UserInforAc.class, UserInforAc.class, WebViewAc.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            Intent opened = nextStarted(main);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void messagesListTenRowsAndToastThePosition() {
        MsgAc msg = start(MsgAc.class, null);
        assertEquals(10, msg.rvView.getAdapter().getItemCount());
        // The toast shows the clicked position, so child 2 gives "2".
        msg.rvView.getChildAt(2).performClick();
        assertEquals("2", lastToast());
    }

    @Test
    public void moneyDraftSurvivesChecksRunInOrderAndSubmitStartsTheCooldown() throws Exception {
        MoneyAc money = start(MoneyAc.class, null);
        money.tvTwo.performClick();
        money.tvFor.performClick();
        // Choosing tvFor clears tvTwo, so only one amount is selected at a time.
        assertFalse(money.tvTwo.isSelected());
        assertTrue(money.tvFor.isSelected());
        money.edName.setText("奶茶店");
        money.edRemake.setText("在学校门口开奶茶店");
        // Finishing with unsent fields keeps them as a draft. The next MoneyAc shows the name,
        // description and chosen amount again.
        money.finish();

        money = start(MoneyAc.class, null);
        assertEquals("奶茶店", money.edName.getText().toString());
        assertEquals("在学校门口开奶茶店", money.edRemake.getText().toString());
        assertTrue(money.tvFor.isSelected());
        money.headerRight.performClick();
        assertEquals(HistoryAc.class.getName(), nextStarted(money).getComponent().getClassName());

        // After the restart the submit answers 用户不存在. The activity stays open, the draft is kept
        // and no submitTime is set, so a failed submit starts no cooldown.
        stopServer();
        server();
        money.llSubmit.performClick();
        shownDialog().findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "用户不存在".equals(lastToast()));
        assertFalse(money.isFinishing());
        assertEquals("奶茶店", SharedPreferencesHelper.getString("edName"));
        assertNull(SharedPreferencesHelper.getLong("submitTime"));

        // Signed in again, the submit succeeds, closes the screen and clears both the draft and
        // the stored money.
        signIn("13600000001", 1);
        money.llSubmit.performClick();
        Dialog confirm = shownDialog();
        confirm.findViewById(R.id.tv_submit).performClick();
        MoneyAc sent = money;
        idleUntil(sent::isFinishing);
        assertEquals("操作成功", lastToast());
        assertNull(SharedPreferencesHelper.getString("edName"));
        assertEquals(0f, SharedPreferencesHelper.getFloat("money"), 0f);

        // Opening again inside the cooldown shows a dialog at once and makes submit unclickable.
        money = start(MoneyAc.class, null);
        assertNotNull(shownDialog());
        assertFalse(money.llSubmit.isClickable());
    }

    @Test
    public void moneyChecks() {
        MoneyAc money = start(MoneyAc.class, null);
        // Each row gives a name, a description and the toast it expects. The name limit is tested
        // at 16 characters (rejected) and 15 (accepted). A blank description counts as empty. 601
        // characters exceed the 600 limit. No row shows the confirm dialog.
        String[][] steps = {
                {"", "", "项目名称不能为空"},
                {"一二三四五六七八九十一二三四五六", "", "项目名称不能超过15个字"},
                {"一二三四五六七八九十一二三四五", " ", "项目描述不能为空"},
                {"奶茶店", new String(new char[601]).replace('\0', '字'), "项目描述不能超过600字"},
                {"奶茶店", "描述", "请选择申请金额"}};
        for (String[] step : steps) {
            money.edName.setText(step[0]);
            money.edRemake.setText(step[1]);
            money.llSubmit.performClick();
            assertEquals(step[2], lastToast());
            assertNull(shownDialog());
        }
        // The inputs and the unchosen amount are the same as in the last row, yet the toast
        // changes to the non-member one, so membership is checked before the amount.
        user.isVip = 0;
        App.setUser(user);
        money.llSubmit.performClick();
        assertEquals("非会员不能提交!", lastToast());
    }

    @Test
    public void cooldownLastsSevenDays() {
        // A day is 86,400,000 ms. A submit seven days and one minute ago allows a new one. Seven
        // days less one minute still blocks it and shows the dialog.
        long day = 86_400_000L;
        SharedPreferencesHelper.saveLong("submitTime", new Date().getTime() - 7 * day - 60_000);
        assertTrue(start(MoneyAc.class, null).llSubmit.isClickable());
        assertNull(shownDialog());
        SharedPreferencesHelper.saveLong("submitTime", new Date().getTime() - 7 * day + 60_000);
        assertFalse(start(MoneyAc.class, null).llSubmit.isClickable());
        assertNotNull(shownDialog());
    }

    @Test
    public void applyHistoryListsTheServersRecordsAndReloadsAfterAnError() throws Exception {
        stopServer();
        HistoryAc history = start(HistoryAc.class, null);
        idleFor(1000);
        idleUntil(() -> history.icView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.rvView.getVisibility());

        // A new phone gets exactly one application of 3000, so after reload the list holds one row
        // with today's date and the description.
        UserInfo fresh = signIn("13600000002", 1);
        call(cb -> com.velbevan.httpmanager.HttpService.addApply(3000f, "奶茶店", "在学校门口开奶茶店", fresh.id, cb));
        history.reload.performClick();
        idleFor(1000);
        idleUntil(() -> history.data.size() == 1);
        idleFor(100);
        View row = rowWith(history.rvView, "奶茶店");
        assertTrue(texts(row).containsAll(Arrays.asList(DateUtil.getString(new Date()), "在学校门口开奶茶店")));
        assertEquals(View.GONE, row.findViewById(R.id.rv_rel).getVisibility());
        assertEquals(View.GONE, history.icView.getVisibility());

        stopServer();
        server();
        // With the server restarted, a refresh answers 用户不存在, and the rows already shown are
        // dropped.
        history.onRefresh();
        idleUntil(() -> "用户不存在".equals(lastToast()));
        idleFor(100);
        assertNull(rowWith(history.rvView, "奶茶店"));
    }

    @Test
    public void shareNeedsACategoryCountsTheDayAndStopsAtThree() throws Exception {
        ShareAc share = start(ShareAc.class, null);
        share.edName.setText("社区团购");
        share.edRemake.setText("小区里组织团购");
        share.llSubmit.performClick();
        assertEquals("请选择项目分类", lastToast());
        share.tvThree.performClick();
        assertEquals(View.VISIBLE, share.llType.getVisibility());
        share.llSubmit.performClick();
        assertEquals("分类不能为空", lastToast());
        share.tvTwo.performClick();
        assertEquals(View.GONE, share.llType.getVisibility());
        share.headerRight.performClick();
        assertEquals(ShareHistoryAc.class.getName(), nextStarted(share).getComponent().getClassName());

        // Each pass submits one share and reopens the screen. index counts 1, 2, 3, and the draft
        // key shareedName is cleared after every submit.
        for (int sent = 1; sent <= 3; sent++) {
            assertNull(shownDialog());
            assertTrue(share.llSubmit.isClickable());
            share.edName.setText("社区团购" + sent);
            share.edRemake.setText("小区里组织团购");
            share.tvTwo.performClick();
            share.llSubmit.performClick();
            shownDialog().findViewById(R.id.tv_submit).performClick();
            ShareAc current = share;
            idleUntil(current::isFinishing);
            assertEquals(sent, App.getShareTimeBean().index);
            assertNull(SharedPreferencesHelper.getString("shareedName"));
            share = start(ShareAc.class, null);
        }
        // After three shares in a day, the screen opens blocked with a dialog.
        assertNotNull(shownDialog());
        assertFalse(share.llSubmit.isClickable());

        ShareHistoryAc history = start(ShareHistoryAc.class, null);
        idleFor(1000);
        idleUntil(() -> history.data.size() == 3);
        // The history lists the newest share first.
        assertEquals("社区团购3", history.data.get(0).getProductName());
    }

    @Test
    public void shareHistoryDropsItsRowsWhenTheServerFailsOrIsDown() throws Exception {
        UserInfo fresh = signIn("13600000003", 1);
        call(cb -> com.velbevan.httpmanager.HttpService.addShare("互联网", "社区团购", "小区里组织团购", fresh.id, cb));
        ShareHistoryAc history = start(ShareHistoryAc.class, null);
        idleFor(1000);
        idleUntil(() -> history.data.size() == 1);
        idleFor(100);
        assertNotNull(rowWith(history.rvView, "社区团购"));

        stopServer();
        server();
        history.onRefresh();
        idleUntil(() -> "用户不存在".equals(lastToast()));
        idleFor(100);
        assertNull(rowWith(history.rvView, "社区团购"));

        // With the server down, the refresh shows the error area instead of the list.
        stopServer();
        history.onRefresh();
        idleUntil(() -> history.icView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.rvView.getVisibility());
        server();
    }

    @Test
    public void todayIsOneValueAndServerTimesReadBack() throws Exception {
        // Two calls give equal dates at midnight. A leap-day timestamp one second before midnight
        // formats back to its own day, so getString drops the time without rolling over.
        Date today = DateUtil.getNowDateShort();
        assertEquals(today, DateUtil.getNowDateShort());
        assertEquals(0, today.getHours() + today.getMinutes() + today.getSeconds());
        assertEquals("2024-02-29", DateUtil.getString(DateUtil.getDate("2024-02-29 23:59:59")));
    }
}
