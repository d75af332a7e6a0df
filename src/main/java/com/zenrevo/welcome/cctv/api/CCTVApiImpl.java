/*
 * Asks an ONVIF camera for its snapshot URI over SOAP, and reports success only when that URI
 * answers HTTP 200. snapshot sends a GetSnapshotUri request for the camera's profile token through
 * the SoapSender singleton and turns I/O and parse failures into error responses. It then reads
 * the Uri field and probes it with checkURL. The error texts are static fields filled by the
 * constructor, so they hold no text until an instance has been built.
 */
package com.zenrevo.welcome.cctv.api;

import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.cctv.onvif.SoapSender;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

public class CCTVApiImpl implements CCTVApi {
    private final static String IOEXCEPTION_EVENT = "IOEXCEPTION";
    /**
     * Static yet assigned in the constructor, so every instance shares it and each new instance
     * reloads it from resources.
     */
    private static String IOEXCEPTION_EVENT_MSG;
    private final static String XML_PULL_PARSER_EXCEPTION_EVENT = "XMLPULLPARSEREXCEPTION";
    private static String XML_PULL_PARSER_EXCEPTION_EVENT_MSG;

    /**
     * 本类唯一构造方法
     */
    public CCTVApiImpl() {
        IOEXCEPTION_EVENT_MSG = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_send_soap_io_exception"));
        XML_PULL_PARSER_EXCEPTION_EVENT_MSG = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_xml_parser_exception"));
    }

    @Override
    public ApiResponse<String> snapshot(CameraList camera) {
        final String NAMESPACE = "http://www.onvif.org/ver10/media/wsdl";
        final String METHOD_NAME = "GetSnapshotUri";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty(NAMESPACE, "ProfileToken", camera.getToken());
        ApiResponse<String> apiResponse = null;
        SoapObject response = null;
        try {
            // The singleton is configured for this camera before each send; an IOException or
            // XmlPullParserException from either call becomes an error response.
            SoapSender soapSender = SoapSender.getInstance().init(camera);
            response = soapSender.sendSoap(request, camera.getMediaURL());
        } catch (IOException e) {
            apiResponse = new ApiResponse<>(IOEXCEPTION_EVENT, IOEXCEPTION_EVENT_MSG);
        } catch (XmlPullParserException e) {
            apiResponse = new ApiResponse<>(XML_PULL_PARSER_EXCEPTION_EVENT, XML_PULL_PARSER_EXCEPTION_EVENT_MSG);
        }
        // Non-null here only when a catch block ran, and then response is still null, so this must
        // return before Uri is read.
        if (apiResponse != null)
            return apiResponse;
        SoapPrimitive property = (SoapPrimitive) response.getProperty("Uri");
        String real_uri = (String) property.getValue();
        // HTTP 200 gives code "0" with the URI as the object; any other status or connection
        // failure gives code "1" with the no-permission message.
        if (checkURL(real_uri)) {
            apiResponse = new ApiResponse<>("0", "成功");
            apiResponse.setObj(real_uri);
        } else {
            apiResponse = new ApiResponse<>("1", "没有截图权限");
        }
        return apiResponse;
    }

    /**
     * 检验URL地址是否可以连接
     *
     * @param url 截图地址
     * @return 校验通过
     */
    public static boolean checkURL(String url) {
        boolean connect = false;
        HttpURLConnection connection = null;
        try {
            //获取URL地址
            URL eUrl = new URL(url);
            //获取连接
            connection = (HttpURLConnection) eUrl.openConnection();
            // Blocks the calling thread: getResponseCode sends the request and waits for the
            // status.
            int state = connection.getResponseCode();
            System.out.println(">>>>>>>>>>>>>>>> " + state + " <<<<<<<<<<<<<<<<<<");
            //判断是否获取成功
            if (state == 200) {
                connect = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path; connection stays null when the URL fails to parse, so the guard
            // skips it.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return connect;
    }
}
