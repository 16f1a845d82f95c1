/*
 * Holds one train timetable entry as nine plain strings, filled and read through paired getters
 * and setters with no parsing or validation.
 */
package com.mall.common.bean;

/**
 * 
 * @描述：时刻表 -- 实体类
 *
 */
public class TimeTable {
	/**
	 * Fields start with capitals, so each setter assigns directly without this, relying on its
	 * lowercase parameter name differing from the field.
	 */
	private String StartStation;	//始发站
	private String StartTime;		//出发时间
	private String TrainCode;		//车次
	private String LastStation;		//终点站
	private String ArriveTime;		//到达时间
	/**
	 * Kept as text, so the distance carries whatever units or format the source supplied and
	 * callers must parse it themselves.
	 */
	private String KM;				//距离
	private String UseDate;
	private String FirstStation;	//起始站
	private String ArriveStation;	//达到站
	
	
	public String getArriveStation() {
		return ArriveStation;
	}
	public String getArriveTime() {
		return ArriveTime;
	}
	public String getFirstStation() {
		return FirstStation;
	}
	public String getKM() {
		return KM;
	}
	public String getLastStation() {
		return LastStation;
	}
	public String getStartStation() {
		return StartStation;
	}
	public String getStartTime() {
		return StartTime;
	}
	public String getTrainCode() {
		return TrainCode;
	}
	public String getUseDate() {
		return UseDate;
	}
	public void setArriveStation(String arriveStation) {
		ArriveStation = arriveStation;
	}
	public void setArriveTime(String arriveTime) {
		ArriveTime = arriveTime;
	}
	public void setFirstStation(String firstStation) {
		FirstStation = firstStation;
	}
	public void setKM(String km) {
		KM = km;
	}
	public void setLastStation(String lastStation) {
		LastStation = lastStation;
	}
	public void setStartStation(String startStation) {
		StartStation = startStation;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public void setTrainCode(String trainCode) {
		TrainCode = trainCode;
	}
	public void setUseDate(String useDate) {
		UseDate = useDate;
	}
}
