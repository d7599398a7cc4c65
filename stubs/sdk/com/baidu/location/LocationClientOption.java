// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption): kept, not used.
package com.baidu.location;

public class LocationClientOption {
	private boolean mOpenGps;
	private String mAddrType;
	private int mTimeOut;
	private int mScanSpan;
	private int mPriority;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setAddrType(String addrType) {
		mAddrType = addrType;
	}

	public void setTimeOut(int timeOut) {
		mTimeOut = timeOut;
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}
}
