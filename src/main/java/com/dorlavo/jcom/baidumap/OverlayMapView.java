/*
 * A Baidu MapView that shows point-of-interest overlays with popups that toggle on tap, a marker
 * for the device's own position, and a driving route to a chosen destination. The static
 * initBMapManager must run before any instance is constructed, because init registers the view
 * listener and fetches the controller only when the shared BMapManager exists. onResume and
 * onPause start and stop that manager. Position fixes come from the LocateComponent singleton,
 * whose one listener belongs to whichever of isShowLocation or showDriverRoteFromThis ran last.
 * The latest fix is kept in bdLocation for route searches, and dispose releases the locator, the
 * popups and the map.
 */
package com.dorlavo.jcom.baidumap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;

public class OverlayMapView extends MapView implements MKMapViewListener{
    private static BMapManager bManager;
  public static String strKey = "YOUR_BAIDU_MAP_KEY";
  private MapController mapController;
  private Context context;
  /**
   * Popups keyed by item index in the current point overlay. The field is static, so all map views
   * share it, and showPoiOverlay empties it when it replaces the points.
   */
  private  static HashMap< Integer,View> popViews;
  private MKSearch mkSearch;
  private String endCity;
  LocationData.PoiData[] iList;
  GeoPoint location;
  /**
   * Each call replaces the popup map, even when the shared manager already exists and is kept.
   */
  public static void initBMapManager(Context context){
      popViews = new HashMap<Integer, View>();
      if(bManager==null){
          bManager = new BMapManager(context);
          // The permission and network callbacks take no action, so key or network errors are not
          // reported here.
          bManager.init(strKey, new MKGeneralListener() {
              public void onGetPermissionState(int iError) {
                  // 鉴权错误，key验证错误
                  
              }
              
              public void onGetNetworkState(int iError) {
                  
              }
          });
      }
  }
  /**
   * The manager's start and stop follow this view's lifecycle; because the manager is shared,
   * pausing one view stops it for all views.
   */
  @Override
  public void onResume() {
      super.onResume();
      if(bManager != null){
          bManager.start();
      }
  }
  @Override
  public void onPause() {
      super.onPause();
      if(bManager != null){
          bManager.stop();
      }
  }
  /**
   * Latest fix from either location callback; onGetAddrResult needs it before it can start a route
   * search.
   */
  private BDLocation bdLocation;
  public void dispose(){
      LocateComponent.getInstance(context).dispose();
      if(mkSearch!=null){
          mkSearch=null;
      }
      popViews.clear();
      // The popup map is left null, so a later popup on any view needs initBMapManager to run
      // again first.
      popViews =null;
      destroy();
      
  }
  
  
  public OverlayMapView(Context context) {
    super(context);
    this.context = context;
    init();
}
  public OverlayMapView(Context context, AttributeSet attrs){
      super(context,attrs);
      this.context= context;
      init();
  }
  /**
   * Needs initBMapManager to have run first; otherwise only an error is logged and mapController
   * stays null.
   */
  private void init(){
      if(bManager!=null){
          regMapViewListener(bManager, this);
          mapController =  getController();
      }else{
          Log.e("map", "请先调用initBMapManager且在在setContent之前调用");
      }
  }

