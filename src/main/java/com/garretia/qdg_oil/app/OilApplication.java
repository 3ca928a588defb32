/*
 * Sets up process-wide services once in onCreate and hands them out through getInstance and its
 * fields: a cached thread pool, push notifications, a one-stream sound pool with a vibrator, an
 * OkHttp client with a persistent cookie jar, and a greenDAO session on oil.db. It then loads the
 * logged-in user to name the tracking entity and, except in the tracking SDK's remote process,
 * builds the trace client and clears the saved trace flags. getCurrentUser caches its database
 * lookup, and userLogoff clears both that cache and the IsLogin flags in the database.
 */
package com.garretia.qdg_oil.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.LocationMode;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.db.DaoMaster;
import com.garretia.qdg_oil.db.DaoSession;
import com.garretia.qdg_oil.db.User;
import com.garretia.qdg_oil.db.UserDao;
import com.garretia.qdg_oil.utils.PackageUtils;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用
 */
public class OilApplication extends Application {

    /**
     * Holds the application context, which lives as long as the process, in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private static OilApplication oilApplication;

    public int pageSize = 10;// 分页LIST数量

    private DaoSession mDaoSession;

    private SQLiteDatabase db;

    /**
     * Cached result of getCurrentUser; null means the next call queries the database again.
     */
    private User currentUser = null;

    /**
     * Static so any component can play soundId or vibrate without going through the instance; all
     * three are set in onCreate.
     */
    public static SoundPool soundPool;
    public static int soundId;
    public static Vibrator mVibrator;

    //定义线程池
    public ExecutorService executorService;

    /********************************************轨迹追踪相关对象********************************************/
    // 轨迹配置文件
    public SharedPreferences trackConf = null;
    // 轨迹客户端
    public LBSTraceClient mClient = null;
    // 轨迹服务
    public Trace mTrace = null;
    // 轨迹服务ID
    public long serviceId = 0L;
    // 设备标识
    public String entityName = null;
    // 是否已经注册了电源监听
    public boolean isRegisterPower = false;
    // 开启服务状态
    public boolean isTraceStarted = false;
    // 采集状态
    public boolean isGatherStarted = false;
    /********************************************轨迹追踪相关对象********************************************/

    @Override
    public void onCreate() {
        super.onCreate();
        oilApplication = this;
        context = getApplicationContext();
        // Threads are created on demand and idle ones are reused, with no upper limit on their
        // number.
        executorService = Executors.newCachedThreadPool();
        // 极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
        // 让通知可以自动取消，并显示指示灯
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // 通知时使用默认声音、震动和指示灯
        builder.notificationDefaults = Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        JPushInterface.setPushNotificationBuilder(1, builder);

        // 加载声音 加载震动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            // One stream at a time, so starting the sound while it is still playing stops the
            // earlier playback.
            soundPoolBuilder.setMaxStreams(1);
            soundPool = soundPoolBuilder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // Loading runs asynchronously, so soundId can be passed to play only once loading has
        // finished.
        soundId = soundPool.load(getApplicationContext(), R.raw.shake, 1);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(
                getApplicationContext()));
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        // Requests made through OkHttpUtils share this cookie jar and the 10-second connect and
        // read timeouts.
        OkHttpUtils.initClient(client);

        // Must run before getCurrentUser, which reads through mDaoSession; with no logged-in user,
        // entityName takes the carNo of an empty User.
        setDatabase();
        entityName = getCurrentUser().carNo;
        String processName = PackageUtils.getCurProcessName(context);
        // The tracking SDK's remote process returns here, so it gets the push, sound, HTTP and
        // database setup but no trace client, Trace object, trace config or screen adaptation.
        if ("com.baidu.track:remote".equals(processName)) {
            return;
        }
        // 轨迹客户端
        mClient = new LBSTraceClient(context);
        mClient.setLocationMode(LocationMode.High_Accuracy);
        // 定位周期(单位: 秒)，定位回调周期(单位: 秒)
        mClient.setInterval(60, 60);
        // 轨迹服务
        mTrace = new Trace(serviceId, entityName);
        // 轨迹配置文件
        trackConf = getSharedPreferences("track_conf", MODE_PRIVATE);
        // Removes persisted started flags so a new process does not count tracing or gathering as
        // still running.
        clearTraceStatus();
        //屏幕适配
        AutoLayoutConifg.getInstance().useDeviceSize();
    }

    private void clearTraceStatus() {
        if (trackConf.contains("is_trace_started")
                || trackConf.contains("is_gather_started")) {
            SharedPreferences.Editor editor = trackConf.edit();
            editor.remove("is_trace_started");
            editor.remove("is_gather_started");
            editor.apply();
        }
    }

    /**
     * Takes the first user with IsLogin true; with none, a new unsaved User is cached and
     * returned, so callers never receive null.
     */
    public User getCurrentUser() {
        if (currentUser == null) {
            List<User> users = getDaoSession().getUserDao().queryBuilder()
                    .where(UserDao.Properties.IsLogin.eq(true)).list();
            if (users.size() > 0) {
                currentUser = users.get(0);
            } else {
                currentUser = new User();
            }
        }
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Queued tasks may still finish, but the pool accepts no new ones after this.
        executorService.shutdown();
    }

    /**
     * When the static instance is unset, falls back to casting the stored application context;
     * both are assigned in onCreate.
     */
    public static OilApplication getInstance() {
        if (oilApplication == null) {
            synchronized (OilApplication.class) {
                oilApplication = (OilApplication) context;
            }
        }
        return oilApplication;
    }

    /**
     * The cache is cleared first, so the next getCurrentUser queries again and, after these
     * updates, finds no logged-in user.
     */
    public void userLogoff() {
        currentUser = null;
        UserDao userDao = getDaoSession().getUserDao();
        List<User> users = userDao.queryBuilder()
                .where(UserDao.Properties.IsLogin.eq(true)).list();
        for (User user : users) {
            user.isLogin = false;
            userDao.update(user);
        }
    }

    /**
     * 设置greenDao
     */
    private void setDatabase() {
        // 创建表
        DaoMaster.OpenHelper mHelper = new DaoMaster.DevOpenHelper(this,
                "oil.db", null);
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored rows do not survive such an upgrade.
        db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        DaoMaster mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}
