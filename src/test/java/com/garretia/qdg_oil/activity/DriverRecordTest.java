package com.garretia.qdg_oil.activity;

import android.os.Environment;
import android.widget.RadioGroup;

import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class DriverRecordTest extends AppTest {

    private DriverEditActivity openDriverRecord() {
        MainActivity main = openMain();
        RadioGroup rg = main.findViewById(R.id.rg_main);
        rg.getChildAt(2).performClick();
        settle();
        click(main, R.id.tv_driver_manage);
        return next(DriverEditActivity.class);
    }

    @Test
    public void explore() throws Exception {
        System.setProperty("javax.net.debug", "ssl:handshake");
        serveOutsideHosts();
        DriverEditActivity edit = openDriverRecord();
        System.out.println("EDIT " + texts(edit.getWindow().getDecorView()));
        click(edit, R.id.tv_download);
        for (long end = System.currentTimeMillis() + 10000; toast() == null && System.currentTimeMillis() < end; ) {
            settle();
        }
        System.out.println("DL toast " + toast());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        System.out.println("PLATFORM " + okhttp3.internal.platform.Platform.get().getClass() + " tmf " + tmf.getProvider() + " " + java.util.Arrays.toString(java.security.Security.getProviders()));
        System.out.println("DL dir " + dir + " " + (dir == null ? null : Arrays.toString(dir.list())));
    }
}
