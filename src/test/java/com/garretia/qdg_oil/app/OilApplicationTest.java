/*
 * Checks OilApplication's current-user cache against its greenDAO User table. getCurrentUser
 * returns an empty cached user before login and keeps returning that cached object until
 * setCurrentUser(null) clears it; the next read then loads the stored logged-in row. userLogoff
 * resets the cache and the row's isLogin flag but keeps the row itself.
 */
package com.garretia.qdg_oil.app;

import com.garretia.qdg_oil.db.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class OilApplicationTest {

    @Test
    public void startsWithItsDatabaseAndKeepsTheLoggedInUserUntilLogoff() {
        OilApplication app = (OilApplication) RuntimeEnvironment.getApplication();
        assertSame(app, OilApplication.getInstance());
        // no one logged in yet: an empty user, cached
        User empty = app.getCurrentUser();
        assertNull(empty.user_id);
        assertSame(empty, app.getCurrentUser());

        User user = new User();
        user.user_id = "1";
        user.user_name = "13800000001";
        user.isLogin = true;
        app.getDaoSession().getUserDao().insert(user);
        // Inserting a row does not refresh the cache; the old empty object is still returned.
        assertSame(empty, app.getCurrentUser());
        // cleared, the next read finds the stored logged-in user
        app.setCurrentUser(null);
        assertEquals("13800000001", app.getCurrentUser().user_name);

        app.userLogoff();
        assertNull(app.getCurrentUser().user_id);
        // After logoff the stored row remains with its user_name, and only its isLogin flag is
        // false.
        assertFalse(app.getDaoSession().getUserDao().queryBuilder().list().get(0).isLogin);
        assertEquals("13800000001", app.getDaoSession().getUserDao().queryBuilder().list().get(0).user_name);
    }
}
