/*
 * Queries an ONVIF camera over SOAP on a background thread and fills the CameraDevice with one
 * CameraList per video source. send() first asks the device service at serviceURL for
 * capabilities, and takes the media service address and the video source count from the reply. It
 * then asks that media address for all profiles and, for each profile, for its encoder settings
 * and its RTSP stream URI. Profiles are grouped by video source configuration name, and each
 * group's narrowest profile sets the values of its CameraList. The results go into mCamera through
 * setType and setCameraLists before the listener is told.
 */
package com.zenrevo.welcome.cctv.onvif;

import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class HttpSoap implements Runnable
{
	private static final String TAG="HttpSoap";
	/**
	 * Supplies serviceURL and credentials for every request, and receives the type and camera
	 * lists that send() works out.
	 */
	private CameraDevice mCamera	  	= 	null;
	/**
	 * Stays null unless setOnHttpSoapListener is called, in which case send() finishes without any
	 * callback.
	 */
	private OnHttpSoapListener mListener=	null;
	
	
	public HttpSoap(CameraDevice camera)
	{
		this.mCamera=camera;
	}
	
	/**
	 * Runs send() on a new thread, so the listener callback also arrives on that thread and not on
	 * the caller's.
	 */
	public void start()
	{
		Thread thread=new Thread(this);
		thread.start();
	}
	
	@Override
	public void run()
	{
		send();
	}
	
	/**
	 * A missing node before the final callback ends the query with only a log line, except a
	 * missing stream address reply, which skips only that profile. The listener
	 * is called only at the end or from the catch block.
	 */
	public void send()
	{
		try
		{
			LogUtil.d(TAG,"start send mCamera:"+mCamera.toString());
			// Capabilities are requested first because the media XAddr and the VideoSources count
			// in the reply drive every later step.
			SoapObject reqMsg 	= new SoapObject("http://www.onvif.org/ver10/device/wsdl","GetCapabilities");
			SoapObject resp		= SoapSender.getInstance().init(mCamera).sendSoap(reqMsg, mCamera.serviceURL);
			if(resp==null)
			{
				LogUtil.d(TAG, "resp is null");
				return;
			}
			LogUtil.d(TAG,"resp:"+resp.toString());
			// A node of another type fails its cast and goes to the catch block, which reports
			// failure to the listener.
			SoapObject media=(SoapObject)resp.getProperty("Media");
			if(media==null)
			{
				LogUtil.d(TAG,"media is null");
				return;
			}
			LogUtil.d(TAG,"media:"+media.toString());
			SoapPrimitive addr=(SoapPrimitive)media.getProperty("XAddr");
			if(addr==null)
			{
				LogUtil.d(TAG,"addr is null");
				return;
			}
			LogUtil.d(TAG,"addr:"+addr.toString());
			SoapObject extension=(SoapObject)resp.getProperty("Extension");
			if(extension==null)
			{
				LogUtil.d(TAG,"extension is null");
				return;
			}
			LogUtil.d(TAG,"extension:"+extension.toString());
			SoapObject deviceIo=(SoapObject)extension.getProperty("DeviceIO");
			if(deviceIo==null)
			{
				LogUtil.d(TAG,"deviceIo is null");
				return;
			}
			LogUtil.d(TAG,"deviceIo:"+deviceIo.toString());
			SoapPrimitive soapPrimitive=(SoapPrimitive)deviceIo.getProperty("VideoSources");
			if(soapPrimitive==null)
			{
				LogUtil.d(TAG,"soapPrimitive is null");
				return;
			}
			LogUtil.d(TAG,"soapPrimitive:"+soapPrimitive.toString());
			String deviceType=(String) soapPrimitive.getValue();
			LogUtil.d(TAG,"deviceType:"+deviceType);
			String addrValue=(String) addr.getValue();
			LogUtil.d(TAG,"addrValue:"+addrValue);
			SoapObject deviceReq = new SoapObject("http://www.onvif.org/ver10/device/wsdl","GetDeviceInformation");
			// Device information is only logged, and a null reply does not stop the query.
			Vector<SoapObject> deviceInfo = SoapSender.getInstance().init(mCamera).sendSoapReturnVector(deviceReq, mCamera.serviceURL);
			if(deviceInfo==null)
			{
				LogUtil.d(TAG,"deviceInfo is null");
			}else{
				LogUtil.d(TAG,"deviceInfo:"+deviceInfo.toString());
			}
			
			// More than one video source gives type 1, otherwise 0, e.g. "4" gives 1 and "1" gives
			// 0. A non-numeric value throws and is reported as failure.
			int type=(Integer.parseInt(deviceType)>1)?1:0;
			LogUtil.d(TAG,"type = " + type);
			mCamera.setType(type);
			SoapObject profilesReq		= new SoapObject("http://www.onvif.org/ver10/media/wsdl","GetProfiles");
			// Profiles and stream URIs are requested from the media address taken from the
			// capabilities reply, not from serviceURL.
			Vector<SoapObject> respProfiles=SoapSender.getInstance().init(mCamera).sendSoapReturnVector(profilesReq, addrValue);
			if(respProfiles==null)
			{
				LogUtil.d(TAG,"respProfiles is null");
				return;
			}
			LogUtil.d(TAG,"respProfiles:"+respProfiles.size()+", "+respProfiles.toString());
			List<CameraList> cameraLists	= new ArrayList<CameraList>();
			// n counts the stored profiles since the last UseCount match. uri ends up holding the
			// URI of the last group built, and stays null if no group is built.
			int n		= 0;
			String uri	= null;
			
			//按视频源名称分组的profile列表
			Map<String, List<CameraProfile>> profileMap	=	new HashMap<String, List<CameraProfile>>();
			if(respProfiles.size()>0)
			{
				for (SoapObject profile : respProfiles)
				{
					SoapObject videoEncoderConfiguration;
					SoapObject videoSourceConfiguration;
					// An exception thrown inside this block skips only this profile, while one
					// thrown later in the loop aborts the whole query through the outer catch.
					try
					{
						LogUtil.d(TAG,"profile:"+profile.toString());
						videoEncoderConfiguration=(SoapObject)profile.getProperty("VideoEncoderConfiguration");
						if(videoEncoderConfiguration==null)
						{
							LogUtil.d(TAG,"videoEncoderConfiguration is null");
							return;
						}
						LogUtil.d(TAG,"videoEncoderConfiguration:"+videoEncoderConfiguration.toString());
						videoSourceConfiguration=(SoapObject)profile.getProperty("VideoSourceConfiguration");
						
						if(videoSourceConfiguration==null)
						{
							LogUtil.d(TAG,"videoSourceConfiguration is null");
						}else
						{
							LogUtil.d(TAG,"videoSourceConfiguration:"+videoSourceConfiguration.toString());
						}
					} catch (Exception e) 
					{
						LogUtil.d(TAG,"profile error:"+e.toString());
						continue;
					}
					// This Resolution is only logged, since width and height are taken from the
					// GetProfile reply below.
					SoapObject resolution=(SoapObject)videoEncoderConfiguration.getProperty("Resolution");
					if(resolution==null)
					{
						LogUtil.d(TAG, "resolution is null");
					}else
					{
						LogUtil.d(TAG, "resolution:"+resolution.toString());	
					}
					String token=(String) profile.getAttribute("token");
					LogUtil.d(TAG,"tken:"+token);
					// A profile without a Name node throws here, and that fails the whole query.
					String profileStreamName=(String) ((SoapPrimitive)profile.getProperty("Name")).getValue();
					LogUtil.d(TAG,"profileStreamName:"+profileStreamName);
					SoapObject profileReq= new SoapObject("http://www.onvif.org/ver10/media/wsdl","GetProfile");
					// The profile's token attribute identifies it in both GetProfile and
					// GetStreamUri.
					profileReq.addProperty("http://www.onvif.org/ver10/media/wsdl", "ProfileToken",token);
					SoapObject respProfile =  SoapSender.getInstance().init(mCamera).sendSoap(profileReq, addrValue);
					if(respProfile==null)
					{
						LogUtil.d(TAG, "respProfile is null");
						return;
					}else
					{
						LogUtil.d(TAG, "respProfile:"+respProfile.toString());
						SoapObject veConfiguration=(SoapObject)respProfile.getProperty("VideoEncoderConfiguration");
						if(veConfiguration==null)
						{
							LogUtil.d(TAG, "veConfiguration is null");
							return;
						}else{
							LogUtil.d(TAG, "veConfiguration:"+veConfiguration.toString());
						}
						SoapObject profileResolution=(SoapObject)veConfiguration.getProperty("Resolution");
						if(profileResolution==null)
						{
							LogUtil.d(TAG, "rlution is null");
							return;
						}else
						{
							LogUtil.d(TAG, "rlution:"+profileResolution.toString());	
						}
						SoapPrimitive pWidth=(SoapPrimitive)profileResolution.getProperty("Width");
						// Width, height and frame rate must be integer text, and anything else
						// throws and fails the query.
						int width=Integer.parseInt((String)pWidth.getValue());
						LogUtil.d(TAG, "width:"+width);
						SoapPrimitive pHeight=(SoapPrimitive)profileResolution.getProperty("Height");
						int height=Integer.parseInt((String)pHeight.getValue());
						LogUtil.d(TAG, "height:"+height);
						SoapObject rateControl=(SoapObject)veConfiguration.getProperty("RateControl");
						if(rateControl==null)
						{
							LogUtil.d(TAG, "rateControl is null");
							return;
						}else
						{
							LogUtil.d(TAG, "rateControl:"+rateControl.toString());
						}
						SoapPrimitive pRate=(SoapPrimitive)rateControl.getProperty("FrameRateLimit");
						int rate=Integer.parseInt((String)pRate.getValue());
						LogUtil.d(TAG, "rate:"+rate);
						SoapObject getStreamReq = new SoapObject("http://www.onvif.org/ver10/media/wsdl","GetStreamUri");
						LogUtil.d(TAG, "getStreamReq:"+getStreamReq.toString());
						
						//请求流地址时需要添加StreamSetup节点;
						SoapObject streamSetup = new SoapObject("http://www.onvif.org/ver10/media/wsdl","StreamSetup");
						// Asks for a unicast RTP stream carried over RTSP, so the returned Uri is
						// the RTSP address for this profile.
						streamSetup.addProperty("http://www.onvif.org/ver10/schema", "Stream", "RTP-Unicast");
						SoapObject streamTransport = new SoapObject("http://www.onvif.org/ver10/schema","Transport");
						streamTransport.addProperty("Protocol", "RTSP");
						streamSetup.addSoapObject(streamTransport);
						getStreamReq.addSoapObject(streamSetup);
						
						getStreamReq.addProperty("http://www.onvif.org/ver10/media/wsdl","ProfileToken",token);
						SoapObject mediaUri = SoapSender.getInstance().init(mCamera).sendSoap(getStreamReq, addrValue);
						if(mediaUri==null)
						{
							LogUtil.d(TAG, "mediaUri is null");
							continue;
						}else
						{
							LogUtil.d(TAG, "mediaUri:"+mediaUri.toString());
						}
						SoapPrimitive u=(SoapPrimitive)mediaUri.getProperty("Uri");
						String profileUri=(String) u.getValue();
						LogUtil.d(TAG, "uri:"+profileUri);
						LogUtil.d(TAG, "videoSourceConfiguration:"+videoSourceConfiguration);
						// Profiles without a video source configuration are still requested but
						// never stored, so they appear in no CameraList.
						if(videoSourceConfiguration!=null)
						{
							SoapPrimitive c_name=(SoapPrimitive)videoSourceConfiguration.getProperty("Name");
							if(c_name==null)
							{
								LogUtil.d(TAG, "c_name is null");
							}else
							{
								LogUtil.d(TAG, "c_name:"+c_name.toString());
							}
							SoapPrimitive count=(SoapPrimitive)videoSourceConfiguration.getProperty("UseCount");
							if(count==null)
							{
								LogUtil.d(TAG, "count is null");
							}else
							{
								LogUtil.d(TAG, "count:"+count.toString());
							}
							String name=(String)c_name.getValue();
							LogUtil.d(TAG, "name:"+name);
							//数据添加到列表;
							CameraProfile cameraProfile	=	new CameraProfile();
							cameraProfile.setName(name);
							cameraProfile.setStreamName(profileStreamName);//单独添加了stream的名称
							cameraProfile.setToken(token);
							cameraProfile.setWidth(width);
							cameraProfile.setHeight(height);
							cameraProfile.setRate(rate);
							cameraProfile.setUri(profileUri);
							LogUtil.d(TAG, "profileMap:"+profileMap.size()+"  "+profileMap.toString());
							// Profiles that share a source name go into one list in arrival order.
							// The list is changed in place, so the put in the first branch stores
							// the same list again.
							if (profileMap.containsKey(cameraProfile.getName())) 
							{
								LogUtil.d(TAG, "profileMap containsKey "+cameraProfile.getName());
								List<CameraProfile> profileTemp=profileMap.get(cameraProfile.getName());
								profileTemp.add(cameraProfile);
								profileMap.put(cameraProfile.getName(), profileTemp);
							}else 
							{
								LogUtil.d(TAG, "profileMap no containsKey "+cameraProfile.getName());
								List<CameraProfile> profileTemp=new ArrayList<CameraProfile>();
								profileTemp.add(cameraProfile);
								profileMap.put(cameraProfile.getName(), profileTemp);
							}
							
							// UseCount marks the last profile of each run. With UseCount 2, the
							// first profile leaves n at 1. The second matches 2-1==1, gets
							// userCount 2, and n goes to -1 and then 0. n is not reset per source
							// name.
							if (count != null&&Integer.parseInt((String)count.getValue())-1==n) 
							{
								cameraProfile.setUserCount(Integer.parseInt((String)count.getValue()));
								n=-1;
							}
							n++;
						}
					}
				}
				
				LogUtil.d(TAG, "profileMap:"+profileMap.size()+"  "+profileMap.toString());
				// HashMap order is unspecified, so the order of cameraLists, and which group's URI
				// ends up in uri, can differ between runs.
				Set<String> keySet=profileMap.keySet();
				Iterator<String> it=keySet.iterator();
				while (it.hasNext()) 
				{
					String key=it.next();
					List<CameraProfile>profileList=profileMap.get(key);
					if(profileList.size()==0)
					{
						LogUtil.d(TAG, "profiles.size() == 0");
						continue;
					}
					//选出宽度最小的profile;
					CameraProfile pro=profileList.get(0);
					// Only a strictly smaller width replaces pro, so among equal widths the
					// earliest profile wins. With widths 1920, 640, 640, the first 640 is chosen.
					for (CameraProfile profile : profileList)
					{
						if(pro.getWidth()>profile.getWidth())
						{
							pro=profile;
						}
					}
					LogUtil.d(TAG, "pro:"+pro);
					CameraList cameraList	= new CameraList();
					cameraList.setDevId(mCamera.getId());
					cameraList.setDevUuid(mCamera.getDevUuid());
					// A camera of type 0 gets an empty name, and any other type gets the source
					// configuration name.
					cameraList.setName((type == 0) ? "" : key);
					cameraList.setUserName(mCamera.getUsername());
					cameraList.setUserPassword(mCamera.getPassword());
					cameraList.width=pro.getWidth();
					cameraList.height=pro.getHeight();
					cameraList.rate=pro.getRate();
					LogUtil.d(TAG,"Type = "+type);
					cameraList.setType(type);
					cameraList.setToken(pro.getToken());
					// Each CameraList keeps the media address and the whole profile list, with the
					// narrowest profile's token, size, rate and URI as its own values.
					cameraList.setMediaURL(addrValue);
					uri = pro.getUri();
					cameraList.setRtspUri(uri);
					cameraList.setProfiles(profileList);
					cameraLists.add(cameraList);
					LogUtil.d(TAG,"cameraList:"+cameraList.toString());
					LogUtil.d(TAG, "cameraLists:"+cameraLists.toString());
				}
				// Only reached when GetProfiles returned at least one profile. With an empty reply
				// the camera's lists are left unchanged and uri stays null.
				mCamera.setCameraLists(cameraLists);
				LogUtil.d(TAG, "end mCamera:"+mCamera);
			}
			
			if(mListener!=null)
			{
				// Success is reported with the URI of the last group iterated, or null if no group
				// was built.
				mListener.OnHttpSoapDone(mCamera, uri, true, null);
				return;
			}
		} catch (Exception e) 
		{
			// Any exception, including failed casts and number parsing, is reported as failure
			// with an empty URI.
			LogUtil.e(TAG, "login onvif error:"+e.toString());
			if(mListener!=null)
			{
				mListener.OnHttpSoapDone(mCamera, "",false, e);
			}
			e.printStackTrace();
			
			
		}
		

	}
	
	/**
	 * The listener must be set before the thread reaches the end of send(), or the result is not
	 * delivered.
	 */
	public void setOnHttpSoapListener(OnHttpSoapListener listener)
	{
		this.mListener=listener;
	}
}
