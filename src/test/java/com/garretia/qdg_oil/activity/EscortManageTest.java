package com.garretia.qdg_oil.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

public class EscortManageTest extends AppTest {

    private DriverYaListActivity openEscorts() {
        MainActivity main = openMain();
        RadioGroup rg = main.findViewById(R.id.rg_main);
        rg.getChildAt(2).performClick();
        settle();
        click(main, R.id.tv_escort_manage);
        return next(DriverYaListActivity.class);
    }

    private void pickDate(Activity a, int id, int y, int m, int d) {
        click(a, id);
        DatePickerDialog dlg = (DatePickerDialog) dialog();
        dlg.getDatePicker().updateDate(y, m - 1, d);
        dlg.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void takePhoto(Activity a, int frameId) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, frameId);
        Intent camera;
        System.out.println("PHOTO toast " + toast() + " " + Environment.getExternalStorageState() + " enabled " + a.findViewById(frameId).isEnabled());
        do {
            camera = shadowOf(a).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), out.getPath());
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
        fos.close();
        int before = server.state.files.size();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        for (long end = System.currentTimeMillis() + 10000; server.state.files.size() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        settle();
    }

    private android.view.View row(DriverYaListActivity list, int i) {
        ListView lv = list.findViewById(R.id.lv_driver_ya);
        return lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void explore2() throws Exception {
        DriverYaListActivity list = openEscorts();
        ListView lv = list.findViewById(R.id.lv_driver_ya);
        lv.performItemClick(row(list, 0), 0, 0);
        settle();
        DriverYaInfoActivity info = next(DriverYaInfoActivity.class);
        System.out.println("INFO " + texts(info.getWindow().getDecorView()));
        click(info, R.id.iv_license);
        com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity v = next(com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity.class);
        System.out.println("BIG " + texts(v.getWindow().getDecorView()));
        click(row(list, 1).findViewById(R.id.et_edit));
        DriverYaEditActivity edit = next(DriverYaEditActivity.class);
        System.out.println("EDIT " + texts(edit.getWindow().getDecorView()));
        type(edit, R.id.et_driver_phone, "13900000016");
        click(edit.rightTextView);
        System.out.println("EDIT toast " + toast() + " dialog " + texts(dialog().getWindow().getDecorView()));
        confirm();
        System.out.println("EDIT toast " + toast() + " fin " + edit.isFinishing() + " " + server.state.persons.get(5));
        edit.findViewById(R.id.fl_idcard_front).performLongClick();
        settle();
        v = next(com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity.class);
        System.out.println("BIG " + texts(v.getWindow().getDecorView()));
        click(row(list, 2).findViewById(R.id.et_delete));
        System.out.println("DEL dialog " + texts(dialog().getWindow().getDecorView()));
        confirm();
        System.out.println("DEL dialog " + texts(dialog().getWindow().getDecorView()));
        confirm();
        System.out.println("LIST " + lv.getAdapter().getCount() + texts(row(list, 0)) + texts(row(list, 1)));
        System.out.println("RELS " + server.state.relations);
    }

    @Test
    public void explore() throws Exception {
        long t1 = System.currentTimeMillis();
        DriverYaListActivity list = openEscorts();
        System.out.println("T open " + (System.currentTimeMillis() - t1));
        click(list.rightTextView);
        DriverYaAddActivity add = next(DriverYaAddActivity.class);
        type(add, R.id.et_driver_name, "吴十");
        type(add, R.id.et_idcard, "370202199508084566");
        long t0 = System.currentTimeMillis();
        click(add, R.id.btn_next);
        System.out.println("T next " + (System.currentTimeMillis() - t0));
        System.out.println("TOAST " + toast());
        type(add, R.id.et_driver_phone, "13900000010");
        pickDate(add, R.id.tv_idcard_validity, 2036, 8, 8);
        type(add, R.id.et_driver_license, "YY2026010");
        pickDate(add, R.id.tv_license_validity, 2034, 8, 8);
        type(add, R.id.et_training_certificate, "AQ2026010");
        System.out.println("DATES " + text(add, R.id.tv_idcard_validity) + " " + text(add, R.id.tv_license_validity));
        takePhoto(add, R.id.fl_idcard_front);
        System.out.println("TOAST " + toast() + " files " + server.state.files.keySet() + " T " + (System.currentTimeMillis() - t0));
        takePhoto(add, R.id.fl_idcard_opposite);
        takePhoto(add, R.id.fl_travel_license);
        takePhoto(add, R.id.fl_training_certificate);
        click(add, R.id.btn_add_driver);
        System.out.println("TOAST " + toast() + " finishing " + add.isFinishing());
        ListView lv = list.findViewById(R.id.lv_driver_ya);
        System.out.println("LIST " + lv.getAdapter().getCount() + " " + lv.getChildCount() + texts(lv));
        waitMs(100);
        System.out.println("LIST " + lv.getAdapter().getCount() + " " + lv.getChildCount() + texts(lv));
        System.out.println(server.state.persons.get(server.state.persons.size() - 1));
    }
}
