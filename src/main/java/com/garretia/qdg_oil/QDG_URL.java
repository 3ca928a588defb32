/*
 * Collects the server endpoint URLs as static strings. Two are fixed absolute addresses. Every
 * other one is built once, when the class initializes, by appending a path to a host read from the
 * JVM system property qdg.host, with a default used if it is unset. Callers read these fields
 * directly, and nothing here sends a request.
 */
package com.garretia.qdg_oil;

public class QDG_URL  {
    private static final boolean isProd = true;

    /**
     * An absolute address not derived from host, so setting qdg.host does not change it; the same
     * holds for the next constant.
     */
    public static final String MODIFY_PWD = "https://www.sample-app.example/h5/index.html#/forgetPass";       //修改密码
    public static final String TRAINING_CERTIFICATE_DOWNLOAD = "https://files.sample-app.example/wlds-common/download/shword/安全培训人员名单模板.docx";

    /**
     * Read once during class initialization. It must stay declared above the fields that use it,
     * because static initializers run in text order. If it came later, each endpoint would be
     * built from null, giving strings like "null/app/login.do". Changing the property after the
     * class has loaded has no effect on the URLs.
     */
    private static String host = System.getProperty("qdg.host", "https://www.sample-app.example/app/park");

    public static String user_login = host + "/app/login.do";
    public static String logoff = host + "/user/logout.do";

    public static String user_registration = host + "/app/regedit.do";
    public static String user_if_exist = host + "/app/regeditDriverIfExist.do";
    public static String retrieveAccount = host + "/app/retrieveAccount.do";
    public static String car_if_exist = host + "/car/appDbcCarIfExist.do";
    public static String get_captcha = host + "/regedit/appSendSmsCode.do";
    public static String appGetCarCode  = host + "/regedit/appGetCarCode.do";
    public static String car_appCarGetTaskList  = host + "/task/appCarGetTaskList.do";
    public static String appCarGetCurrentTask  = host + "/task/appDbcCarCurrentTask.do";
    public static String appGetCarHisTask  = host + "/task/appDbcCarHistoryTask.do";
    public static String appRefuseBill  = host + "/task/appDbcRefuseTask.do";
    public static String appDriverGrabSingle  = host + "/task/appDbcCarReceiveTask.do";
    public static String appEndTask  = host + "/task/appDbcTaskSaveOrOver.do";
    public static String getAgreement  = host + "/task/appGetAgreement.do";
    public static String appGetCurrentSort  = host + "/task/appGetDepotNumber.do";
    public static String appGetDriverList  = host + "/driver/appGetCarDriverList.do";
    public static String appGetNoSyncDriverList  = host + "/driver/appGetCarNoSyncDriverList.do";
    public static String appAddDryDriver  = host + "/driver/appDbcAddDryDriver.do";
    public static String appUpdateDryDriver  = host + "/driver/appDbcUpdateDryDriver.do";
    public static String appDeleteRelation  = host + "/driver/appDbcDeleteRelation.do";
    public static String appDbcDriverIfExist  = host + "/driver/appDbcDriverIfExist.do";
    public static String uploadImg  = host + "/upload/upload.do";
    public static String appUpdateDryCarHeadInfo  = host + "/car/appUpdateDryCarHeadInfo.do";
    public static String appGetTrailerList  = host + "/car/appDbcCarTrailerList.do";
    public static String appTrailerIfExist  = host + "/car/appDbcCarTrailerIfExist.do";
    public static String appAddTrailer  = host + "/car/appDbcCarTrailerInsert.do";
    public static String appUpdateTrailerInfo  = host + "/car/appDbcCarTrailerUpdate.do";
    public static String appDeleteTrailer  = host + "/car/appDbcCarTrailerDel.do";
    public static String appGetVersion  = host + "/version/appGetVersion.do";
    public static String appGetAffiliateList  = host + "/car/appCarApplyList.do";
    public static String appGetFleetList  = host + "/car/appCarTeamList.do";
    public static String appApplyAffiliate  = host + "/car/appApplyToTeam.do";
    public static String appApplyCancelBind  = host + "/car/appUndoToTeam.do";
    public static String appApplyArbitration  = host + "/car/appApplyArbitration.do";
    public static String appVehicleConfirm  = host + "/car/appDbcCarApplyUpdate.do";
    public static String appConsultingLine  =  host + "/regedit/appGetRegistPhone.do";
    /**
     * Message endpoints for listing, removing and marking messages as read.
     */
    public static String getMsgList  =  host + "/message/appMessageList.do";
  public static String deleteMsg  =  host + "/message/removeMsg.do";
    public static String updateMsgStatus  =  host + "/message/readMsg.do";
    public static String getCargoInfo  =  host + "/goods/viewGood.do";
    public static String enterArea  =  host + "/task/isInGateOrNot.do";
    public static String isOverTimeLimit  =  host + "/task/isOverTimeLimit.do";
    public static String appGetAnnouncement  =  host + "/announcement/appGetAnnouncement.do";

    /**
     * From here on the fields are final: fixed after class initialization, though still computed
     * from host at that moment.
     */
    public static final String updatePhone = host + "/driver/changePhone.do";
    public static final String appGetVehicleList = host + "/car/appCarList.do";
    public static final String appAddVehicle = host + "/car/appCarSave.do";
    public static final String appUpdateVehicle = host + "/car/appUpdateCar.do";
    public static final String appDeleteVehicle = host + "/car/appCarDeleteRelation.do";
    public static final String bindVehicle = host + "/car/checkCar.do";
    /**
     * Built from the same path as appGetVehicleList, so both fields hold an equal string.
     */
    public static final String chooseVehicleList = host + "/car/appCarList.do";
    public static final String appGetCarDriver = host + "/driver/appGetCarDriver.do";
    public static final String getSafeNotice = host + "/dbcOilSafetyBulletin/getSafetyBulletin.do";
    public static final String appGetAllStandard = host + "/car/getEmissionStandardsList.do";
    public static final String appCarInfo = host + "/car/appCarInfo.do";
}
