package com.zenrevo.welcome.panelMVP.base;

/**
 * Every method returns a fixed JSON string built from literals. No argument or device state
 * affects the result, so repeated calls give equal text.
 */
public class CallBackData {


    //绑定app信息
    public static String returnBindApp() {
        // Device fields sit at the top level here. clients lists two bound apps, each with only
        // uuid and friendlyName.
        String Data = "{" +
                "\"username\": \"IPGW 上登录 Portal 的用户名\"," +
                "\"uuid\": \"设备的 UUID\"," +
                "\"model\": \"设备型号，后续有新项目时，App 可以根据这个字段来区分不同的设备\"," +
                "\"friendlyName\": \"设备的名称\"," +
                "\"serialno\": \"设备的序列号，用来唯一地标识这个设备\"," +
                "\"clients\": [" +
                "{" +
                "\"uuid\": \"己绑定的 App 的 UUID\"," +
                "\"friendlyName\": \"己绑定的 App 的名称\"" +
                "}, " +
                "{" +
                "\"uuid\": \"己绑定的 App 的 UUID 2\"," +
                "\"friendlyName\": \"己绑定的 App 2 的名称\"" +
                "}" +
                "]" +
                "}";
        return Data;
    }

    //wifi连接信息
    public static String returnConnectWifi() {
        // Reply envelope of id, method and status. Every envelope in this class carries the same
        // id, so the id does not distinguish one reply from another.
        String wifiData = "{" +
                "\"id\": \"e7736-asd0-dfla9-sdf88\"," +
                "\"method\": \"connectWiFi\"," +
                "\"status\": 0" +
                "}";
        return wifiData;
    }

    //设备端信息
    public static String returnDeviceInfo() {
        // Unlike returnBindApp, the device fields are nested under data, alongside softver and
        // mcuver, so a parser must unwrap data first.
        String deviceInfo = "{" +
                "\"id\": \"e7736-asd0-dfla9-sdf88\"," +
                "\"method\": \"getDeviceInfo\"," +
                "\"status\": 0," +
                "\"data\": {" +
                "\"username\": \"IPGW 上登录 Portal 的用户名\"," +
                "\"uuid\": \"设备的 UUID\"," +
                "\"model\": \"设备型号，后续有新项目时，App 可以根据这个字段来区分不同的设备\"," +
                "\"friendlyName\": \"设备的名称\"," +
                "\"serialno\": \"设备的序列号，用来唯一地标识这个设备\"," +
                "\"softver\": \"设备的软件版本号，用来显示给用户\"," +
                "\"mcuver\": \"MCU 软件版本号\"" +
                "}" +
                "}";
        return deviceInfo;
    }

    //摄像机设备列表
    public static String returnGetCamera() {
        // Keys vary per entry. Camera 9 has no del or name, and camera 2 lists three names while
        // is.total is 4. Treat these keys as optional and name lists as possibly shorter than
        // total.
        String cameraData = "{" +
                "\"os\": [" +
                "{" +
                "\"id\": 1," +        // The ID of the first IDP camera (might be bound to some monitors).
                "\"main\": 1," +      // The main monitor the camera is bound to.
                "\"sub\": 4," +       // The standby monitors the camera is bound to.
                "\"del\": [2, 3]" +   // The monitors in which the camera is hidden (should be displayed in gray).
                "}, " +
                "{" +
                "\"id\": 2," +        // The ID of the second IDP camera (might be bound to some monitors).
                "\"main\": 2," +
                "\"sub\": 1," +       // Only one standby member.
                "\"del\": [1]," +
                "\"name\": [" +       // The friendly names of the camera (might be set for some monitors).
                "\"Front Door\", " +
                "\"\", " +
                "\"Back Door\"" +
                "]" +
                "}, " +
                "{" +
                "\"id\": 9," +        // The ID of the third IDP camera (not bound to any monitors)
                "\"main\": 1," +
                "\"sub\": 0" +        // No standby monitors.
                "}" +
                "]," +
                "\"is\": {" +
                "\"total\": 4," +       // There are 4 monitors in total.
                "\"main\": 1," +        // The main (unique) monitor.
                "\"del\": [2, 3]," +    // Monitor #2 and #3 are disabled.
                "\"name\": [" +         // The friendly names of all the monitors.
                "\"Camera for Left Door\", " +
                "\"Right Door\", " +
                "\"\", " +
                "\"\"" +
                "]" +
                "}" +
                "}";
        return cameraData;
    }

