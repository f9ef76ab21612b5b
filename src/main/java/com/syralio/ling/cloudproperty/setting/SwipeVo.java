/*
 * Holds one door-opening record as plain string fields with getters and setters.
 * SwipeRecordActivity builds instances from each element of a reply's data.list array through
 * GsonUtil.getArrayList, and SwipeRecordAdapter displays them. Implementing Serializable lets an
 * instance be written to a Bundle or Intent as a whole.
 */
package com.syralio.ling.cloudproperty.setting;

import java.io.Serializable;

public class SwipeVo implements Serializable {
    /**
     * Expected in the 14-digit yyyyMMddHHmmss form, which the adapter parses; any other form is
     * shown unchanged in the date label.
     */
    private String open_time;//开锁时间
    private String id;
    private String area_number;//小区代码
    /**
     * The adapter shows this value under the building label.
     */
    private String sip_number;//楼栋
    private String card_uid;//卡号
    private String room_code;//房间号
    private String picture_record;//记录照片
    private String open_direction;//开锁方向
    /**
     * Distinct from openmode below; the adapter displays openmode, not this field.
     */
    private String open_mode;//开锁方式
    private String open_status;//开锁状态
    private String upload_date;//上传时间
    private String video_record;//视频记录
    private String picture_load;
    /**
     * Shown in parentheses after the card UID in each row.
     */
    private String openmode;//开门方式
    private String direction;//方向
    /**
     * The adapter treats only "失败" as a failed opening; any other value, including an unexpected
     * one, is shown as a success.
     */
    private String isopen;//开门是否成功状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getArea_number() {
        return area_number;
    }

    public void setArea_number(String area_number) {
        this.area_number = area_number;
    }

    public String getSip_number() {
        return sip_number;
    }

    public void setSip_number(String sip_number) {
        this.sip_number = sip_number;
    }

    public String getCard_uid() {
        return card_uid;
    }

    public void setCard_uid(String card_uid) {
        this.card_uid = card_uid;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getPicture_record() {
        return picture_record;
    }

    public void setPicture_record(String picture_record) {
        this.picture_record = picture_record;
    }

    public String getOpen_direction() {
        return open_direction;
    }

    public void setOpen_direction(String open_direction) {
        this.open_direction = open_direction;
    }

    public String getOpen_mode() {
        return open_mode;
    }

    public void setOpen_mode(String open_mode) {
        this.open_mode = open_mode;
    }

    public String getOpen_status() {
        return open_status;
    }

    public void setOpen_status(String open_status) {
        this.open_status = open_status;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }

    public String getVideo_record() {
        return video_record;
    }

    public void setVideo_record(String video_record) {
        this.video_record = video_record;
    }

    public String getPicture_load() {
        return picture_load;
    }

    public void setPicture_load(String picture_load) {
        this.picture_load = picture_load;
    }

    public String getOpenmode() {
        return openmode;
    }

    public void setOpenmode(String openmode) {
        this.openmode = openmode;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }
}
