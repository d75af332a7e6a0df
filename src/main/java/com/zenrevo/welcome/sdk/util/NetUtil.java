/*
 * Listens for multicast announcements on a group address and port and decodes each datagram
 * through the native layer into JSON holding "bcdid" and "domain". A background thread posts these
 * fields as message 291 to a Handler, which sends them on to the linphone (main-thread) executor.
 * There the configuration for that domain is found, and when the id matches but the sender's IP
 * differs from the "maddr=" part of the local SIP address, the address is rewritten and all
 * accounts re-register unless a call is active. startReceiveMulticast must run before
 * stopReceiveMulticast or destroy, and the isRun flag is shared by every instance.
 */
package com.zenrevo.welcome.sdk.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenrevo.welcome.config.ConfigParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.core.Core;

public class NetUtil {
    /**
     * IP 多路广播
     */
    public static         String                GROUP_IP = "239.0.0.1";
    public static         int                   MULTICAST_PORT = 3333;
    public static final   String                TAG = "***socket";
    static                NetUtil               instance;
    MulticastSocket       socket;
    /**
     * The receive loop checks this flag before each wait, so clearing it ends the loop only after
     * the current receive returns.
     */
    public  static        boolean               isRun = true;
    private MyHandler                           mHandler;
    DatagramPacket packet;

    public synchronized static NetUtil getInstance() {
        if (instance == null) {
            instance = new NetUtil();
        }
        return instance;
    }

    /**
     * 销毁实例
     */
    public static synchronized void destoryInstance() {
        instance=null;
    }

    /**
     * 停止侦听
     */
    public 	void stopReceiveMulticast() {
        isRun = false;
        // Closing the socket makes a receive that is blocked in the loop throw, which lets the
        // loop see the cleared flag or the null socket and end.
        if(socket!=null){
            try {
                InetAddress address = InetAddress.getByName(GROUP_IP);
                /**
                 * leave group
                 */
                socket.leaveGroup(address);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                /**
                 * close socket
                 */
                socket.close();
                synchronized (this){
                    socket = null;
                }
            }
        }
    }

    /**
     * 开始侦听组播数据
     * @throws IOException
     */
    public 	void startReceiveMulticast() throws IOException {
        isRun = true;
        // A Handler made with no arguments binds to the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread.
        mHandler = new MyHandler();
        socket = new MulticastSocket(MULTICAST_PORT);

        /**
         * 参数为 true 时禁用本地环路，即不接收自己发出的组播数据
         */
        socket.setLoopbackMode(true);
        final InetAddress address = InetAddress.getByName(GROUP_IP);
        socket.setBroadcast(true);
        socket.joinGroup(address);

        // Datagrams longer than 2048 bytes are truncated to fit the buffer.
        final byte[] receiveData = new byte[2048];

        // One packet object is reused for every receive; each receive overwrites its length and
        // sender address.
        packet = new DatagramPacket(receiveData, receiveData.length, address, MULTICAST_PORT);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    try {
                        // stopReceiveMulticast sets the socket to null, which ends this thread.
                        if (socket == null) return;
                        socket.receive(packet);
                        // Only the bytes actually received are copied, so the leftover tail of the
                        // buffer from earlier packets is not passed on.
                        byte[] data = new byte[packet.getLength()];
                        System.arraycopy(receiveData, 0, data, 0, packet.getLength());
                        new HexString(data).toString();
                        String hexValue = GlobalIpHelper.getInstance().gwYrParseBroadcastData(data);
                        if (hexValue == null) continue;
                        try {
                            JSONObject jsonObject = new JSONObject(hexValue);
                            // A missing "bcdid" or "domain" throws JSONException, and the packet
                            // is dropped.
                            String bcdid = jsonObject.getString("bcdid");
                            String domain = jsonObject.getString("domain");
                            String packIpSour = packet.getAddress().getHostAddress();
                            LogLinphone.i("***packet", ">>>get String " + bcdid + " packIp:" + packIpSour + " domain:" + domain);
                            if (mHandler != null) {
                                // The value 291 must match the check in MyHandler.handleMessage.
                                Message message = mHandler.obtainMessage(291);
                                Bundle bundle = new Bundle();
                                bundle.putString("bcdid", bcdid);
                                bundle.putString("domain", domain);
                                bundle.putString("ip", packIpSour);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     * Clears the flag and any pending 291 messages but leaves the socket open;
     * stopReceiveMulticast closes it.
     */
    public void destroy() {
        isRun=false;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }


    /**
     * Runs on the Looper of the thread that started listening, and passes the actual work on to
     * the linphone executor.
     */
    static class MyHandler extends Handler{
        @Override
        public void handleMessage(final Message msg){
            if (msg.what==291){
                Bundle data=msg.getData();
                // Missing keys become empty strings, which doWithMessage then rejects.
                final String bcdid=data.getString("bcdid","");
                final String domain=data.getString("domain","");
                final String packIpSour=data.getString("ip","");
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        doWithMessage(domain, bcdid, packIpSour);
                    }
                });
            }

        }

        private void doWithMessage(String domain, String bcdid, String packIpSour) {
            // Returns early when domain or the sender IP is empty.
            if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(packIpSour)) {
                return;
            }
            ConfigParser configParser=ConfigParser.findByDomain(domain);
            if(configParser==null){
                return;
            }
            String sipAddr= configParser.getLocalSIPAddress();
            if(TextUtils.isEmpty(sipAddr)){
                return;
            }
            try {
                //需要检查ip地址
                String sipIp = sipAddr.substring(sipAddr.indexOf("maddr="), sipAddr.lastIndexOf(";"));
                String packIp = "maddr=" + packIpSour;
                LogLinphone.d("***packet", "sipAddr:" + sipAddr + " sipIp:" + sipIp + " packIp:" + packIp);
                // Acts only when the announcement is for this device's local id and its source IP
                // differs from the stored one.
                if (bcdid.equals(configParser.getlocalid()) && !packIp.equals(sipIp)) {
                    LogLinphone.d("***packet", " ip different");
                    //更新本地sip配置
                    configParser.setLocalSIPAddress(sipAddr.replace(sipIp, packIp));
                    //判断是否正在通话，没有则重新注册
                    Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                    if(core!=null) {
                        // During a call, the new address is stored but re-registration is skipped.
                        if (!core.inCall()) {
                            LogLinphone.d("***packet", "getLocalSIPAddress ", configParser.getLocalSIPAddress());
                            LogLinphone.d("***packet", " register");
                            ConfigParser.registerAll(core);
                        }
                    }
                }
            }catch (Exception e){
                LogLinphone.e("***packet", "sipAddr substring error");
                e.printStackTrace();
            }
        }
    }

}
