/*
 * Opens the main screen, then walks every activity declared in the app's manifest and starts each
 * of the app's own activities with the extras its callers put in. Those extras are built from rows
 * of the seeded server state. Each row is turned into the bean class the screen reads back, by a
 * fastjson round trip, so the extras carry the same Serializable types. Every screen started must
 * still be alive and laid out with a non-zero height. The final count pins how many of the app's
 * own activities the manifest declares, so adding or removing one fails the test until 39 is
 * changed.
 */
package com.garretia.qdg_oil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.DriverTask;
import com.garretia.qdg_oil.bean.OilDriverTask;
import com.garretia.qdg_oil.bean.SafeNotice;
import com.garretia.qdg_oil.msg.Message;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ManifestActivitiesTest extends AppTest {

    @Test
    public void everyActivityOpensWithTheExtrasItsCallersPass() throws Exception {
        openMain();
        State s = server.state;
        // GET_ACTIVITIES fills the activities array from the manifest the test runtime loaded, and
        // each entry's name is fully qualified.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.garretia.qdg_oil", PackageManager.GET_ACTIVITIES).activities;
        int own = 0;
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith("com.garretia.qdg_oil.")) {
                continue; // the grantor stand-in's activity, started only by a request
            }
            // Only the app's own activities are counted and started, and this count is checked
            // against 39 after the loop.
            own++;
            // The part after the last dot is matched below; for example,
            // ".activity.WebViewActivity" yields "WebViewActivity".
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            Intent intent = new Intent();
            // The prefix test covers every CarGuaInfo variant, and all of them get the first
            // trailer row. CarInfoUpdateActivity gets the first car row under the same key.
            if (name.startsWith("CarGuaInfo")) {
                intent.putExtra("car_detail", bean(s.trailers.get(0), CarInfo.class));
            } else if (name.equals("CarInfoUpdateActivity")) {
                intent.putExtra("car_detail", bean(s.cars.get(0), CarInfo.class));
            } else if (name.matches("Driver(Ya)?(Info|Edit)Activity")) {
                intent.putExtra("driver_info", bean(State.find(s.persons, "id", "5"), DriverInfo.class));
            } else if (name.equals("DriverModifyPhoneActivity")) {
                intent.putExtra("oldPhone", "13900000004").putExtra("newPhone", "13900000009").putExtra("idCard", "370202198804044564");
            } else if (name.equals("DriverChooseActivity")) {
                intent.putExtra("type", "2");
            } else if (name.equals("DriverTaskDetailActivity") || name.equals("OilDriverRobDetailActivity")) {
                intent.putExtra("task_detail", bean(s.grabTasks.get(0), DriverTask.class));
            } else if (name.equals("HistoryTaskDetailActivity") || name.equals("CurrentTaskDetailActivity")) {
                intent.putExtra("task_detail", bean(s.bills.get(0), OilDriverTask.class));
            } else if (name.equals("AcceptOrderNoticeActivity")) {
                intent.putExtra("SafeNoticeInfo", bean(s.safeNotices.get(0), SafeNotice.class));
            } else if (name.equals("AnnouncementHomeActivity")) {
                // The announcements list is wrapped under the AnnouncementCol key and passed as a
                // JSON string, not as a bean.
                JSONObject data = new JSONObject();
                data.put("AnnouncementCol", s.announcements);
                intent.putExtra("announcement_exposure", data.toJSONString());
            } else if (name.equals("MessageDetailActivity")) {
                intent.putExtra("message", bean(s.messages.get(0), Message.class));
            } else if (name.equals("ViewBigImageActivity")) {
                intent.putExtra("imgType", 1)
                        .putStringArrayListExtra("imageUri", new ArrayList<String>(Arrays.asList(server.baseUrl() + "/x.png")))
                        .putStringArrayListExtra("imageName", new ArrayList<String>(Arrays.asList("行驶证")));
            } else if (name.equals("WebViewActivity")) {
                intent.putExtra("url", server.baseUrl() + "/notice/1.html");
            } else if (name.equals("VehicleChooseActivity")) {
                // An activity that matches none of these branches starts with an empty intent.
                intent.putExtra("choose_type", "change");
            }
            // Each class is loaded by its manifest name, and asSubclass throws ClassCastException
            // if an entry is not an Activity.
            Activity a = start(Class.forName(info.name).asSubclass(Activity.class), intent);
            // The simple name is the failure message, so a screen that finishes on bad extras, or
            // never lays out, is named in the report.
            assertFalse(name, a.isDestroyed());
            assertTrue(name, a.getWindow().getDecorView().getHeight() > 0);
        }
        assertEquals(39, own);
    }

    /**
     * The row becomes a JSON string and is then parsed into cls, so only keys matching bean
     * properties land on the result.
     */
    private static Serializable bean(JSONObject row, Class<? extends Serializable> cls) {
        return JSON.parseObject(row.toJSONString(), cls);
    }
}
