/*
 * Registers drivers through the two-step sign-up screen opened from login. Step one takes a name
 * and ID number, and the server decides whether that ID is new, already registered, or unfinished
 * with data to prefill. Step two takes phone, password, three validity dates, a certificate number
 * and five photos, and its checks fire in a fixed order before anything is stored. When a known ID
 * is bound to a different phone, registration detours through the phone-change screen with an SMS
 * code, then succeeds on a second submit. Each successful path ends by logging in with the new
 * credentials.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;

import org.junit.Test;

import static backend.State.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DriverAddActivityTest extends AppTest {
    /**
     * No seeded person has this ID, so step one treats it as new; the third test asserts it is
     * still absent after a failed submit.
     */
    private static final String NEW_ID = "370202199309091237";

    private DriverAddActivity openRegister() {
        click(openLogin(), R.id.login_tv_register);
        return next(DriverAddActivity.class);
    }

    /**
     * Fills every step-two field except the photos. pickDate takes months as written: month 5 is
     * stored as "05".
     */
    private static void fillStepTwo(DriverAddActivity add, String phone, String password) {
        type(add, R.id.et_driver_phone, phone);
        type(add, R.id.et_driver_password, password);
        pickDate(add, R.id.tv_idcard_validity, 2036, 5, 1);
        type(add, R.id.et_driver_license, "YY2026009");
        pickDate(add, R.id.tv_license_validity, 2034, 6, 30);
        pickDate(add, R.id.tv_drive_validity, 2035, 3, 31);
        type(add, R.id.et_training_certificate, "AQ2026009");
    }

    @Test
    public void aNewDriverRegistersWithFivePhotosAndThenLogsIn() throws Exception {
        DriverAddActivity add = openRegister();
        // The captured request URLs are checked at the end for the register call, and for the
        // absence of the plain password.
        java.util.List<String> sent = sentUrls();
        // With every field empty, the name is the first thing reported missing.
        click(add, R.id.btn_next);
        assertEquals("请输入司机姓名", toast());
        type(add, R.id.et_driver_name, "吴十");
        type(add, R.id.et_idcard, NEW_ID);
        click(add, R.id.btn_next);
        // A valid step one reveals step two and echoes the name and ID read-only.
        assertEquals(View.VISIBLE, add.findViewById(R.id.twoStepLayout).getVisibility());
        assertEquals("吴十", text(add, R.id.tv_driver_name));
        assertEquals(NEW_ID, text(add, R.id.tv_driver_idcard));

        fillStepTwo(add, "13900000009", "Wu123456");
        // Each of the five photo slots gets an upload. The stored URLs show each photo kind filed
        // under its own folder.
        for (int slot : new int[]{R.id.fl_drive_license, R.id.fl_idcard_front, R.id.fl_idcard_opposite,
                R.id.fl_travel_license, R.id.fl_training_certificate}) {
            uploadPhoto(add, slot);
        }
        click(add, R.id.btn_add_driver);
        assertEquals("注册成功，请等待审核", toast());
        assertTrue(add.isFinishing());
        assertTrue(sent.toString().contains("/app/regedit.do") && !sent.toString().contains("Wu123456"));

        JSONObject person = find(server.state.persons, "personid", NEW_ID);
        assertEquals("吴十", person.getString("driver"));
        assertEquals("13900000009", person.getString("phone"));
        // The three pickers map to different stored fields: ID validity to first_time, license
        // validity to valid_time, and driving validity to driver_license_date.
        assertEquals("2036-05-01", person.getString("first_time"));
        assertEquals("2034-06-30", person.getString("valid_time"));
        assertEquals("2035-03-31", person.getString("driver_license_date"));
        assertTrue(person.getString("personid_photo_url").contains("/upload/files/sfz/"));
        assertTrue(person.getString("safe_train_photo_url").contains("/upload/files/st/"));
        assertTrue(person.getString("driver_license_photo_url").contains("/upload/files/jsz/"));

        login(start(LoginActivity.class, new Intent()), "13900000009", "Wu123456");
    }

    @Test
    public void theFirstStepChecksTheIdAndTurnsAwayARegisteredOne() {
        DriverAddActivity add = openRegister();
        type(add, R.id.et_driver_name, "张三");
        click(add, R.id.btn_next);
        assertEquals("请输入身份证号", toast());
        // The two ID numbers differ only in the final check character. The first fails the format
        // check; the second is valid, already registered, and answered with an alert that keeps
        // step two hidden and closes the screen once confirmed.
        type(add, R.id.et_idcard, "370202199001011238");
        click(add, R.id.btn_next);
        assertEquals("身份证号格式不正确", toast());
        type(add, R.id.et_idcard, "370202199001011237");
        click(add, R.id.btn_next);
        assertEquals("该身份证号已注册，请直接登录", alertTitle());
        assertEquals(View.GONE, add.findViewById(R.id.twoStepLayout).getVisibility());
        confirm();
        assertTrue(add.isFinishing());

        // an unfinished person's ID typed with a lowercase x finds that person, whose data is shown again
        add = openRegister();
        type(add, R.id.et_driver_name, "孙八");
        // A lowercase x as the check character still matches the unfinished record. Step two then
        // opens prefilled with that record's phone, license number and ID validity.
        type(add, R.id.et_idcard, "37020219900606678x");
        click(add, R.id.btn_next);
        assertEquals(View.VISIBLE, add.findViewById(R.id.twoStepLayout).getVisibility());
        assertEquals("13900000006", text(add, R.id.et_driver_phone));
        assertEquals("YY2026006", text(add, R.id.et_driver_license));
        assertEquals("2035-06-06", text(add, R.id.tv_idcard_validity));
    }

    @Test
    public void theSecondStepChecksPasswordDatesAndPhotosInOrder() {
        DriverAddActivity add = openRegister();
        type(add, R.id.et_driver_name, "吴十");
        type(add, R.id.et_idcard, NEW_ID);
        click(add, R.id.btn_next);
        type(add, R.id.et_driver_phone, "13900000009");
        // The password is checked first for spaces, then against the letters-and-digits rule.
        // After that comes the ID validity, missing and then in the past, and finally the photos.
        type(add, R.id.et_driver_password, "Abc 12345");
        click(add, R.id.btn_add_driver);
        assertEquals("密码不能包含空格", toast());
        type(add, R.id.et_driver_password, "abcdefgh");
        click(add, R.id.btn_add_driver);
        assertEquals("密码必须是8-20个大小写英文字母、数字或符号，不能是纯数字或纯字母", toast());
        type(add, R.id.et_driver_password, "Wu123456");
        click(add, R.id.btn_add_driver);
        assertEquals("请选择身份证有效期", toast());
        pickDate(add, R.id.tv_idcard_validity, 2020, 1, 1);
        click(add, R.id.btn_add_driver);
        assertEquals("身份证有效期必须大于当前日期", toast());
        // With every field now valid but no photos uploaded, the first missing photo is reported,
        // and no person has been created.
        fillStepTwo(add, "13900000009", "Wu123456");
        click(add, R.id.btn_add_driver);
        assertEquals("请上传身份证正面照", toast());
        assertEquals(null, find(server.state.persons, "personid", NEW_ID));
    }

    @Test
    public void anIdBoundToAnotherPhoneMovesToTheNewPhoneWithAnSmsCodeAndThenRegisters() {
        DriverAddActivity add = openRegister();
        type(add, R.id.et_driver_name, "王五");
        type(add, R.id.et_idcard, "370202198804044564");
        click(add, R.id.btn_next);
        // A known ID prefills the phone it is bound to. Submitting with a different phone raises
        // an alert that shows the old phone masked.
        assertEquals("13900000004", text(add, R.id.et_driver_phone));
        type(add, R.id.et_driver_phone, "13900000009");
        type(add, R.id.et_driver_password, "Wang1234");
        click(add, R.id.btn_add_driver);
        assertTrue(alertTitle().contains("139****0004"));
        confirm();

        // Confirming opens the phone-change screen with the new phone filled in and locked.
        DriverModifyPhoneActivity modify = next(DriverModifyPhoneActivity.class);
        assertTrue(text(modify, R.id.tv_hint).contains("139****0004"));
        assertEquals("13900000009", text(modify, R.id.et_driver_phone));
        assertFalse(modify.findViewById(R.id.et_driver_phone).isEnabled());
        click(modify, R.id.tv_obtain_verification);
        assertEquals("验证码已发送", toast());
        // The code field's tag holds the same code the server recorded for the new phone.
        assertEquals(server.state.smsCodes.get("13900000009").getString("code"), modify.findViewById(R.id.validateCodeTxt).getTag());
        assertTrue(text(modify, R.id.tv_obtain_verification).endsWith("秒后获取"));
        assertFalse(modify.findViewById(R.id.tv_obtain_verification).isEnabled());
        // The resend button counts down for 60 seconds. Once that time passes, it shows its
        // original text again and is enabled.
        waitMs(60000);
        assertEquals("获取验证码", text(modify, R.id.tv_obtain_verification));
        assertTrue(modify.findViewById(R.id.tv_obtain_verification).isEnabled());
        // the SMS code sent to the new phone is asked for before the change
        String code = server.state.smsCodes.get("13900000009").getString("code");
        click(modify, R.id.btn_confirm);
        assertEquals("短信验证码不能为空", toast());
        // A wrong code is rejected, and the server's phone for person 4 is unchanged.
        type(modify, R.id.validateCodeTxt, code + "0");
        click(modify, R.id.btn_confirm);
        assertEquals("验证码输入不正确,请重新填写", toast());
        assertEquals("13900000004", find(server.state.persons, "id", "4").getString("phone"));
        type(modify, R.id.validateCodeTxt, code);
        // the old phone no longer matches the ID number: the server's message, no login screen
        find(server.state.persons, "id", "4").put("phone", "13900000008");
        click(modify, R.id.btn_confirm);
        assertEquals("原手机号与身份证号不匹配", toast());
        assertFalse(modify.isFinishing());
        assertNull(startedIntent(LoginActivity.class.getName()));
        find(server.state.persons, "id", "4").put("phone", "13900000004");
        click(modify, R.id.btn_confirm);
        assertEquals("手机号修改成功", toast());
        assertTrue(modify.isFinishing());
        assertEquals("13900000009", find(server.state.persons, "id", "4").getString("phone"));

        // Back on the sign-up screen, submitting again registers with the moved phone, and the new
        // login succeeds.
        click(add, R.id.btn_add_driver);
        assertEquals("注册成功，请等待审核", toast());
        login(start(LoginActivity.class, new Intent()), "13900000009", "Wang1234");
    }
}
