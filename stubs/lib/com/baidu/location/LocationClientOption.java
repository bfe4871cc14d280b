// Stand-in for the Baidu Location SDK (com.baidu.location): the options a LocationClient is started with (kept, not acted on).
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps, isNeedAddress;
    public String coorType = "gcj02";
    public int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
