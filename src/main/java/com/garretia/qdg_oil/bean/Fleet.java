package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 车队数据
 */

public class Fleet implements Serializable {

    //创建id
    public String id;
    public String memberName;//会员名
    public String legalName;  //法定代表人
    public String companyCreateDate;  //创建日期
    public String comBrief;  //公司简介
    public String comTel;  //公司电话
    //本人信息
    public int status;
    public String locked;
    public String contactName;//本人姓名
    public String street;  //门牌号
    public String email;   //邮箱
    public String address;   //地址
    public String industry;//执照信息
    public String industryType;//登记编号
    public String abbreviation;//公司缩写
    public String licenseNum;  //统一信用代码
    public String transportPhoto;  //营业执照照片
    public String phone;  //手机号
    /**
     * Integer, not int, so it is null when absent; check before unboxing.
     */
    public Integer auditStatus;  //1:未认证，2.在线认证3.人工认证4.未通过 5.已通过
    /**
     * A long, unlike the String timestamps elsewhere; defaults to 0 when absent.
     */
    public long createTime;

}
