/*
 * Carries one punch-card plan: its cycle, service id, line name, a long systemDate, lists of
 * strings in keepWatchLittles and punchTime, and a list of KeepWatchRecordsBean entries. Each
 * entry bundles three strings with plain accessors. All fields are set and read through getters
 * and setters without checks or copies.
 */
package com.syralio.ling.cloudproperty.polling.bean;

import java.util.List;

public class PunchCardBean {

    private String planCycle;
    private String serviceId;
    /**
     * A primitive long, so it reads 0 when never set, unlike the other fields, which read null.
     * This class does not fix its unit.
     */
    private long systemDate;
    private List<String> keepWatchLittles;
    private String keepWatchLineName;
    /**
     * Typed by the static nested class, so its entries can be built without a PunchCardBean
     * instance.
     */
    private List<KeepWatchRecordsBean> keepWatchRecords;
    private List<String> punchTime;

    public String getPlanCycle() {
        return planCycle;
    }

    public void setPlanCycle(String planCycle) {
        this.planCycle = planCycle;
    }

    public String getKeepWatchLineName() {
        return keepWatchLineName;
    }

    public void setKeepWatchLineName(String keepWatchLineName) {
        this.keepWatchLineName = keepWatchLineName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public long getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(long systemDate) {
        this.systemDate = systemDate;
    }

    public List<String> getKeepWatchLittles() {
        return keepWatchLittles;
    }

    public void setKeepWatchLittles(List<String> keepWatchLittles) {
        this.keepWatchLittles = keepWatchLittles;
    }

    public List<KeepWatchRecordsBean> getKeepWatchRecords() {
        return keepWatchRecords;
    }

    public void setKeepWatchRecords(List<KeepWatchRecordsBean> keepWatchRecords) {
        this.keepWatchRecords = keepWatchRecords;
    }

    public List<String> getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(List<String> punchTime) {
        this.punchTime = punchTime;
    }

    /**
     * Static, so its instances do not depend on any outer PunchCardBean.
     */
    public static class KeepWatchRecordsBean {

        private String keepWatchLittleName;
        private String punchCardTime;
        /**
         * Kept as one string; no splitting or parsing happens here.
         */
        private String timeRange;

        public String getKeepWatchLittleName() {
            return keepWatchLittleName;
        }

        public void setKeepWatchLittleName(String keepWatchLittleName) {
            this.keepWatchLittleName = keepWatchLittleName;
        }

        public String getPunchCardTime() {
            return punchCardTime;
        }

        public void setPunchCardTime(String punchCardTime) {
            this.punchCardTime = punchCardTime;
        }

        public String getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(String timeRange) {
            this.timeRange = timeRange;
        }
    }
}
