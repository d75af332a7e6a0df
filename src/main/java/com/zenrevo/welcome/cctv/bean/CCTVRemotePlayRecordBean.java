/*
 * Models a playback record as a tree of Parcel-capable beans. The top level carries serialno,
 * channelid, start, end, streamtype, recordingId, token and application, plus a StreamBean and a
 * RecordingsBean. RecordingsBean holds its own StreamBean and a list of RecordingFilesBean. At
 * every level, writeToParcel writes the fields and the protected Parcel constructor reads them
 * back in the same order. Nested beans pass through writeParcelable/readParcelable and the file
 * list through writeTypedList/createTypedArrayList. getDisplayname turns start into text for
 * IVideoHistory, and RecordingFilesBean's compareTo lets a file list be sorted by frame size.
 */
package com.zenrevo.welcome.cctv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.sdk.util.StringUtils;

import java.util.List;

public class CCTVRemotePlayRecordBean implements IVideoHistory {
    @Override
    public String getDisplayname() {
        // Text comes from start alone through StringUtils.timestampToStr, so two records with the
        // same start show the same name whatever their channel or recording.
        return StringUtils.timestampToStr(start);
    }

    /**
     * Stream description for the top-level stream field. It is a separate type from
     * RecordingsBean.StreamBean, which has the same six fields and Parcel layout. Inside
     * RecordingsBean the simple name StreamBean resolves to that inner class, so an instance of
     * one cannot be assigned to a field of the other.
     */
    public static class StreamBean implements Parcelable {

        /**
         * Unlike RecordingsBean.StreamBean, these fields have no initializers: name, host and
         * application start null and the ints 0 until set or read from a Parcel.
         */
        private int id;
        private int type;
        private String name;
        private String host;
        private int port;
        private String application;

        public StreamBean() {
        }

