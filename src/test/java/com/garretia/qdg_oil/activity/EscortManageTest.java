/*
 * Exercises the logged-in account's escort list and its add, details, edit and delete screens
 * through the UI. It checks the rows on screen against persons and relations in server.state. An
 * escort is a relation with account_id 1 and relation_type 1 that points at a person through
 * driver_id. escortRelations filters afresh on each call, so its counts follow whatever the app
 * changed on the server. rows turns each list row into one comparable string, and addStepOne fills
 * the first adding step and returns the add screen however that step ends. Tests change
 * server.state or post EventBusDriver events and then call settle, so the list reloads before the
 * next check.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.bean.EventBusDriver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.State.filter;
import static backend.State.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The escorts of the logged-in account: list, add, details, edit, delete (J22-J26). */
public class EscortManageTest extends AppTest {
    /** A valid ID number that no seeded person has. */
    private static final String NEW_ID = "370202199508084566";

    /** From the start to the "我的" tab's escort management. */
    private DriverYaListActivity openEscorts() {
        MainActivity main = openMain();
        mainTab(main, 2);
        click(main, R.id.tv_escort_manage);
        return next(DriverYaListActivity.class);
    }

    /** Every row of the list as "name phone status [默认]", whether scrolled into view or not. */
    private static List<String> rows(DriverYaListActivity list) {
        List<String> rows = new ArrayList<String>();
        // texts joins a row's texts with newlines; the edit/delete labels are cut out first, then
        // the remaining newlines become spaces, so "默认" trails only the default escort's row.
        for (int i = 0; i < list.mListView.getAdapter().getCount(); i++) {
            rows.add(texts(row(list.mListView, i)).replace("\n编辑\n删除\n", "").replace('\n', ' '));
        }
        return rows;
    }

    /** Step 1 of adding with the given name and ID number. */
    private DriverYaAddActivity addStepOne(DriverYaListActivity list, String name, String id) {
        click(list.rightTextView);
        DriverYaAddActivity add = next(DriverYaAddActivity.class);
        type(add, R.id.et_driver_name, name);
        type(add, R.id.et_idcard, id);
        click(add, R.id.btn_next);
        return add;
    }

    private static JSONObject person(String id) {
        return find(server.state.persons, "id", id);
    }

    private static List<JSONObject> escortRelations() {
        // The inner filter keeps the account's relations, the outer one keeps only the escort
        // type, giving three seeded entries.
        return filter(filter(server.state.relations, "account_id", "1"), "relation_type", "1");
    }

