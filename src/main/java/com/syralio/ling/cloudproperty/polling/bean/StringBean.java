/*
 * A plain data holder for one table row with no logic of its own. TabAdapter reads the title and
 * turns each entry of the time array into one cell; name is not read there.
 */
package com.syralio.ling.cloudproperty.polling.bean;

/**
 * One row of the punch record table: the point's title, a name, and one text per time range.
 */
public class StringBean {

    private String title;
    private String name;
    private String[] time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getTime() {
        return time;
    }

    public void setTime(String[] time) {
        this.time = time;
    }
}
