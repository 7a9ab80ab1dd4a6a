package com.example.cn.youmenluapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.bean.UserInfo;
import com.google.gson.Gson;
import com.velbevan.httpmanager.HttpApiManager;
import com.velbevan.httpmanager.HttpService;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The app server stand-in for the tests, and waits on the main looper. */
final class TestSupport {
    /** Names the stop of the running server in the JVM's properties, which every sandbox shares. */
    private static final String RUNNING = "appserver.stop";
    private static AppServer server;
    private static Runnable stop;

    /** Each Robolectric sandbox has its own copy of this class; only one copy's server holds the port. */
    static synchronized AppServer server() throws Exception {
        if (server == null || System.getProperties().get(RUNNING) != stop) {
            serve(Paths.get("stubs/catalogue.json"));
        }
        return server;
    }

    /** Starts a server on this catalogue in place of the running one, which also forgets every user. */
    static synchronized void serve(Path catalogue) throws Exception {
        stopServer();
        server = new AppServer(catalogue);
        server.start();
        stop = server::stop;
        System.getProperties().put(RUNNING, stop);
    }

    /** Stops the server: requests then fail as on a broken network. */
    static synchronized void stopServer() {
        Object running = System.getProperties().remove(RUNNING);
        if (running != null) ((Runnable) running).run();
        server = null;
    }

    /** App keeps the user and the share counter in static fields that outlive one test's Application. */
    static void forgetUser() {
        App.setUser(null);
        App.setShareTimeBean(null);
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Live dispatcher threads of all Volley request queues. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of a list (or any child of a view group) whose tree shows this text. */
    static View rowWith(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        return null;
    }

    /** Every text shown in the view's tree. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the phone in through the app's own requests and stores the user with that VIP state. */
    static UserInfo signIn(String phone, int isVip) throws Exception {
        AppServer server = server();
        call(cb -> HttpService.sendCode(phone, cb));
        String code = server.sentCode(phone);
        String reply = call(cb -> HttpService.setLogin(phone, code, cb));
        UserInfo user = new Gson().fromJson(new JSONObject(reply).getJSONObject("data").toString(), UserInfo.class);
        user.isVip = isVip;
        App.setUser(user);
        return user;
    }

    interface Request {
        void send(HttpApiManager.HttpApiResponseCallback callback);
    }

    /** Sends one request and waits for its answer; "network" or "server" for the two errors. */
    static String call(Request request) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        request.send(new HttpApiManager.HttpApiResponseCallback() {
            @Override
            public void onServerError() {
                answer.set("server");
            }

            @Override
            public void onNetworkError() {
                answer.set("network");
            }

            @Override
            public void onApiReponse(String json) {
                answer.set(json);
            }
        });
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }
}
