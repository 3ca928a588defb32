package com.garretia.qdg_oil.db;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity
public class Driver implements Serializable {

    @Id
    public Long pId;
    @Index(unique = true)
    public int driver_id;

    // 2 注册 3 补录
    public String relation_type;

    public String driver;
    public String phone;
    public String personid;
    public String first_time;
    public String certificate_no;
    public String valid_time;
    public String if_default;
    public String if_audit;
    public String note;
    public String if_lock;
    public String certificate_photo_url;
    public String personid_photo_url;
    public String personid_back_url;
    public String real_head_photo;
    public String car_id;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getReal_head_photo() {
        return real_head_photo;
    }

    public void setReal_head_photo(String real_head_photo) {
        this.real_head_photo = real_head_photo;
    }

    public String getPersonid_back_url() {
        return personid_back_url;
    }

    public void setPersonid_back_url(String personid_back_url) {
        this.personid_back_url = personid_back_url;
    }

    public String getPersonid_photo_url() {
        return personid_photo_url;
    }

    public void setPersonid_photo_url(String personid_photo_url) {
        this.personid_photo_url = personid_photo_url;
    }

    public String getCertificate_photo_url() {
        return certificate_photo_url;
    }

    public void setCertificate_photo_url(String certificate_photo_url) {
        this.certificate_photo_url = certificate_photo_url;
    }

    public String getIf_lock() {
        return if_lock;
    }

    public void setIf_lock(String if_lock) {
        this.if_lock = if_lock;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIf_audit() {
        return if_audit;
    }

    public void setIf_audit(String if_audit) {
        this.if_audit = if_audit;
    }

    public String getIf_default() {
        return if_default;
    }

    public void setIf_default(String if_default) {
        this.if_default = if_default;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getCertificate_no() {
        return certificate_no;
    }

    public void setCertificate_no(String certificate_no) {
        this.certificate_no = certificate_no;
    }

    public String getFirst_time() {
        return first_time;
    }

    public void setFirst_time(String first_time) {
        this.first_time = first_time;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public Long getPId() {
        return pId;
    }

    public void setPId(Long pId) {
        this.pId = pId;
    }

    @Generated(hash = 992041651)
    public Driver(Long pId, int driver_id, String relation_type, String driver, String phone, String personid,
            String first_time, String certificate_no, String valid_time, String if_default, String if_audit,
            String note, String if_lock, String certificate_photo_url,
            String personid_photo_url, String personid_back_url,String real_head_photo,String car_id) {
        this.pId = pId;
        this.driver_id = driver_id;
        this.relation_type = relation_type;
        this.driver = driver;
        this.phone = phone;
        this.personid = personid;
        this.first_time = first_time;
        this.certificate_no = certificate_no;
        this.valid_time = valid_time;
        this.if_default = if_default;
        this.if_audit = if_audit;
        this.note = note;
        this.if_lock = if_lock;
        this.certificate_photo_url = certificate_photo_url;
        this.personid_photo_url = personid_photo_url;
        this.personid_back_url = personid_back_url;
        this.real_head_photo = real_head_photo;
        this.car_id = car_id;
    }

    @Generated(hash = 1531453968)
    public Driver() {
    }


}