    @Test
    public void myEscortsAreListedWithTheirAuditStatusAndDefault() {
        DriverYaListActivity list = openEscorts();

        // Status follows the person's if_audit: a new escort (if_audit 0) shows 未审核, and below,
        // setting it to 2 shows 审核未通过.
        assertEquals(Arrays.asList("钱七 13900000005 审核通过 默认", "孙八 13900000006 审核通过", "周九 13900000007 未审核"),
                rows(list));
        assertEquals(3, escortRelations().size());

        // an escort change elsewhere (EventBusDriver(false)) reloads; a driver change does not
        person("7").put("if_audit", "2");
        // EventBusDriver(true) is ignored by this list, so the third row keeps its old status
        // until the false event below reloads it.
        EventBus.getDefault().post(new EventBusDriver(true));
        settle();
        assertEquals("周九 13900000007 未审核", rows(list).get(2));
        EventBus.getDefault().post(new EventBusDriver(false));
        settle();
        assertEquals("周九 13900000007 审核未通过", rows(list).get(2));

        List<JSONObject> escorts = escortRelations();
        // The removed relations are kept in escorts so that one can be put back later to test the
        // retry.
        server.state.relations.removeAll(escorts);
        EventBus.getDefault().post(new EventBusDriver(false));
        settle();
        assertEquals(0, rows(list).size());
        assertEquals("暂无押运员，可点击刷新", text(list, R.id.tv_list_empty));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_escort_empty).getVisibility());

        // tapping the empty panel loads again
        server.state.relations.add(escorts.get(1));
        click(list, R.id.rl_escort_empty);
        assertEquals(Arrays.asList("孙八 13900000006 审核通过"), rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.rl_escort_empty).getVisibility());

        // a row the app cannot read (its id is no number) fails the load: the retry panel shows
        person("6").put("driver_id", "孙八");
        EventBus.getDefault().post(new EventBusDriver(false));
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_escort_failed).getVisibility());
        assertEquals("返回数据异常,请检查网络是否畅通，可点击重试", text(list, R.id.tv_list_failed));
    }

    @Test
    public void anEscortAddedAppearsInTheList() throws Exception {
        DriverYaListActivity list = openEscorts();
        // This ID differs from NEW_ID only in its last character, and that alone fails the format
        // check, so step two stays hidden.
        DriverYaAddActivity add = addStepOne(list, "吴十", "370202199508084567");
        assertEquals("身份证号格式不正确", toast());

        type(add, R.id.et_idcard, NEW_ID);
        click(add, R.id.btn_next);
        // Step two shows the name and ID from step one as fixed texts; they are no longer editable
        // fields.
        assertEquals(View.VISIBLE, add.findViewById(R.id.twoStepLayout).getVisibility());
        assertEquals("吴十", text(add, R.id.tv_driver_name));
        assertEquals(NEW_ID, text(add, R.id.tv_driver_idcard));
        // The spaces are dropped before sending; the server stores the eleven digits.
        type(add, R.id.et_driver_phone, "139 0000 0010");
        // pickDate takes the month as shown, not zero-based: month 8 is stored with month 08.
        pickDate(add, R.id.tv_idcard_validity, 2036, 8, 8);
        type(add, R.id.et_driver_license, "YY2026010");
        pickDate(add, R.id.tv_license_validity, 2034, 8, 8);
        type(add, R.id.et_training_certificate, "AQ2026010");
        photoFromCamera(add, R.id.fl_idcard_front);
        photoFromCamera(add, R.id.fl_idcard_opposite);
        photoFromCamera(add, R.id.fl_travel_license);
        photoFromCamera(add, R.id.fl_training_certificate);
        click(add, R.id.btn_add_driver);

        assertEquals("添加成功，请等待审核", toast());
        assertTrue(add.isFinishing());
        // After the add screen closes, the list reloads and the new escort is appended as the
        // fourth row, unaudited.
        assertEquals("吴十 13900000010 未审核", rows(list).get(3));
        JSONObject p = find(server.state.persons, "personid", NEW_ID);
        assertEquals(Arrays.asList("吴十", "13900000010", "2036-08-08", "YY2026010", "2034-08-08", "AQ2026010", "0"),
                Arrays.asList(p.getString("driver"), p.getString("phone"), p.getString("first_time"),
                        p.getString("certificate_no"), p.getString("valid_time"), p.getString("safe_train_no"),
                        p.getString("if_audit")));
        // A newly added escort is not made the default: its relation has if_default 0.
        assertEquals("0", find(escortRelations(), "driver_id", p.getString("id")).getString("if_default"));
        // Each of the four photo URLs must point, from /upload/ on, at a file the upload put into
        // server.state.files.
        for (String photo : new String[]{"personid_photo_url", "personid_back_url", "certificate_photo_url", "safe_train_photo_url"}) {
            String url = p.getString(photo);
            assertTrue(photo, server.state.files.containsKey(url.substring(url.indexOf("/upload/"))));
        }
    }

    @Test
    public void addingChecksEachStepBeforeSending() throws Exception {
        DriverYaListActivity list = openEscorts();
        // The person count is taken now so the test can show that no rejected attempt below
        // created a server record.
        int persons = server.state.persons.size();

        // Checks run in a fixed order and stop at the first failure: name, ID, phone presence,
        // phone format, ID validity presence, validity after today, then front and back ID photos.
        DriverYaAddActivity add = addStepOne(list, "", NEW_ID);
        assertEquals("请输入押运员姓名", toast());
        type(add, R.id.et_driver_name, "吴十");
        type(add, R.id.et_idcard, "");
        click(add, R.id.btn_next);
        assertEquals("请输入身份证号", toast());

        type(add, R.id.et_idcard, NEW_ID);
        click(add, R.id.btn_next);
        click(add, R.id.btn_add_driver);
        assertEquals("请输入押运员电话", toast());
        type(add, R.id.et_driver_phone, "1390000001");
        click(add, R.id.btn_add_driver);
        assertEquals("手机号格式不正确", toast());
        type(add, R.id.et_driver_phone, "13900000010");
        click(add, R.id.btn_add_driver);
        assertEquals("请选择身份证有效期", toast());
        pickDate(add, R.id.tv_idcard_validity, 2020, 1, 1);
        click(add, R.id.btn_add_driver);
        assertEquals("身份证有效期必须大于当前日期", toast());
        pickDate(add, R.id.tv_idcard_validity, 2036, 8, 8);
        type(add, R.id.et_driver_license, "YY2026010");
        pickDate(add, R.id.tv_license_validity, 2034, 8, 8);
        type(add, R.id.et_training_certificate, "AQ2026010");
        click(add, R.id.btn_add_driver);
        assertEquals("请上传身份证正面照", toast());
        photoFromCamera(add, R.id.fl_idcard_front);
        click(add, R.id.btn_add_driver);
        assertEquals("请上传身份证反面照", toast());
        assertEquals(persons, server.state.persons.size());

        // an escort already on the list: the warning closes the screen
        DriverYaAddActivity again = addStepOne(list, "钱七", "370202198905055676");
        assertEquals("该押运员已存在", alertTitle());
        confirm();
        assertTrue(again.isFinishing());
        assertEquals(3, escortRelations().size());
    }

    @Test
    public void anEscortsDetailsShowItsRecordAndPhotos() {
        DriverYaListActivity list = openEscorts();
        // Picking the row itself opens the read-only details; the edit control inside the row
        // opens the edit screen instead.
        pick(list.mListView, 0);
        DriverYaInfoActivity info = next(DriverYaInfoActivity.class);

        assertEquals(Arrays.asList("已通过", "否", "钱七", "13900000005", "370202198905055676", "2035-05-05", "YY2026005",
                        "2033-05-05", "AQ2026005", "2027-04-30"),
                Arrays.asList(text(info, R.id.tv_review_status), text(info, R.id.tv_is_black), text(info, R.id.tv_name),
                        text(info, R.id.tv_phone), text(info, R.id.tv_idcard), text(info, R.id.tv_idcard_validity),
                        text(info, R.id.tv_license_no), text(info, R.id.tv_license_validity), text(info, R.id.tv_training_no),
                        text(info, R.id.tv_training_validity)));

        // J29: a photo opens the gallery of the four at its place
        click(info, R.id.iv_license);
        Intent gallery = startedIntent(ViewBigImageActivity.class.getName());
        JSONObject p = person("5");
        assertEquals(Arrays.asList(p.getString("personid_photo_url"), p.getString("personid_back_url"),
                p.getString("certificate_photo_url"), p.getString("safe_train_photo_url")),
                gallery.getStringArrayListExtra("imageUri"));
        ViewBigImageActivity big = start(ViewBigImageActivity.class, gallery);
        assertEquals("资格证照片  3/4", text(big, R.id.tv_image_title));
    }

    @Test
    public void anEditedEscortIsSavedForReview() throws Exception {
        DriverYaListActivity list = openEscorts();
        // The second row is an audited escort, so saving it asks for confirmation; the unaudited
        // third row in the next test saves without asking.
        click(row(list.mListView, 1).findViewById(R.id.et_edit));
        DriverYaEditActivity edit = next(DriverYaEditActivity.class);
        assertEquals("孙八", text(edit, R.id.et_driver_name));
        assertEquals("37020219900606678X", text(edit, R.id.et_idcard));

        // Emptying the name stops the save with a toast before anything is sent.
        type(edit, R.id.et_driver_name, "");
        click(edit.rightTextView);
        assertEquals("请输入押运员姓名", toast());

        type(edit, R.id.et_driver_name, "孙八");
        type(edit, R.id.et_driver_phone, "13900000016");
        type(edit, R.id.et_driver_license, "YY2026016");
        photoFromCamera(edit, R.id.fl_idcard_front);
        click(edit.rightTextView);
        assertEquals("修改后需要重新审核，确认修改吗？", alertTitle());
        confirm();

        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals("孙八 13900000016 未审核", rows(list).get(1));
        JSONObject p = person("6");
        assertEquals(Arrays.asList("13900000016", "YY2026016", "0"),
                Arrays.asList(p.getString("phone"), p.getString("certificate_no"), p.getString("if_audit")));
        String front = p.getString("personid_photo_url");
        // Identity-card photos are stored under /upload/files/sfz/, so the new front image's path
        // is cut from that point to look it up.
        assertTrue(front, server.state.files.containsKey(front.substring(front.indexOf("/upload/files/sfz/"))));
    }

    @Test
    public void anUnauditedEscortSavesWithoutAskingAndARefusalKeepsTheScreen() {
        DriverYaListActivity list = openEscorts();
        click(row(list.mListView, 2).findViewById(R.id.et_edit));
        DriverYaEditActivity edit = next(DriverYaEditActivity.class);

        // 钱七's ID number: the server refuses, the screen stays
        type(edit, R.id.et_idcard, "370202198905055676");
        click(edit.rightTextView);
        // The server's refusal is shown as a toast and the screen stays open, so the user can
        // correct the ID number and save again.
        assertEquals("该身份证号已被其他人员使用", toast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.et_idcard, "370202199107077891");
        type(edit, R.id.et_training_certificate, "AQ2026017");
        // btn_save and rightTextView both save; this one is reached after the refusal above with a
        // different, unused ID.
        click(edit, R.id.btn_save);
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals("AQ2026017", person("7").getString("safe_train_no"));
    }

    @Test
    public void aDeletedEscortIsGoneFromTheList() {
        DriverYaListActivity list = openEscorts();
        // Deletion takes two alerts: a confirmation, then a success message; the list reloads
        // after the second one.
        click(row(list.mListView, 2).findViewById(R.id.et_delete));
        assertEquals("请确认是否要删除该押运员？", alertTitle());
        confirm();
        assertEquals("删除成功", alertTitle());
        confirm();

        assertEquals(Arrays.asList("钱七 13900000005 审核通过 默认", "孙八 13900000006 审核通过"), rows(list));
        // Only the relation is checked; the test does not say whether the person record itself is
        // kept.
        assertNull(find(escortRelations(), "driver_id", "7"));
    }

    @Test
    public void anEscortOnATaskIsNotDeleted() {
        // Marking this bill as printed with escort 7 puts that escort on a running task, which is
        // what blocks the delete below.
        JSONObject bill = bill("1");
        bill.put("if_print", "1");
        bill.put("escort_id", "7");
        DriverYaListActivity list = openEscorts();
        click(row(list.mListView, 2).findViewById(R.id.et_delete));
        confirm();

        assertEquals("该人员有进行中的任务，不能删除", alertTitle());
        confirm();
        // The refusal leaves both the list rows and the server relations at three.
        assertEquals(3, rows(list).size());
        assertEquals(3, escortRelations().size());
    }
}
