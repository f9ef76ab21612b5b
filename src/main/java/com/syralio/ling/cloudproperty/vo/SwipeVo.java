/*
 * Holds one door-access swipe record as sixteen String fields, each with a plain getter and setter
 * and no checks or conversion. Dates, statuses and flags therefore stay in whatever text form the
 * caller stores. Implementing Serializable lets an instance be written with Java serialization,
 * for example as an Intent extra or Bundle value.
 */
package com.syralio.ling.cloudproperty.vo;

import java.io.Serializable;

public class SwipeVo implements Serializable{
	
	  private String id;  //刷卡id
	  private String card_uid;  //卡的唯一标识
	  private String room_code;  //授权的住户房间编号
	  /**
	   * openmode and open_mode are two independent fields with separate accessors; setting one
	   * leaves the other unchanged, so a caller must read the same one it wrote.
	   */
	  private String openmode;   //开门方式
	  private String open_status;   //开门状态
	  /**
	   * Likewise direction and open_direction are stored separately and never copied into each
	   * other.
	   */
	  private String direction;    //进出方向
	  private String upload_date;    //上传时间
	  private String picture_record;    //记录图片
	  private String video_record;     //视频记录
	  private String picture_load;     //授权图片
	  
	  private String area_number;    //区域编号
	  private String isopen;    //是否开门
	  //视频
	  private String sip_number;    
	  private String open_time;    //开门时间
	  private String open_mode;
	  private String open_direction;//进出方向
	  
	/**
	 * Each getter returns the stored reference as is, which is null until the matching setter has
	 * run.
	 */
	public String getArea_number() {
		return area_number;
	}

	public String getCard_uid() {
		return card_uid;
	}

	public String getDirection() {
		return direction;
	}

	public String getId() {
		return id;
	}

	public String getIsopen() {
		return isopen;
	}

	public String getOpen_direction() {
		return open_direction;
	}

	public String getOpen_mode() {
		return open_mode;
	}

	public String getOpen_status() {
		return open_status;
	}

	public String getOpen_time() {
		return open_time;
	}

	public String getOpenmode() {
		return openmode;
	}

	public String getPicture_load() {
		return picture_load;
	}

	public String getPicture_record() {
		return picture_record;
	}

	public String getRoom_code() {
		return room_code;
	}

	public String getSip_number() {
		return sip_number;
	}

	public String getUpload_date() {
		return upload_date;
	}

	public String getVideo_record() {
		return video_record;
	}

	/**
	 * Setters accept any value, including null or empty text, and overwrite whatever was stored
	 * before.
	 */
	public void setArea_number(String area_number) {
		this.area_number = area_number;
	}

	public void setCard_uid(String card_uid) {
		this.card_uid = card_uid;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public void setOpen_direction(String open_direction) {
		this.open_direction = open_direction;
	}

	public void setOpen_mode(String open_mode) {
		this.open_mode = open_mode;
	}

	public void setOpen_status(String open_status) {
		this.open_status = open_status;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public void setOpenmode(String openmode) {
		this.openmode = openmode;
	}

	public void setPicture_load(String picture_load) {
		this.picture_load = picture_load;
	}

	public void setPicture_record(String picture_record) {
		this.picture_record = picture_record;
	}

	public void setRoom_code(String room_code) {
		this.room_code = room_code;
	}

	public void setSip_number(String sip_number) {
		this.sip_number = sip_number;
	}

	public void setUpload_date(String upload_date) {
		this.upload_date = upload_date;
	}

	public void setVideo_record(String video_record) {
		this.video_record = video_record;
	}

}
