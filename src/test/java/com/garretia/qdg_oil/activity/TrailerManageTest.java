/*
 * Exercises the trailer-management screens end to end under Robolectric: the list, the add form
 * with its plate keyboard, the detail page and the update form, all backed by the test server
 * whose state each test edits directly. Most tests start with openTrailers, which walks from the
 * main screen to the list. They then compare the rendered rows with ROW1 and ROW2, or read the
 * stored record back through trailer. Network failures are forced by pointing a QDG_URL entry at
 * an unreachable loopback port inside try/finally, and the URL is restored before any later step
 * that must reach the server.
 */
package com.garretia.qdg_oil.activity;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrailerManageTest extends AppTest {
    /** The seeded trailers as their rows show them. */
    private static final String ROW1 = "鲁B1234挂 已通过 载重：32吨 默认：是 编辑 删除 |";
    /**
     * rows() closes each row with '|', so ROW1 + ROW2 matches the whole seeded list in order, and
     * a list with one trailer removed is just the remaining constant.
     */
    private static final String ROW2 = "鲁B5678挂 未审核 载重：30吨 默认：否 编辑 删除 |";

    /** From the start: log in, choose the vehicle, tab 我的, 挂车管理. */
    private CarGuaListActivity openTrailers() {
        // Tab index 2 is the one that carries the trailer-management entry clicked next, and next
        // picks up the list activity that the click started.
        MainActivity main = openMain();
        mainTab(main, 2);
        click(main, R.id.tv_trailer_manage);
        return next(CarGuaListActivity.class);
    }

    private static ListView list(CarGuaListActivity a) {
        // The list is looked up on every call, so helpers always read the view the activity
        // currently shows, even after a reload.
        return a.findViewById(R.id.lv_car_gua);
    }

    private static String rows(CarGuaListActivity a) {
        StringBuilder sb = new StringBuilder();
        // The adapter is read again on every pass, so the result follows whatever the last load
        // put there; an empty adapter yields "", which the reload test relies on.
        for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
            // Newlines between a row's texts become spaces, so one row reads as a single line such
            // as ROW1.
            sb.append(texts(row(list(a), i)).replace('\n', ' ')).append('|');
        }
        return sb.toString();
    }

    private static JSONObject trailer(String carNo) {
        // Searches the server's trailer list by car_no; the delete test expects null once the
        // record is gone.
        return State.find(server.state.trailers, "car_no", carNo);
    }

    /**
     * On the plate keyboard the add screen opens: taps these keys after 鲁, OK, and hands the plate
     * back. With a mistake: OK on a plate without 挂 first, reads the message, deletes one key, taps 挂.
     */
    private static void enterPlate(CarGuaAddActivity add, String keys, String mistake) {
        // Tapping the plate field does not type into it: it starts the keyboard activity for a
        // result, and the isCarHopper extra must be true for the trailer variant.
        click(add, R.id.et_trailer_no);
        ShadowActivity.IntentForResult plate = shadowOf(add).getNextStartedActivityForResult();
        assertTrue(plate.intent.getBooleanExtra("isCarHopper", false));
        // The keyboard is built from the very intent the add screen sent, so its extras arrive
        // unchanged, and setup brings it to the resumed state before any key is tapped.
        ActivityController<InputCodeActivity> c = Robolectric.buildActivity(InputCodeActivity.class, plate.intent).setup();
        InputCodeActivity input = c.get();
        for (int i = 0; i < keys.length(); i++) {
            // Each character is tapped as the key showing that text; tapText returns false when no
            // view shows it, which fails the assertion.
            assertTrue(tapText(input.getWindow().getDecorView(), keys.substring(i, i + 1)));
        }
        // With keys "B99999", OK is first pressed on a plate without 挂, and the refusal message is
        // read. The last 9 is then deleted and 挂 tapped, so the plate handed back is 鲁B9999挂.
        if (mistake != null) {
            click(input, R.id.okButton);
            assertEquals(mistake, toast());
            click(input, R.id.deleteButton);
            assertTrue(tapText(input.getWindow().getDecorView(), "挂"));
        }
        click(input, R.id.okButton);
        // The keyboard's result code and intent are delivered to the add screen as if the system
        // returned them. The keyboard is then torn down, and settle lets the add screen's pending
        // work finish before the caller reads the field.
        shadowOf(add).receiveResult(plate.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        c.pause().stop().destroy();
        settle();
    }

    /** Submits the add form too early and reads the message it stops with. */
    private static void check(Activity a, String message) {
        // Used in sequence in the add test: each call expects the message for the first field
        // still unfilled, and the caller fills that field before the next call.
        click(a, R.id.btn_add_trailer);
        assertEquals(message, toast());
    }

    @Test
    public void myTrailersAreListedAndAPullOrATapOnTheEmptyPageReloadsThem() throws Exception {
        CarGuaListActivity list = openTrailers();
        assertEquals("挂车管理", text(list, R.id.actionBarTitle));
        assertEquals(ROW1 + ROW2, rows(list));

        // The second record is kept before the list is cleared so that it can be put back later.
        JSONObject second = trailer("鲁B5678挂");
        server.state.trailers.clear();
        refresh((SwipeRefreshLayout) list.findViewById(R.id.car_gua_refresh));
        // A pull against an empty server must empty the list and show the empty page with its
        // tap-to-refresh message.
        assertEquals("", rows(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_trailer_empty).getVisibility());
        assertEquals("暂无挂车，可点击刷新", text(list, R.id.tv_list_empty));

        server.state.trailers.add(second);
        // Tapping the empty page reloads, hides that page and shows the one restored trailer.
        click(list, R.id.rl_trailer_empty);
        assertEquals(View.GONE, list.findViewById(R.id.rl_trailer_empty).getVisibility());
        assertEquals(ROW2, rows(list));

        // a pull that brings trailers back hides the empty page
        server.state.trailers.clear();
        // This tap reloads an empty list, so the empty page is visible again before the pull that
        // follows.
        click(list, R.id.rl_trailer_empty);
        server.state.trailers.add(second);
        refresh((SwipeRefreshLayout) list.findViewById(R.id.car_gua_refresh));
        assertEquals(View.GONE, list.findViewById(R.id.rl_trailer_empty).getVisibility());
    }

    @Test
    public void aFailedLoadOffersARetry() {
        String url = QDG_URL.appGetTrailerList;
        // Nothing listens on port 1 of the loopback address, so the first load fails. The real URL
        // is restored in finally, before the retry tap has to reach the server.
        QDG_URL.appGetTrailerList = "http://127.0.0.1:1/car/appDbcCarTrailerList.do";
        // Declared outside the try so that the activity opened there can still be used after the
        // URL is restored.
        CarGuaListActivity list;
        try {
            list = openTrailers();
            assertEquals(View.VISIBLE, list.findViewById(R.id.rl_trailer_failed).getVisibility());
            assertTrue(text(list, R.id.tv_list_failed).endsWith("，可点击重试"));
        } finally {
            QDG_URL.appGetTrailerList = url;
        }
        // Tapping the failure page retries with the restored URL, hides that page and shows both
        // seeded trailers.
        click(list, R.id.rl_trailer_failed);
        assertEquals(View.GONE, list.findViewById(R.id.rl_trailer_failed).getVisibility());
        assertEquals(ROW1 + ROW2, rows(list));
    }

    @Test
    public void aTrailerAddedAppearsInTheList() throws Exception {
        CarGuaListActivity list = openTrailers();
        click(list.rightTextView);
        CarGuaAddActivity add = next(CarGuaAddActivity.class);
        assertEquals("添加挂车", text(add, R.id.actionBarTitle));
        // Moving to the second step with no plate entered is refused with a prompt for the plate
        // number.
        click(add, R.id.btn_next);
        assertEquals("请输入挂车牌号", toast());
        enterPlate(add, "B99999", "请输入正确的挂车牌号码");
        assertEquals("鲁B9999挂", text(add, R.id.et_trailer_no));
        click(add, R.id.btn_next);
        // The second step only shows once a valid plate is accepted, and it repeats the plate
        // read-only.
        assertEquals(View.VISIBLE, add.findViewById(R.id.twoStepLLayout).getVisibility());
        assertEquals("鲁B9999挂", text(add, R.id.tv_trailer_no));

        check(add, "请输入载重吨");
        type(add, R.id.et_trailer_load, "31");
        check(add, "请输入挂车运输证号");
        type(add, R.id.et_certificate_no, "370211109999");
        check(add, "请选择运输证有效期");
        // A validity date in the past is refused with its own message, then replaced with a future
        // date before the next field is checked.
        pickDate(add, R.id.tv_certificate_validity, 2020, 1, 1);
        check(add, "运输证有效期必须大于当前日期");
        pickDate(add, R.id.tv_certificate_validity, 2035, 6, 30);
        check(add, "请选择行驶证有效期");
        pickDate(add, R.id.tv_license_validity, 2020, 1, 1);
        check(add, "行驶证有效期必须大于当前日期");
        pickDate(add, R.id.tv_license_validity, 2034, 12, 31);
        check(add, "请选择罐体检验报告有效期");
        pickDate(add, R.id.tv_tank_validity, 2032, 3, 31);
        // The first radio button marks the new trailer as the default, which is why if_default is
        // stored as "1".
        click(((RadioGroup) add.findViewById(R.id.rg_is_default)).getChildAt(0));
        check(add, "请上传至少一张运输证照片");
        // Both certificate photo slots are filled here, although the message asks for at least
        // one.
        uploadPhoto(add, R.id.fl_certificate);
        uploadPhoto(add, R.id.fl_certificate2);
        check(add, "请上传行驶证照片");
        uploadPhoto(add, R.id.fl_license);
        check(add, "请上传罐体检验报告");
        uploadPhoto(add, R.id.fl_tank);
        click(add, R.id.btn_add_trailer);
        assertEquals("挂车添加成功，请等待审核", toast());
        assertTrue(add.isFinishing());

        // Adding a default trailer clears the default flag of the old default, so ROW1 turns to
        // 默认：否. The new trailer is listed last as unaudited with 31 tonnes.
        assertEquals(ROW1.replace("默认：是", "默认：否") + ROW2 + "鲁B9999挂 未审核 载重：31吨 默认：是 编辑 删除 |", rows(list));
        JSONObject t = trailer("鲁B9999挂");
        // Dates go to the server zero-padded, so a picked month of 6 is stored as 06.
        assertEquals("370211109999 2035-06-30 2034-12-31 2032-03-31 1", t.getString("certificate_no") + " "
                + t.getString("certificate_date") + " " + t.getString("license_date") + " " + t.getString("check_date")
                + " " + t.getString("if_default"));
        // Each photo kind is uploaded under its own folder of the server's upload path.
        assertTrue(t.getString("certificate_photo_url").contains("/upload/files/ysz/"));
        assertTrue(t.getString("certificate_photo_url_back").contains("/upload/files/ysz/"));
        assertTrue(t.getString("license_photo_url").contains("/upload/files/czzg/"));
        assertTrue(t.getString("check_photo_url").contains("/upload/files/jcbg/"));
    }

    @Test
    public void aPlateAlreadyKnownEndsTheAddWithAWarning() throws Exception {
        CarGuaListActivity list = openTrailers();
        click(list.rightTextView);
        CarGuaAddActivity add = next(CarGuaAddActivity.class);
        // The keys already end in 挂, so no mistake path is taken and the plate matches the seeded
        // first trailer.
        enterPlate(add, "B1234挂", null);
        click(add, R.id.btn_next);
        // The server's duplicate check runs on the first step: an alert appears and the second
        // step stays hidden.
        assertEquals("该挂车已存在", alertTitle());
        assertEquals(View.GONE, add.findViewById(R.id.twoStepLLayout).getVisibility());
        confirm();
        // Confirming the alert closes the add screen without creating anything, so the list is
        // unchanged.
        assertTrue(add.isFinishing());
        assertEquals(ROW1 + ROW2, rows(list));
    }

    @Test
    public void aTrailersDetailsShowItAndItsPhotosOpenAsAGallery() {
        CarGuaListActivity list = openTrailers();
        // Picking a row, rather than tapping its edit or delete buttons, opens the detail page.
        pick(list(list), 0);
        CarGuaInfoDetailActivity detail = next(CarGuaInfoDetailActivity.class);
        assertEquals("挂车详情", text(detail, R.id.actionBarTitle));
        // All detail fields are joined with spaces and compared at once; the last value is the
        // blacklist flag, which is "no" for this seeded trailer.
        assertEquals("鲁B1234挂 32 370211101234 2034-05-31 2033-05-31 2031-05-31 是 已通过 否",
                text(detail, R.id.tv_car_no) + " " + text(detail, R.id.tv_trailer_load) + " "
                + text(detail, R.id.tv_certificate_no) + " " + text(detail, R.id.tv_certificate_validate) + " "
                + text(detail, R.id.tv_license_validity) + " " + text(detail, R.id.tv_tank_validity) + " "
                + text(detail, R.id.tv_is_default) + " " + text(detail, R.id.tv_review_status) + " "
                + text(detail, R.id.tv_is_black));
        // The review-reason row stays hidden for an approved trailer.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_review_reason).getVisibility());

        // The tank-report photo is the fourth image, so the gallery opens on it with the title
        // ending in 4/4.
        click(detail, R.id.iv_tank);
        ViewBigImageActivity photo = next(ViewBigImageActivity.class);
        assertEquals("罐体检验报告  4/4", text(photo, R.id.tv_image_title));
        JSONObject t = trailer("鲁B1234挂");
        // The expected gallery list holds a null third entry, and it still counts toward the four
        // the title shows.
        assertEquals(Arrays.asList(t.getString("license_photo_url"), t.getString("certificate_photo_url"), null,
                t.getString("check_photo_url")), photo.getIntent().getStringArrayListExtra("imageUri"));
    }

    @Test
    public void aTrailerEditedShowsItsChangeInTheListAndTheDetails() throws Exception {
        CarGuaListActivity list = openTrailers();
        // The edit button inside the first row opens the update form, prefilled from that trailer.
        click(row(list(list), 0).findViewById(R.id.tv_edit));
        CarGuaInfoUpdateActivity edit = next(CarGuaInfoUpdateActivity.class);
        assertEquals("挂车更新", text(edit, R.id.actionBarTitle));
        assertEquals("保存", edit.rightTextView.getText().toString());
        assertEquals("鲁B1234挂", text(edit, R.id.et_trailer_no));
        assertEquals("32", text(edit, R.id.et_trailer_load));

        // Saving with the load cleared is refused with the load prompt before any confirmation
        // dialog.
        type(edit, R.id.et_trailer_load, "");
        click(edit.rightTextView);
        assertEquals("请输入载重吨", toast());
        type(edit, R.id.et_trailer_load, "33");
        // A long press on the tank slot opens that one photo alone, so the title reads 1/1.
        edit.findViewById(R.id.fl_tank).performLongClick();
        assertEquals("罐体检验报告  1/1", text(next(ViewBigImageActivity.class), R.id.tv_image_title));
        uploadPhoto(edit, R.id.fl_license);
        // Saving an approved trailer first asks for confirmation, because the change sends it back
        // to review.
        click(edit.rightTextView);
        assertEquals("修改后需要重新审核，确认修改吗？", alertTitle());
        confirm();
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());

        // The row turns unaudited and shows 33 tonnes. The replace of "32" only touches the load,
        // since the plate in ROW1 contains no "32".
        assertEquals(ROW1.replace("已通过", "未审核").replace("32", "33") + ROW2, rows(list));
        JSONObject t = trailer("鲁B1234挂");
        assertEquals("33", t.getString("car_load"));
        assertEquals("0", t.getString("if_audit"));
        assertTrue(t.getString("license_photo_url").contains("/upload/files/czzg/"));
        // The licence URL is a fresh upload, not the seeded file name.
        assertFalse(t.getString("license_photo_url").endsWith("st1c.png"));
        pick(list(list), 0);
        CarGuaInfoDetailActivity detail = next(CarGuaInfoDetailActivity.class);
        assertEquals("33", text(detail, R.id.tv_trailer_load));
        assertEquals("未审核", text(detail, R.id.tv_review_status));
    }

    @Test
    public void aDeletedTrailerLeavesTheList() {
        CarGuaListActivity list = openTrailers();
        click(row(list(list), 1).findViewById(R.id.tv_delete));
        // The confirmation names the plate of the second row.
        assertEquals("请确认是否要删除挂车【鲁B5678挂】？", alertTitle());
        confirm();
        // Success is reported in a second alert, which must be confirmed too.
        assertEquals("删除成功", alertTitle());
        confirm();
        assertEquals(ROW1, rows(list));
        assertNull(trailer("鲁B5678挂"));
    }

    @Test
    public void anUnauditedTrailerIsSavedWithoutAskingUnlessItsPlateIsTaken() {
        CarGuaListActivity list = openTrailers();
        // The second trailer is unaudited, so its save runs without the re-review confirmation.
        click(row(list(list), 1).findViewById(R.id.tv_edit));
        CarGuaInfoUpdateActivity edit = next(CarGuaInfoUpdateActivity.class);
        type(edit, R.id.et_trailer_no, "");
        click(edit.rightTextView);
        assertEquals("车牌号不能为空", toast());
        // The plate of the other trailer is refused as a duplicate, and the form stays open.
        type(edit, R.id.et_trailer_no, "鲁B1234挂");
        click(edit.rightTextView);
        assertEquals("该挂车已存在", toast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_trailer_no, "鲁B5679挂");
        click(edit.rightTextView);
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        // Only the plate changes, so only its digits differ in the second row.
        assertEquals(ROW1 + ROW2.replace("5678", "5679"), rows(list));
    }

    @Test
    public void aPhotoWhoseUploadFailedMustBeTakenAgain() throws Exception {
        CarGuaListActivity list = openTrailers();
        click(row(list(list), 1).findViewById(R.id.tv_edit));
        CarGuaInfoUpdateActivity edit = next(CarGuaInfoUpdateActivity.class);
        String url = QDG_URL.uploadImg;
        // Only the photo capture runs with the unreachable upload URL, so the failure toast comes
        // from this upload alone.
        QDG_URL.uploadImg = "http://127.0.0.1:1/upload/upload.do";
        try {
            photoFromCamera(edit, R.id.fl_license);
        } finally {
            QDG_URL.uploadImg = url;
        }
        assertEquals("上传失败！", toast());
        // Saving is blocked until the failed licence photo is taken again, and the form stays
        // open.
        click(edit.rightTextView);
        assertEquals("请重新上传行驶证照片", toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aRejectedOrBlacklistedTrailerShowsWhyInItsDetails() {
        // Trailer 2 is marked rejected with a note and locked before the list opens, so the first
        // load already carries these values.
        State.find(server.state.trailers, "id", "2").putAll(new JSONObject()
                .fluentPut("if_audit", "2").fluentPut("note", "运输证照片不清晰").fluentPut("if_lock", "1"));
        CarGuaListActivity list = openTrailers();
        pick(list(list), 1);
        CarGuaInfoDetailActivity detail = next(CarGuaInfoDetailActivity.class);
        assertEquals("未通过", text(detail, R.id.tv_review_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_review_reason).getVisibility());
        assertEquals("运输证照片不清晰", text(detail, R.id.tv_reason));
        assertEquals("是", text(detail, R.id.tv_is_black));
    }

    @Test
    public void aTrailerOnAnUnfinishedTaskIsNotDeleted() {
        // Bill 1 is marked as taken with trailer 2, which makes the server refuse its deletion.
        bill("1").putAll(new JSONObject()
                .fluentPut("if_print", "1").fluentPut("trailer_id", "2"));
        CarGuaListActivity list = openTrailers();
        click(row(list(list), 1).findViewById(R.id.tv_delete));
        // The first confirm answers the delete prompt; the second closes the refusal, after which
        // both rows and both server records remain.
        confirm();
        assertEquals("该挂车有进行中的任务，不能删除", alertTitle());
        confirm();
        assertEquals(ROW1 + ROW2, rows(list));
        assertEquals(2, server.state.trailers.size());
    }
}
