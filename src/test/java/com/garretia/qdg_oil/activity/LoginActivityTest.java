package com.garretia.qdg_oil.activity;

import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.db.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void aSeededAccountLogsInAndChoosesItsVehicle() {
        LoginActivity login = openLogin();
        VehicleChooseActivity choose = login(login, PHONE, PASSWORD);
        assertEquals("choose", choose.getIntent().getStringExtra("choose_type"));
        User user = OilApplication.getInstance().getDaoSession().getUserDao().queryBuilder().unique();
        assertTrue(user.isLogin);
        assertEquals(PHONE, user.user_name);
        assertEquals(2, ((android.widget.ListView) choose.findViewById(R.id.lv_vehicle)).getCount());
    }
}
