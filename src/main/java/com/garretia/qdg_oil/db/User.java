/*
 * Holds one account row: the server identity and names, the saved password and chosen plate, plus
 * two flags, isLogin and remember, that only this device sets. UserDao reads and writes each field
 * through these getters and setters and builds rows with the all-field constructor, so the fields
 * here and the USER columns must change together.
 */
package com.garretia.qdg_oil.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本机保存的登录账号；登录返回的 data 也直接解析成本类（user_id、user_name、realName、idNumber）
 */
@Entity
public class User {

    /**
     * Null until the row is first inserted; UserDao then copies SQLite's row id into it, and a
     * non-null value is what UserDao.hasKey checks.
     */
    @Id
    public Long id;
    public String user_id;
    public String user_name;
    public String password;
    // 当前选择的车牌号
    public String carNo;
    public String realName;
    public String idNumber;
    // 当前登录的账号
    public boolean isLogin;
    // 记住密码
    public boolean remember;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    /**
     * Argument order is the column order that UserDao.readEntity passes, id first and remember
     * last; reordering these parameters without changing that call would silently swap same-typed
     * values.
     */
    public User(Long id, String user_id, String user_name, String password,
            String carNo, String realName, String idNumber, boolean isLogin, boolean remember) {
        this.id = id;
        this.user_id = user_id;
        this.user_name = user_name;
        this.password = password;
        this.carNo = carNo;
        this.realName = realName;
        this.idNumber = idNumber;
        this.isLogin = isLogin;
        this.remember = remember;
    }

    public User() {
    }
}
