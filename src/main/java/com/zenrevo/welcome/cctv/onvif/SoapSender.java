/*
 * Sends ONVIF SOAP requests to a camera and rewrites the stream URIs it returns so they carry
 * login credentials. The single shared instance must first get a camera through init; callSoap
 * then builds a SOAP 1.2 envelope, adds a WS-Security UsernameToken header with a fresh nonce, UTC
 * timestamp and SHA-1 password digest, and posts it with ksoap2's HttpTransportSE. start and
 * startSynchronized pass a CameraDevice to HttpSoap, and on success onGetSoapSuccess puts
 * user:password into every camera list and profile URI before the caller's listener is told. The
 * auth fields are instance state shared by every caller and overwritten on each request.
 */
package com.zenrevo.welcome.cctv.onvif;

import android.os.Build;
import android.util.Base64;

import com.zenrevo.welcome.cctv.api.ICamera;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSender {
    private static final String TAG = "SoapSender";
    public static final String NAMESPACE_MEDIA = "http://www.onvif.org/ver10/media/wsdl";   //媒体操作
    public static final String NAMESPACE_DEVICE = "http://www.onvif.org/ver10/device/wsdl"; //设备管理

    private static SoapSender mInstane;

    /**
     * Camera whose user name and password sign every request; set by init, and callSoap throws
     * while it is still null.
     */
    private ICamera mCamera;
    /**
     * Created timestamp, nonce and digest from the latest createAuthString call, rebuilt for each
     * request and read by buildAuthHeader; concurrent callers of the shared instance write the
     * same fields.
     */
    private String mCreated;
    private String mNonce;
    private String mAuthPwd;

    private SoapSender(){
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static SoapSender getInstance() {
        if(mInstane == null) {
            synchronized (SoapSender.class) {
                if(mInstane == null) {
                    mInstane = new SoapSender();
                }
            }
        }
        return mInstane;
    }

    /**
     * Wraps the caller's listener: on success the URI is replaced by the credential-bearing one
     * from onGetSoapSuccess, on failure it becomes null, and the listener is called only if it is
     * not null.
     */
    public void start(CameraDevice cameraDevice, final OnSoapDoneListener soapDoneListener) {
        LogUtil.d(TAG, "start login device:" + cameraDevice.toString());
        HttpSoap httpSoap = new HttpSoap(cameraDevice);
        httpSoap.setOnHttpSoapListener(new OnHttpSoapListener() {
            @Override
            public void OnHttpSoapDone(CameraDevice device, String uri, boolean success, Exception e) {
                if(success) {
                    uri = onGetSoapSuccess(device, uri);
                } else {
                    uri = null;
                }
                if(soapDoneListener != null) {
                    soapDoneListener.onSoapDone(device, uri, success, e);
                }
            }
        });
        httpSoap.start();
    }

    /**
     * Type 0 devices apply the single uri from the reply to every camera list, so all lists get
     * the same value, which is also returned (null when there are no lists). Other types rewrite
     * each list's own RTSP URI and return null. In both cases every profile URI is then rewritten,
     * using the device's getPassword value.
     */
    public String onGetSoapSuccess(CameraDevice device, String uri) {
        String disp = null;
        if (device.getType() == 0){
            for (CameraList cameraList : device.getCameraLists()) {
                disp = convertToRtspUri(uri,device.getUsername(),device.getUserPassword());
                cameraList.setRtspUri(disp);
            }
        } else {
            for (CameraList cameraList : device.getCameraLists()) {
                cameraList.setRtspUri(convertToRtspUri(cameraList.getRtspUri(),device.getUsername(),device.getUserPassword()));
            }
        }
        Iterator<CameraList> iterator = device.getCameraLists().iterator();
        while (iterator.hasNext()){
            CameraList next = iterator.next();
            for (CameraProfile profile : next.getProfiles()) {
                uri = profile.getUri();
                uri = convertToRtspUri(uri,device.getUsername(),device.getPassword());
                profile.setUri(uri);
            }
        }
        return disp;
    }

    /**
     * Same flow as start but calls HttpSoap.send, and a failure is reported as an empty string
     * rather than null.
     */
    public void startSynchronized(CameraDevice cameraDevice, final OnSoapDoneListener soapDoneListener) {//同步
        HttpSoap httpSoap = new HttpSoap(cameraDevice);
        httpSoap.setOnHttpSoapListener(new OnHttpSoapListener() {
            @Override
            public void OnHttpSoapDone(CameraDevice device, String uri, boolean success, Exception e) {
                if(success) {
                    uri = onGetSoapSuccess(device, uri);
                } else {
                    uri = "";
                }
                if(soapDoneListener != null) {
                    soapDoneListener.onSoapDone(device, uri, success, e);
                }
            }
        });
        httpSoap.send();
    }

    private String convertToRtspUri(String url, String username, String pwd) {
        StringBuilder sb = new StringBuilder();
        sb.append(url.substring(0, url.indexOf("//") + 2));
        sb.append(username).append(":").append(pwd).append("@");
        sb.append(url.substring(url.indexOf("//") + 2));
        return sb.toString();
    }

    /**
     * mCamera is assigned before the null check, so a null argument clears the stored camera and
     * then throws; returns this so calls can be chained.
     */
    public SoapSender init(ICamera cameraDevice) {
        this.mCamera = cameraDevice;
        if(cameraDevice == null) {
            throw new IllegalStateException("cameraDevice can not be null");
        }
        return this;
    }

    /**
     * A single SoapObject reply is returned as is, a Vector of several results throws, and any
     * other reply type yields null.
     */
    public SoapObject sendSoap(SoapObject request,String url) throws IOException, XmlPullParserException {
        Object result = callSoap(request,url);
        if(result instanceof SoapObject) {
            return (SoapObject) result;
        }else if(result instanceof  Vector){
            throw new IllegalStateException("Plase use return Vector Method");
        }
        return null;
    }

    /**
     * Gives callers a Vector for both SoapObject and Vector replies so they can always iterate;
     * any other reply type yields null.
     */
    public Vector sendSoapReturnVector(SoapObject request,String url) throws IOException, XmlPullParserException {
        Object result = callSoap(request,url);
        if(result instanceof SoapObject) {
            // a reply with one child comes back as that child alone
            Vector one = new Vector();
            one.add(result);
            return one;
        }else if(result instanceof  Vector){
            return (Vector) result;
        }
        return null;
    }

    /**
     * The SOAPAction is the request namespace, "/", then its name, e.g. the device namespace plus
     * GetDeviceInformation gives ".../device/wsdl/GetDeviceInformation". The reply is read from
     * the envelope after transport.call fills it; network and parse failures propagate as
     * IOException or XmlPullParserException.
     */
    private Object callSoap(SoapObject request, String url) throws IOException, XmlPullParserException {
        LogUtil.d(TAG, "url:"+url+"  request:"+request.toString());
        if(mCamera != null) {
            final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            LogUtil.d(TAG, "soapEnvelope:"+soapEnvelope.toString());
            // Built per call because the nonce and timestamp must change for each request.
            buildAuthHeader(soapEnvelope);
            soapEnvelope.dotNet = true;
            soapEnvelope.implicitTypes = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(url);
            LogUtil.d(TAG, "transport:"+transport.toString());
            String namespace = request.getNamespace();
            String methodName = request.getName();
            String soapAction =  namespace+"/"+methodName;
            LogUtil.d(TAG, "url:"+url+" soapAction:"+soapAction);
            LogUtil.d(TAG, "call soapEnvelope:"+soapEnvelope.toString());
            transport.call(soapAction,soapEnvelope);
            LogUtil.d(TAG, "after call response:"+soapEnvelope.getResponse());
            return soapEnvelope.getResponse();
        }else {
            throw new IllegalStateException("Please call init(CameraDevice cameraDevice) before");
        }
    }


    /**
     * Regenerates the credentials, then builds a Security element marked mustUnderstand=1 holding
     * a UsernameToken with Username, a digest-typed Password, a Base64 Nonce and a Created element
     * in the utility namespace. headerOut is replaced by this single element, so any earlier
     * header is dropped.
     */
    private SoapEnvelope buildAuthHeader(SoapEnvelope envelope) {
        createAuthString();
        Element[] header = new Element[1];
        Element element = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
        element.setAttribute(envelope.env, "mustUnderstand", "1");
        LogUtil.d(TAG, "h 1 :"+element.toString());
        Element usernameToken = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");
        LogUtil.d(TAG, "usernameToken 1 :"+usernameToken.toString());

        Element username = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Username");
        username.addChild(Node.TEXT, mCamera.getUserName());
        usernameToken.addChild(Node.ELEMENT, username);
        LogUtil.d(TAG, "username:"+username.toString());

        Element password = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Password");
        password.setAttribute(null, "Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");
        password.addChild(Node.TEXT, mAuthPwd);
        LogUtil.d(TAG, "pass:"+password.toString());
        usernameToken.addChild(Node.ELEMENT, password);
        LogUtil.d(TAG, "usernameToken 2 :"+usernameToken.toString());

        Element def_nonce = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Nonce");
        def_nonce.setAttribute(null, "EncodingType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary");
        def_nonce.addChild(Node.TEXT, mNonce);
        LogUtil.d(TAG, "once:"+def_nonce.toString());
        usernameToken.addChild(Node.ELEMENT, def_nonce);
        LogUtil.d(TAG, "usernameToken 3 :"+usernameToken.toString());

        Element def_created = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Created");
        def_created.addChild(Node.TEXT, mCreated);
        LogUtil.d(TAG, "created:"+def_created.toString());
        usernameToken.addChild(Node.ELEMENT, def_created);
        LogUtil.d(TAG, "usernameToken 4 :"+usernameToken.toString());

        element.addChild(Node.ELEMENT, usernameToken);
        LogUtil.d(TAG, "h 2 :"+element.toString());
        header[0] = element;
        envelope.headerOut = header;
        LogUtil.d(TAG, "envelope:"+envelope.toString());
        return envelope;
    }

    /**
     * Must run before the header reads the three fields; the digest uses the same nonce and
     * timestamp strings that go into the header, so the device can recompute it.
     */
    private void createAuthString() {
        // UTC time in xsd:dateTime form with a trailing Z.
        SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        createdFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mCreated = createdFormat.format(new Date());
        LogUtil.d(TAG, "mCreated:"+mCreated);
        mNonce = getNonce();
        LogUtil.d(TAG, "mNonce:"+mNonce);
        mAuthPwd = getPasswordEncode(mNonce, mCamera.getUserPassword(), mCreated);
        LogUtil.d(TAG, "mAuthPwd created");
    }

    /**
     * Returns 24 characters drawn from the 62-character table. From Android O on it tries the
     * strong SecureRandom and falls back to the default one if that algorithm is unavailable;
     * older versions use the default.
     */
    public String getNonce() {
        SecureRandom random = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                random = SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                random = new SecureRandom();
            }
        }else {
            random = new SecureRandom();
        }
        final String TABLE = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer();
        for(int i=0; i < 24; i++) {
            sb.append(TABLE.charAt(random.nextInt(TABLE.length())));
        }
        return sb.toString();
    }

    /**
     * Feeds SHA-1 the Base64-decoded nonce bytes, then the timestamp bytes, then the password
     * bytes, in that order. The 20-byte digest encodes to 28 characters plus a trailing newline
     * from Base64.DEFAULT, which the replace removes. Strings use the platform default charset,
     * and any exception yields an empty string.
     */
    public String getPasswordEncode(String nonce, String password, String timeStamp) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] bTimeStamp = timeStamp.getBytes();
            byte[] bNonce = Base64.decode(nonce.getBytes(), Base64.DEFAULT);
            byte[] bPassword = password.getBytes();

            byte[] temp = new byte[bNonce.length + bTimeStamp.length + bPassword.length];

            sha1.update(bNonce, 0, bNonce.length);
            sha1.update(bTimeStamp, 0, bTimeStamp.length);
            sha1.update(bPassword, 0, bPassword.length);

            byte[] result = sha1.digest();

            return (new String(Base64.encode(result, Base64.DEFAULT))).replace("\n", "");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
