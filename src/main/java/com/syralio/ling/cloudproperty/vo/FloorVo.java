/*
 * Data holder for one building: its code, its name and a selection flag. The code has no setter in
 * this class and is only read.
 */
package com.syralio.ling.cloudproperty.vo;

/**
 * 楼栋
 */
public class FloorVo {

    // 楼栋号
    private String roomCode;

    // 楼栋名称
    private String name;

    // 删除时是否选中
    private boolean check;

    public String getName() {
        return name;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setName(String name) {
        this.name = name;
    }

}
