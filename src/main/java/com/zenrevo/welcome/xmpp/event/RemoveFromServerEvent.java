package com.zenrevo.welcome.xmpp.event;

/**
 * 用户从服务器删除的事件
 *
 */
public class RemoveFromServerEvent {
}
