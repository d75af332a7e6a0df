/*
 * Nested data holders for timer programs: the root keeps a list of programs, each program keeps a
 * list of timer entries, each entry wraps one timer, and each timer carries a list of datapoint
 * pairs. Apart from getters and setters, the only behaviour is TimerBean's natural ordering by
 * offset, which lets a list of timers be sorted with the standard collection sort. Lists are
 * stored and returned as the same instance, so changes made through a getter are seen by every
 * holder of that list.
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class TimerProgramBean {
    private List<TimerProgramsBean> timerPrograms;

    public List<TimerProgramsBean> getTimerPrograms() {
        return timerPrograms;
    }

    public void setTimerPrograms(List<TimerProgramsBean> timerPrograms) {
        this.timerPrograms = timerPrograms;
    }

    /**
     * One program: a display name, a type string, a uid, an enabled value and its list of timer
     * entries.
     */
    public static class TimerProgramsBean {
        private String displayName;
        /**
         * Kept as an int rather than a boolean; this class gives no meaning to particular values.
         */
        private int enabled;
        private List<TimersBean> timers;
        private String type;
        private int uid;

        public String getDisplayName() {
            return displayName;
        }

        public int getEnabled() {
            return enabled;
        }

        public List<TimersBean> getTimers() {
            return timers;
        }

        public String getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setTimers(List<TimersBean> timers) {
            this.timers = timers;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * Pairs a uid with one timer; this uid is a separate value from the program's uid and from
         * the timer's own fields.
         */
        public static class TimersBean {
            private TimerBean timer;
            private int uid;

            public TimerBean getTimer() {
                return timer;
            }

            public int getUid() {
                return uid;
            }

            public void setTimer(TimerBean timer) {
                this.timer = timer;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            /**
             * A single timer with building, floor and room uids, a serial number, weekday text, a
             * mode, an offset and several enable bounds, comparable so that timers can be ordered.
             */
            public static class TimerBean implements Comparable<TimerBean> {
                private int buildingUid;
                private List<DatapointsBean> datapoints;
                private int earliestEnable;
                private int earlist;
                private int floorUid;
                private int lastestEnabled;
                private int latest;
                private boolean isLockOff;
                private int mode;
                /**
                 * The sort key of compareTo: offsets 30 and 10 give 30 - 10 = 20, a positive
                 * result, so the timer with offset 10 comes first; equal offsets compare as 0 and
                 * keep their relative order under a stable sort such as Collections.sort.
                 */
                private int offset;
                private int roomUid;
                private String serialNumber;
                private String weekDays;
                private boolean zombie;


                /**
                 * 根据offset排序
                 */
                @Override
                public int compareTo(TimerBean timerBean) {
                    //升序排序
                    return this.offset - timerBean.getOffset();
                }

                public int getBuildingUid() {
                    return buildingUid;
                }

                /**
                 * Returns the stored list itself, which is null if it was never set.
                 */
                public List<DatapointsBean> getDatapoints() {
                    return datapoints;
                }

                public int getEarliestEnable() {
                    return earliestEnable;
                }

                public int getEarlist() {
                    return earlist;
                }

                public int getFloorUid() {
                    return floorUid;
                }

                public int getLastestEnabled() {
                    return lastestEnabled;
                }

                public int getLatest() {
                    return latest;
                }

                public int getMode() {
                    return mode;
                }

                public int getOffset() {
                    return offset;
                }

                public int getRoomUid() {
                    return roomUid;
                }

                public String getSerialNumber() {
                    return serialNumber;
                }

                public String getWeekDays() {
                    return weekDays;
                }

                /**
                 * Field and accessors differ in name: the field is isLockOff while the accessors
                 * are isLockOff and setLockOff, so anything matching by field name sees isLockOff
                 * and anything using bean accessors sees lockOff.
                 */
                public boolean isLockOff() {
                    return isLockOff;
                }

                public boolean isZombie() {
                    return zombie;
                }

                public void setBuildingUid(int buildingUid) {
                    this.buildingUid = buildingUid;
                }

                public void setDatapoints(List<DatapointsBean> datapoints) {
                    this.datapoints = datapoints;
                }

                public void setEarliestEnable(int earliestEnable) {
                    this.earliestEnable = earliestEnable;
                }

                public void setEarlist(int earlist) {
                    this.earlist = earlist;
                }

                public void setFloorUid(int floorUid) {
                    this.floorUid = floorUid;
                }

                public void setLastestEnabled(int lastestEnabled) {
                    this.lastestEnabled = lastestEnabled;
                }

                public void setLatest(int latest) {
                    this.latest = latest;
                }

                public void setLockOff(boolean lockOff) {
                    isLockOff = lockOff;
                }

                public void setMode(int mode) {
                    this.mode = mode;
                }

                public void setOffset(int offset) {
                    this.offset = offset;
                }

                public void setRoomUid(int roomUid) {
                    this.roomUid = roomUid;
                }

                public void setSerialNumber(String serialNumber) {
                    this.serialNumber = serialNumber;
                }

                public void setWeekDays(String weekDays) {
                    this.weekDays = weekDays;
                }

                public void setZombie(boolean zombie) {
                    this.zombie = zombie;
                }

                /**
                 * One datapoint entry held as two ints, kept as raw numbers with no range check.
                 */
                public static class DatapointsBean {
                    private int i;
                    private int value;

                    public int getI() {
                        return i;
                    }

                    public int getValue() {
                        return value;
                    }

                    public void setI(int i) {
                        this.i = i;
                    }

                    public void setValue(int value) {
                        this.value = value;
                    }
                }
            }
        }
    }
}
