/*
 * Wraps one shared Baidu LocationClient so that callers can start a location fix and get the
 * result through a single ILocatedSuccess callback. getInstance builds the component once,
 * configuring the client and registering this class as its listener. setILocatedSuccessListener
 * must come before located, which starts the client only when a listener is set and the network is
 * available. Each non-null fix reaches the listener through onReceiveLocation, and dispose stops
 * the client and clears the singleton so that the next getInstance starts over.
 */
package com.dorlavo.jcom.baidumap;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.com.dorlavo.anaf.util.AndroidUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocateComponent implements BDLocationListener {
    private static final String TAG = "LocateComponent";
    private  ILocatedSuccess iLocatedSuccess;
    private LocationClient locationClient = null;
    private Context context;
    private static LocateComponent instance = null;
    private LocateComponent(Context context){
        this.context = context;
        initLocation();
    }
    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static LocateComponent getInstance(Context context){
        if (instance == null){
            instance= new LocateComponent(context);
        }
        return instance;
    }
    
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        locationClient = new LocationClient(context);
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");
        option.setTimeOut(10000);
        option.setScanSpan(50000);
        option.setPriority(1);// 设置定位优先级：GPS优先
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
    }
    public void setILocatedSuccessListener(ILocatedSuccess iLocatedSuccess) {
        this.iLocatedSuccess = iLocatedSuccess;
    }

    public void located() {
        if(iLocatedSuccess != null){
            Log.d("map","开始定位");
            if (AndroidUtils.isNetworkAvailable(context)) {
                locationClient.start();

            } else {
                Toast.makeText(context, "网络不可用！", 5000).show();
            }
        }
    }
  
    /***
     * 释放资源
     * 需要调用方自行调用
     */
    public void dispose(){
        Log.d("map","释放资源");
        iLocatedSuccess = null;
        instance=null;
        locationClient.stop();
        locationClient = null;
    }
/**
 * Counts down across every null result: the sixth null location stops the client.
 */
private int count = 5 ;
 
    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {
        if (bdLocation != null) {
            Log.d("map","定位成功");
            iLocatedSuccess.locateSuccess(bdLocation);
        }else{
            count--;
            if (count < 0){
                locationClient.stop();
            }
        }
    }

    public void onReceivePoi(BDLocation poiLocation) {

    }
   
}
