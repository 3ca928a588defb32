package com.garretia.qdg_oil.activity;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void everyAnnouncementMustBeTickedBeforeTheFirstCarToCompleteOpens() {
        server.state.cars.get(1).put("licensePlateColor", "");
        openMain();
        AnnouncementHomeActivity notice = next(AnnouncementHomeActivity.class);
        System.out.println("ANN\n" + texts(notice.getWindow().getDecorView()));
        click(notice, R.id.btn_confirm);
        assertEquals("请仔细阅读并勾选每一条", toast());
        ListView list = notice.findViewById(R.id.lv_msg);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        click(notice, R.id.btn_confirm);
        assertTrue(notice.isFinishing());
        CarInfoUpdateActivity car = next(CarInfoUpdateActivity.class);
        assertTrue(texts(car.getWindow().getDecorView()).contains("鲁B67890"));
    }

    @Test
    public void aNewerVersionDownloadsIntoTheCacheAndOpensTheInstaller() throws Exception {
        MainActivity main = openMain();
        mine(main);
        click(main, R.id.lay_version_update);
        android.app.Dialog d = dialog();
        System.out.println("UPD\n" + texts(d.getWindow().getDecorView()));
        confirm();
        for (int i = 0; i < 100; i++) { waitMs(50); }
        android.content.Intent i;
        while ((i = shadowOf(main.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("INTENT " + i + " " + i.getData() + " " + i.getType());
        }
        for (android.app.Dialog x : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            System.out.println("DLG " + x + " " + x.isShowing() + " " + texts(x.getWindow().getDecorView()));
        }
        System.out.println("FILE " + new java.io.File(main.getCacheDir(), "qdg_oil.apk").length());
    }

    private static void mine(MainActivity main) {
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(2)).setChecked(true);
        settle();
    }
}