        /**
         * Parcel data is positional, so this reads id, type, name, host, port and application in
         * exactly writeToParcel's order; changing one side without the other shifts every later
         * value into the wrong field.
         */
        protected StreamBean(Parcel source) {
            this.id = source.readInt();
            this.type = source.readInt();
            this.name = source.readString();
            this.host = source.readString();
            this.port = source.readInt();
            this.application = source.readString();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getApplication() {
            return application;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        /**
         * Used by readParcelable when the top-level record is rebuilt; newArray only allocates an
         * array of nulls.
         */
        public static final Creator<StreamBean> CREATOR = new Creator<StreamBean>() {
            public StreamBean createFromParcel(Parcel source) {
                return new StreamBean(source);
            }

            public StreamBean[] newArray(int size) {
                return new StreamBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.name);
            dest.writeString(this.host);
            dest.writeInt(this.port);
            dest.writeString(this.application);
        }
    }

    /**
     * One recording: its id, application and name, the stream it came from and the files that make
     * it up. Strings default to empty and id to 0, while stream and recordingFiles start null.
     */
    public static class RecordingsBean implements Parcelable {

        private int id = 0;
        private String application = "";
        private String name = "";
        private StreamBean stream;
        private List<RecordingFilesBean> recordingFiles;

        public RecordingsBean() {
        }

        /**
         * Reads id, application, name, stream and recordingFiles in writeToParcel's order.
         */
        protected RecordingsBean(Parcel source) {
            this.id = source.readInt();
            this.application = source.readString();
            this.name = source.readString();
            // The class loader lets readParcelable resolve the class name that writeParcelable
            // stored, and a stream written as null comes back null. StreamBean here is
            // RecordingsBean.StreamBean, the same type writeToParcel writes for this field.
            this.stream = source.readParcelable(StreamBean.class.getClassLoader());
            // A list written as null by writeTypedList comes back null, and an empty list comes
            // back as an empty ArrayList.
            this.recordingFiles = source.createTypedArrayList(RecordingFilesBean.CREATOR);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getApplication() {
            return application;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public StreamBean getStream() {
            return stream;
        }

        public void setStream(StreamBean stream) {
            this.stream = stream;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this bean.
         */
        public List<RecordingFilesBean> getRecordingFiles() {
            return recordingFiles;
        }

        public void setRecordingFiles(List<RecordingFilesBean> recordingFiles) {
            this.recordingFiles = recordingFiles;
        }

        public static final Creator<RecordingsBean> CREATOR = new Creator<RecordingsBean>() {
            public RecordingsBean createFromParcel(Parcel source) {
                return new RecordingsBean(source);
            }

            public RecordingsBean[] newArray(int size) {
                return new RecordingsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.application);
            dest.writeString(this.name);
            dest.writeParcelable(this.stream, flags);
            // Writes a count and then each file through its own writeToParcel, keeping list order,
            // so a list sorted with compareTo stays sorted after the round trip.
            dest.writeTypedList(this.recordingFiles);
        }

        /**
         * Copy of the stream description nested in RecordingsBean, with the same fields and Parcel
         * order as the outer StreamBean; here the fields start as 0 or empty strings rather than
         * null.
         */
        public static class StreamBean implements Parcelable {

            private int id = 0;
            private int type = 0;
            private String name = "";
            private String host = "";
            private int port = 0;
            private String application = "";

            public StreamBean() {
            }

            /**
             * Mirrors writeToParcel's order: id, type, name, host, port, application.
             */
            protected StreamBean(Parcel source) {
                this.id = source.readInt();
                this.type = source.readInt();
                this.name = source.readString();
                this.host = source.readString();
                this.port = source.readInt();
                this.application = source.readString();
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHost() {
                return host;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public int getPort() {
                return port;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public String getApplication() {
                return application;
            }

            public void setApplication(String application) {
                this.application = application;
            }

            public static final Creator<StreamBean> CREATOR = new Creator<StreamBean>() {
                public StreamBean createFromParcel(Parcel source) {
                    return new StreamBean(source);
                }

                public StreamBean[] newArray(int size) {
                    return new StreamBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.type);
                dest.writeString(this.name);
                dest.writeString(this.host);
                dest.writeInt(this.port);
                dest.writeString(this.application);
            }
        }

        /**
         * One stored file of a recording, with its frame size and its start and end time strings.
         * It is Parcelable so it can travel in RecordingsBean's typed list, and Comparable so a
         * file list can be ranked by resolution.
         */
        public static class RecordingFilesBean implements Parcelable,Comparable<RecordingFilesBean> {

            private int id = 0;
            private int width = 0;
            private int height = 0;
            private String fileName = "";
            /**
             * Times stay as the strings that were set; nothing in this class parses or compares
             * them.
             */
            private String startTime = "";
            private String endTime = "";

            public RecordingFilesBean() {
            }

            /**
             * Reads id, width, height, fileName, startTime and endTime in writeToParcel's order.
             */
            protected RecordingFilesBean(Parcel source) {
                this.id = source.readInt();
                this.width = source.readInt();
                this.height = source.readInt();
                this.fileName = source.readString();
                this.startTime = source.readString();
                this.endTime = source.readString();
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public static final Creator<RecordingFilesBean> CREATOR = new Creator<RecordingFilesBean>() {
                public RecordingFilesBean createFromParcel(Parcel source) {
                    return new RecordingFilesBean(source);
                }

                public RecordingFilesBean[] newArray(int size) {
                    return new RecordingFilesBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.width);
                dest.writeInt(this.height);
                dest.writeString(this.fileName);
                dest.writeString(this.startTime);
                dest.writeString(this.endTime);
            }

            //降序
            @Override
            public int compareTo(RecordingFilesBean o) {
                // Subtracting this area from the other's ranks the larger frame first. With this
                // 1280x720 (921600) and o 1920x1080 (2073600), the result is 1152000, which is
                // positive, so this file sorts after o. Equal areas give 0 even when the sizes
                // differ, e.g. 1280x720 against 720x1280, so a sort treats them as ties.
                return (o.getWidth()*o.getHeight()-this.width*this.height);
            }
        }
    }

    /**
     * Top-level strings default to empty and numbers to 0, so a freshly built record has no null
     * strings; stream and recordings stay null until set or read from a Parcel.
     */
    private String serialno = "";
    private String channelid = "";
    private long start = 0;
    private long end = 0;
    private int streamtype = 0;
    private int recordingId = 0;
    private String token = "";
    private String application = "";
    /**
     * This is the outer StreamBean, not RecordingsBean.StreamBean, even though their fields match.
     */
    private StreamBean stream;
    private RecordingsBean recordings;

    public CCTVRemotePlayRecordBean() {
    }

    /**
     * Reads back in writeToParcel's order: serialno, channelid, start and end as longs,
     * streamtype, recordingId, token, application, then stream and recordings.
     */
    protected CCTVRemotePlayRecordBean(Parcel source) {
        this.serialno = source.readString();
        this.channelid = source.readString();
        this.start = source.readLong();
        this.end = source.readLong();
        this.streamtype = source.readInt();
        this.recordingId = source.readInt();
        this.token = source.readString();
        this.application = source.readString();
        // readParcelable returns null where null was written, so stream and recordings may be null
        // after a round trip; each nested class loads through its own class loader.
        this.stream = source.readParcelable(StreamBean.class.getClassLoader());
        this.recordings = source.readParcelable(RecordingsBean.class.getClassLoader());
    }

    public String getApplication() {
        return application;
    }

    public String getChannelid() {
        return channelid;
    }

    public long getEnd() {
        return end;
    }

    public int getRecordingId() {
        return recordingId;
    }

    public RecordingsBean getRecordings() {
        return recordings;
    }

    public String getSerialno() {
        return serialno;
    }

    public long getStart() {
        return start;
    }

    public StreamBean getStream() {
        return stream;
    }

    public int getStreamtype() {
        return streamtype;
    }

    public String getToken() {
        return token;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setRecordingId(int recordingId) {
        this.recordingId = recordingId;
    }

    public void setRecordings(RecordingsBean recordings) {
        this.recordings = recordings;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStream(StreamBean stream) {
        this.stream = stream;
    }

    public void setStreamtype(int streamtype) {
        this.streamtype = streamtype;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Rebuilds a record through the protected Parcel constructor; newArray returns an empty array
     * of the requested size.
     */
    public static final Creator<CCTVRemotePlayRecordBean> CREATOR = new Creator<CCTVRemotePlayRecordBean>() {
        public CCTVRemotePlayRecordBean createFromParcel(Parcel source) {
            return new CCTVRemotePlayRecordBean(source);
        }

        public CCTVRemotePlayRecordBean[] newArray(int size) {
            return new CCTVRemotePlayRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field, including writeLong
        // for start and end since they are long.
        dest.writeString(this.serialno);
        dest.writeString(this.channelid);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeInt(this.streamtype);
        dest.writeInt(this.recordingId);
        dest.writeString(this.token);
        dest.writeString(this.application);
        // flags are passed on so the nested writeToParcel calls see the same write flags as this
        // one.
        dest.writeParcelable(this.stream, flags);
        dest.writeParcelable(this.recordings, flags);
    }


}