    //保持摄像机的关联
    public static String returnKeepDevice() {
        // This reply is identical to returnConnectWifi, method "connectWiFi" included. So are the
        // replies of returnUpdateCamera, returnUnBindApp, returnSetDoorPwd and
        // returnUpdateProgram.
        String connectData = "{" +
                "\"id\": \"e7736-asd0-dfla9-sdf88\"," +
                "\"method\": \"connectWiFi\"," +
                "\"status\": 0" +
                "}";
        return connectData;
    }

    //更新摄像机的关联
    public static String returnUpdateCamera() {
        String updateData = "{" +
                "\"id\": \"e7736-asd0-dfla9-sdf88\"," +
                "\"method\": \"connectWiFi\"," +
                "\"status\": 0" +
                "}";
        return updateData;
    }

    //查询摄像机id状态
    public static String returnSearchCamera() {
        String searchData = "{" +
                "\"id\": \"e7736-asd0-dfla9-sdf88\"," +
                "\"method\": \"searchCIDevice\"," +
                "\"status\": 0" +
                "}";
        return searchData;
    }

    //解除app绑定
    public static String returnUnBindApp() {
        String unBindData = "{" +
                "\"id\": \"e7736-asd0-dfla9-sdf88\"," +
                "\"method\": \"connectWiFi\"," +
                "\"status\": 0" +
                "}";
        return unBindData;
    }

    //设置门密码
    public static String returnSetDoorPwd() {
        String doorPwd = "{" +
                "\"id\": \"e7736-asd0-dfla9-sdf88\"," +
                "\"method\": \"connectWiFi\"," +
                "\"status\": 0" +
                "}";
        return doorPwd;
    }

    /**
     * No id, method or status envelope here. addr is a JSON string, so "001" keeps its leading
     * zeros.
     */
    public static String returnProgramButton() {
        String programData = "{" +
                "\"buttons\": [" +
                "{" +
                "\"id\": 1," +                // The ID of the button to be programmed.
                "\"func\": 4," +
                "\"params\": {" +
                "\"name\": \"Floor#2\"," +      // The friendly name of the button
                "\"addr\": \"001\"" +           // The assigned address
                "}" +
                "}, " +
                "{" +
                "\"id\": 2," +
                "\"func\": 5," +
                "\"params\": {" +
                "\"name\": \"Light in Back Door\"," +
                "\"addr\": \"002\"" +
                "}" +
                "}" +
                "]" +
                "}";
        return programData;
    }

    //programbuton更新
    public static String returnUpdateProgram() {
        String updateProgram = "{" +
                "\"id\": \"e7736-asd0-dfla9-sdf88\"," +
                "\"method\": \"connectWiFi\"," +
                "\"status\": 0" +
                "}";
        return updateProgram;
    }

    //模拟登录
    public static String returnMyBuildingLogin() {
        // The key is "UUID" in capitals, while other payloads use "uuid"; JSON keys are
        // case-sensitive.
        String myBuildingData = "{" +
                "\"username\": \"myBuilding Portal Account\"," +            // The Panel Client must be bound to an IPGW (myBuilding, OL2a, DS200)
                "\"friendlyName\": \"用户输入的设备名称\"," +
                "\"UUID\": \"设备的 UUID\"" +
                "}";
        return myBuildingData;
    }

    //wifi列表
    public static String returnWifiList() {
        // connectedSsid carries the same text as the first entry's bssid, not any entry's ssid
        // value.
        String wifiList = "{" +
                "\"connected\": true," +
                "\"connectedSsid\": \"8c:a6:df:6f:c5:a7\"," +
                "\"wifiList\": [" +
                "{" +
                "\"bssid\": \"8c:a6:df:6f:c5:a7\"," +
                "\"ssid\": \"TP-LINK_5G_C5A5\"," +
                "\"freq\": 5745," +
                "\"level\": 5," +
                "\"flags\": 1" +
                "}, " +
                "{" +
                "\"bssid\": \"8c:a6:df:6f:c5:a8\"," +
                "\"ssid\": \"TP-LINK_C5A5\"," +
                "\"freq\": 2400," +
                "\"level\": 4," +
                "\"flags\": 1" +
                "}" +
                "]" +
                "}";
        return wifiList;
    }
}