  public void setCenter(GeoPoint center){
      mapController.setCenter(center);
  }
    /**
     * Replaces the shown points with poiDatas. Item i gets getMarker(i) when a drawable provider
     * is given, and otherwise the overlay's default marker. A tap animates to the point and
     * toggles that index's popup; on the first tap it instead asks getPopDrawable for a view and
     * pins it at the point.
     */
    public void showPoiOverlay(final LocationData.PoiData[] poiDatas,Drawable marker,final IMapOverlayDrawable iMapOverlayDrawable){
        MyOverly itemOverlay = new MyOverly(marker, this,context,new OverLayItemLinstener(){
            @Override
            public boolean onTap(OverlayItem item, int index) {
                OverlayMapView.this.mapController.animateTo(item.getPoint());
                // containsKey alone is not enough here: a stored null value also falls through,
                // and a new popup is built.
                if(popViews.containsKey(index) && popViews.get(index)!=null){
                    View view = popViews.get(index);
                    if(view.getVisibility() == View.VISIBLE){
                        view.setVisibility(View.INVISIBLE);
                    }else{
                        view.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(iMapOverlayDrawable!=null){
                        View view= iMapOverlayDrawable.getPopDrawable(index, item);
                        // The popup is anchored to the item's geographic point rather than to a
                        // screen position.
                        MapView.LayoutParams geoParam=new MapView.LayoutParams(  
                                MapView.LayoutParams.WRAP_CONTENT,   
                                MapView.LayoutParams.WRAP_CONTENT,  
                                item.getPoint(),  
                                16); 
                        addView(view, geoParam);
                        popViews.put(index, view);
                        refresh();
                    }
                }
                return true;
            }
            
        });
        int i=0;
        for(i=0 ;i<poiDatas.length;i++){
            // Coordinates go to GeoPoint as they are, truncated to int, so PoiData x and y must
            // already be in millionths of a degree, unlike the 1E6 scaling applied to location
            // fixes.
            OverlayItem item = new OverlayItem(new GeoPoint((int)poiDatas[i].getPoiX(), (int)poiDatas[i].getPoiY()),poiDatas[i].getPoiName(),poiDatas[i].getPoiAddr());
            if(iMapOverlayDrawable!=null){
                item.setMarker(iMapOverlayDrawable.getMarker(i));
            }
            itemOverlay.addItem(item);
        }
        // Drops every overlay except the my-location ones (the SDK's and the one isShowLocation
        // draws); i-- keeps the index on the element shifted into the removed slot.
        for(i=0 ;i<getOverlays().size();i++){
            if(!(getOverlays().get(i) instanceof MyLocationOverlay) && !(getOverlays().get(i) instanceof LocationOverlay)){
                getOverlays().remove(i);
                i--;
            }
        }
        // The earlier points' popups leave the map with their overlay, so a tap on a new point
        // builds its own.
        for(View view : popViews.values()){
            removeView(view);
        }
        popViews.clear();
        getOverlays().add(itemOverlay);
        refresh();
    }
    public void setZoom(float zoom){
        mapController.setZoom(zoom);
    }
    /**
     * Appends points to the existing point overlay and keeps its popups, so marker indices
     * continue from its size: with 4 items already shown, the new poiDatas[0] asks getMarker(4).
     * The marker argument is used only when no point overlay exists yet.
     */
    public void addPoiOverlay(final LocationData.PoiData[] poiDatas,Drawable marker,final IMapOverlayDrawable iMapOverlayDrawable){
        int size=0;
        MyOverly itemOverlay= null;
       // The last point overlay found is extended; if none exists, the points are shown as a new
       // one.
       for(int i=0 ;i<getOverlays().size();i++){
            if(getOverlays().get(i) instanceof MyOverly){
                itemOverlay = (MyOverly)getOverlays().get(i);
                size = itemOverlay.size();
            }
        }
       if(itemOverlay == null){
            showPoiOverlay(poiDatas, marker, iMapOverlayDrawable);
            return;
        }
       for(int i=0 ;i<poiDatas.length;i++){
            OverlayItem item = new OverlayItem(new GeoPoint((int)poiDatas[i].getPoiX(), (int)poiDatas[i].getPoiY()),poiDatas[i].getPoiName(),poiDatas[i].getPoiAddr());
            if(iMapOverlayDrawable!=null){
                item.setMarker(iMapOverlayDrawable.getMarker(i + size));
            }
            itemOverlay.addItem(item);
        }
        refresh();
    }
    View popView;
    public void findPoiWithKeyWord(String key){
        
    }
    public void showDriverRoteFromThis(final double latitute, final  double longtutiel){
        // Destination in millionths of a degree: a latitude of 30.5 becomes 30500000.
        final  GeoPoint destGeoPoint = new GeoPoint((int)(latitute*1E6),(int)(longtutiel*1E6));
        // A new destination needs its own city: the search below is built anew for it.
        endCity = null;
        mkSearch = null;
        // The route needs both the start fix and the destination city, which can arrive in either
        // order. This callback searches when the city is already known, and onGetAddrResult
        // searches when a fix is already known.
        LocateComponent.getInstance(context).setILocatedSuccessListener(new ILocatedSuccess() {
            @Override
            public void locateSuccess(BDLocation location) {
                OverlayMapView.this.bdLocation = location;
                if(mkSearch!=null){
                    MKPlanNode start=  new MKPlanNode();
                    start.name = "出发地";
                    start.pt = new GeoPoint((int)(location.getLatitude()*1E06),(int)(location.getLongitude()*1E06));
                    MKPlanNode end = new MKPlanNode();
                    end.name="目的地";
                    end.pt = destGeoPoint;
                    if(endCity!=null){
                        // The start city comes from the fix, and the end city comes from
                        // reverse-geocoding the destination.
                        mkSearch.drivingSearch(OverlayMapView.this.bdLocation.getCity(), start, endCity, end);
                    }
                   
                }
            }
        });
        // located starts the client only if a listener is set and the network is available;
        // otherwise a toast is shown, and the route can still start from an earlier fix kept in
        // bdLocation.
        LocateComponent.getInstance(context).located();
        // Each call creates the search and its listener for its destination and reverse-geocodes
        // that destination for its city.
        if(mkSearch == null){
            mkSearch  = new MKSearch();
            mkSearch.init(bManager, new MKSearchListener() {
                
                public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
                    
                }
                
                public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
                    
                }
                
                public void onGetSuggestionResult(MKSuggestionResult result, int error) {
                    
                }
                
                public void onGetPoiResult(MKPoiResult result, int type, int error) {
                    
                }
                
                public void onGetPoiDetailSearchResult(int type, int error) {
                    
                }
                
                // Replaces any earlier route. All RouteOverlays are removed, with i-- keeping the
                // index on the shifted element, and then every route of every plan is added as its
                // own overlay.
                public void onGetDrivingRouteResult(MKDrivingRouteResult result,
                        int error) {
                    if(result!=null){
                        int i=0;
                        for(i=0 ;i<getOverlays().size();i++){
                            if (getOverlays().get(i) instanceof RouteOverlay) {
                                getOverlays().remove(i);
                                i--;
                             }
                        }
                        for(i=0;i<result.getNumPlan();i++){
                            MKRoutePlan plane= result.getPlan(i);
                            for(int j=0;j<plane.getNumRoutes();j++){
                                MKRoute route = plane.getRoute(j);
                                // RouteOverlay takes an Activity, so this view must be created
                                // with an Activity context.
                                RouteOverlay overlay = new RouteOverlay((Activity) context, OverlayMapView.this){
                                    @Override
                                    protected boolean onTap(int index) {
                                        return super.onTap(index);
                                    }
                                    @Override
                                    public boolean onTap(GeoPoint point,
                                            MapView mapView) {
                                        return super.onTap(point, mapView);
                                    }
                                };
                                overlay.setData(route);
                                getOverlays().add(overlay);
                                refresh();
                            }
                        }
                    }
                }
                
                public void onGetBusDetailResult(MKBusLineResult result, int error) {
                    
                }
                
                // Records the destination's city. bdLocation is set only once a fix has arrived,
                // so until then the search waits for the locate callback.
                public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
                  
                        MKGeocoderAddressComponent mkGeocoderAddressComponent = addrInfo.addressComponents;
                        endCity = mkGeocoderAddressComponent.city;
                    if(mkSearch!=null && bdLocation!=null){
                        MKPlanNode start=  new MKPlanNode();
                        start.name = "出发地";
                        start.pt = new GeoPoint((int)(bdLocation.getLatitude()*1E06),(int)(bdLocation.getLongitude()*1E06));
                        MKPlanNode end = new MKPlanNode();
                        end.name="目的地";
                        end.pt = destGeoPoint;
                        mkSearch.drivingSearch(bdLocation.getCity(), start, endCity, end);
                       
                    }
                }
            });
            mkSearch.reverseGeocode(destGeoPoint);
        }
       
    }
    /**
     * Centers the map on each new fix. When isShow is true it also replaces the position marker
     * with a new LocationOverlay that holds that fix and sends its taps to listener; with isShow
     * false the map is only recentered.
     */
    public void isShowLocation(final boolean isShow,final Drawable drawable,final ILocationOverlayClick listener){
        LocateComponent.getInstance(context).setILocatedSuccessListener(new ILocatedSuccess() {
            @Override
            public void locateSuccess(BDLocation location) {
                OverlayMapView.this.bdLocation = location;
                GeoPoint  newPoint = null;
                newPoint = new GeoPoint((int)(location.getLatitude()*1E6),(int)(location.getLongitude()*1E6));
                mapController.setCenter(newPoint);
                if(isShow){
                    LocationOverlay itemOverlay = new LocationOverlay(drawable,OverlayMapView.this,listener,bdLocation,getController());
                    OverlayItem item = new OverlayItem(newPoint,"","");
                    itemOverlay.addItem(item);
                        for(int i=0 ;i<getOverlays().size();i++){
                            if (getOverlays().get(i) instanceof LocationOverlay) {
                                getOverlays().remove(i);
                             }
                        }
                        getOverlays().add(itemOverlay);
                        refresh();
                }
            }
        });
        LocateComponent.getInstance(context).located();
    }
    
    /**
     * MKMapViewListener callbacks required by the registration in init; none of them reacts to map
     * events.
     */
    public void onClickMapPoi(MapPoi mapPoi) {

    }

    
    public void onGetCurrentMap(Bitmap bitmap) {

    }

    
    public void onMapAnimationFinish() {

    }

    
    public void onMapMoveFinish() {
    }
}
