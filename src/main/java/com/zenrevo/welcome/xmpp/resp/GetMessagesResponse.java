/*
 * Wraps a paged message history reply. The outer object holds one MessagesBean, which carries the
 * entries as DesApHistoryEntity items together with a total count, the page number, the page size
 * and a current IP string. The class only stores these values and does no paging arithmetic.
 */
package com.zenrevo.welcome.xmpp.resp;

import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;

import java.util.List;

public class GetMessagesResponse {
   private MessagesBean messages;

    public MessagesBean getMessages() {
        return messages;
    }

    public void setMessages(MessagesBean messages) {
        this.messages = messages;
    }

    public static class MessagesBean {



        /**
         * count is set apart from lists, and nothing here ties it to lists.size(). page and
         * pagesize are likewise just stored and are not checked against the list.
         */
        private int count;
        private String current_ip;
        private int page;
        private int pagesize;
        private List<DesApHistoryEntity> lists;

        public int getCount() {
            return count;
        }

        public String getCurrent_ip() {
            return current_ip;
        }

        public List<DesApHistoryEntity> getLists() {
            return lists;
        }

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCurrent_ip(String current_ip) {
            this.current_ip = current_ip;
        }

        public void setLists(List<DesApHistoryEntity> lists) {
            this.lists = lists;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

    }



}
