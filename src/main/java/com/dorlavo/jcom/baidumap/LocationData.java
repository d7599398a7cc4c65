/*
 * Holds plain location and point-of-interest records for the map code. LocationInfo is a fix with
 * its coordinates, accuracy radius, address and nearby points, and has no setters. PoiData is a
 * mutable point with a name, distance, address, phone, coordinates, direction and a type. The
 * static locationData field is a process-wide slot for one LocationInfo and is null until
 * something assigns it.
 */
package com.dorlavo.jcom.baidumap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class LocationData {
	public static LocationInfo locationData = null;

	static public class LocationInfo {
		private double locLatitude;
		private double locLongitude;
		private double locRadius;
		private String locAddress;
		private List<PoiData> poiData;

		public LocationInfo(double locLatitude, double locLongitude,
				double locRadius, String locAddress, List<PoiData> poiData) {
			this.locLatitude = locLatitude;
			this.locLongitude = locLongitude;
			this.locRadius = locRadius;
			this.locAddress = locAddress;
			this.poiData = poiData;
		}

		public double getLocLatitude() {
			return locLatitude;
		}

		public double getLocLongitude() {
			return locLongitude;
		}

		public double getLocRadius() {
			return locRadius;
		}

		public String getLocAddress() {
			return locAddress;
		}

		public List<PoiData> getPoiData() {
			return poiData;
		}
	}

	static public class PoiData {
		/**
		 * Starts at 0 and is not set by the constructor; only setType changes it.
		 */
		private int type = 0;
		private String poiName; // 地标名称
		private String poiDis; // 距离描述
		private String poiAddr; // 地址描述
		private String poiTel; // 电话描述
		private double poiX;
		private double poiY;
		private double poiAngle; // 方向

		public PoiData(String poiName, String poiDis, String poiAddr,
				String poiTel, double poiX, double poiY, double poiAngle) {
			this.poiName = poiName;
			this.poiDis = poiDis;
			this.poiAddr = poiAddr;
			this.poiTel = poiTel;
			this.poiX = poiX;
			this.poiY = poiY;
			this.poiAngle = poiAngle;
		}

		/**
		 * Screen-position slots that are only set and read through their accessors; nothing here
		 * derives them from poiX and poiY.
		 */
		private float xPoint;
		private float yPoint;

		public float getxPoint() {
			return xPoint;
		}

		public void setxPoint(float xPoint) {
			this.xPoint = xPoint;
		}

		public float getyPoint() {
			return yPoint;
		}

		public void setyPoint(float yPoint) {
			this.yPoint = yPoint;
		}

		/**
		 * poiX goes in as latitude and poiY as longitude, both truncated to int, so they must
		 * already be in millionths of a degree: a poiX of 30500000.7 gives 30500000.
		 */
		public GeoPoint getGeoPoint(){
			return new GeoPoint((int)poiX,(int)poiY);
		}
		
		public void setPoiName(String poiName) {
			this.poiName = poiName;
		}

		public void setPoiDis(String poiDis) {
			this.poiDis = poiDis;
		}

		public void setPoiAddr(String poiAddr) {
			this.poiAddr = poiAddr;
		}

		public void setPoiTel(String poiTel) {
			this.poiTel = poiTel;
		}

		public void setPoiX(double poiX) {
			this.poiX = poiX;
		}

		public void setPoiY(double poiY) {
			this.poiY = poiY;
		}

		public void setPoiAngle(double poiAngle) {
			this.poiAngle = poiAngle;
		}

		public String getPoiName() {
			return poiName;
		}

		public String getPoiDis() {
			return poiDis;
		}

		public String getPoiAddr() {
			return poiAddr;
		}

		public String getPoiTel() {
			return poiTel;
		}

		public double getPoiX() {
			return poiX;
		}

		public double getPoiY() {
			return poiY;
		}

		public double getPoiAngle() {
			return poiAngle;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
