/*
 * Holds one history message: content, type, status, sender, subject, int timestamps, attachments
 * and a sender description, all tied to a wipapSerialNumber. Through AbstractExpandableItem and
 * MultiItemEntity it reports itself as a level-1, item-type-1 item whose children are IDesAPChild.
 * The long constructor fills the message fields. It leaves sn, displayName, wipapName,
 * wipapHostAddress, attachment and senderdescription null, to be set by their setters. The nested
 * SenderdescriptionBean holds a type and a serialNumber; AttachmentBean holds a base64 string and
 * a url.
 */
package com.zenrevo.welcome.sdk.bean;

import com.common.library.adapter.base.entity.AbstractExpandableItem;
import com.common.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DesApHistoryEntity extends AbstractExpandableItem<IDesAPChild> implements MultiItemEntity {

    /**
     * Boxed Long that stays null after the no-argument constructor.
     */
    private Long id;
    private String content;
    private String contenttype;
    /**
     * createtime and updatetime are plain ints, stored and returned unchanged with no conversion
     * here.
     */
    private int createtime;
    private int folderid;
    /**
     * Field names such as msgcatagory are kept as spelled, and their getters and setters use the
     * same spelling.
     */
    private int msgcatagory;
    private int msgdirectory;
    private String msgid;
    private int msgstatus;
    private int msgtype;
    private String sender;

    /**
     * The long constructor does not set it; it takes wipapSerialNumber instead, and the two fields
     * are independent.
     */
    private String sn;

    private String subject;
    private int uid;
    private int updatetime;
    private String wipapSerialNumber;

    /**
     * displayName, wipapName and wipapHostAddress are outside both constructors and are filled
     * only by their setters.
     */
    private String displayName;

    private String wipapName;
    private String wipapHostAddress;

    /**
     * Stored by reference, and null until setAttachment is called.
     */
    private List<DesApHistoryEntity.AttachmentBean> attachment;

    private DesApHistoryEntity.SenderdescriptionBean senderdescription;

    public DesApHistoryEntity() {
    }

    /**
     * Many parameters share a type, so swapping two int arguments such as createtime and
     * updatetime still compiles and quietly mixes up the fields.
     */
    public DesApHistoryEntity(Long id, String content, String contenttype, int createtime, int folderid, int msgcatagory, int msgdirectory, String msgid, int msgstatus, int msgtype, String sender, String subject, int uid, int updatetime, String wipapSerialNumber) {
        this.id = id;
        this.content = content;
        this.contenttype = contenttype;
        this.createtime = createtime;
        this.folderid = folderid;
        this.msgcatagory = msgcatagory;
        this.msgdirectory = msgdirectory;
        this.msgid = msgid;
        this.msgstatus = msgstatus;
        this.msgtype = msgtype;
        this.sender = sender;
        this.subject = subject;
        this.uid = uid;
        this.updatetime = updatetime;
        this.wipapSerialNumber = wipapSerialNumber;
    }

    @Override
    public int getLevel() {
        // Fixed at 1 for every instance; this is the level reported through the
        // AbstractExpandableItem override.
        return 1;
    }

    @Override
    public int getItemType() {
        // Fixed at 1 whatever msgtype or msgcatagory hold, so the item type never varies with
        // content.
        return 1;
    }

    public List<DesApHistoryEntity.AttachmentBean> getAttachment() {
        return attachment;
    }

    public String getContent() {
        return content;
    }

    public String getContenttype() {
        return contenttype;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFolderid() {
        return folderid;
    }

    public Long getId() {
        return id;
    }

    public int getMsgcatagory() {
        return msgcatagory;
    }

    public int getMsgdirectory() {
        return msgdirectory;
    }

    public String getMsgid() {
        return msgid;
    }

    public int getMsgstatus() {
        return msgstatus;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getSender() {
        return sender;
    }

    public DesApHistoryEntity.SenderdescriptionBean getSenderdescription() {
        return senderdescription;
    }

    public String getSn() {
        return sn;
    }

    public String getSubject() {
        return subject;
    }

    public int getUid() {
        return uid;
    }

    public int getUpdatetime() {
        return updatetime;
    }

    public String getWipapHostAddress() {
        return wipapHostAddress;
    }

    public String getWipapName() {
        return wipapName;
    }

    public String getWipapSerialNumber() {
        return wipapSerialNumber;
    }

    public void setAttachment(List<DesApHistoryEntity.AttachmentBean> attachment) {
        this.attachment = attachment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFolderid(int folderid) {
        this.folderid = folderid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsgcatagory(int msgcatagory) {
        this.msgcatagory = msgcatagory;
    }

    public void setMsgdirectory(int msgdirectory) {
        this.msgdirectory = msgdirectory;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setMsgstatus(int msgstatus) {
        this.msgstatus = msgstatus;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderdescription(DesApHistoryEntity.SenderdescriptionBean senderdescription) {
        this.senderdescription = senderdescription;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public void setWipapHostAddress(String wipapHostAddress) {
        this.wipapHostAddress = wipapHostAddress;
    }

    public void setWipapName(String wipapName) {
        this.wipapName = wipapName;
    }

    public void setWipapSerialNumber(String wipapSerialNumber) {
        this.wipapSerialNumber = wipapSerialNumber;
    }

    /**
     * Holds the sender's type and serialNumber strings; nothing here compares serialNumber with
     * wipapSerialNumber or sn.
     */
    public static class SenderdescriptionBean {

        private String type;
        private String serialNumber;

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getType() {
            return type;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Has both a base64 string and a url; nothing here requires either one to be set.
     */
    public static class AttachmentBean {

        private String base64;
        private String url;

        public String getBase64() {
            return base64;
        }

        public String getUrl() {
            return url;
        }

        public void setBase64(String base64) {
            this.base64 = base64;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
