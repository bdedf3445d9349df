/*
 * Serializable record of log fields that travels from sender to LogInterService in the "log"
 * extra. There it is turned into one JSON line by JsonEncoder.toJson and appended to a file by
 * LogFileWriter. Each field has a matching getter and setter and no other logic. Strings start as
 * null and numbers as zero until a setter runs.
 */
package com.vallarex.analytics.bean;

import java.io.Serializable;

/**
 * 消息传递实体
 */
public class MobLog implements Serializable {
	
	private String p16;         // 44位设备唯一标识
	private long p17;           // 当前时间戳,精确到秒
	private int p18;            // log类型
	private int p19;            // 添加时间
	private String p20;         // 网络连接情况,wifi or gprs
	private String p21;         // app版本号
	private int p22;           // 系统类型
	private int p23;           // 品牌
	private int p24;           // 手机型号
	private long p25;          // 客户端request begin
	private long p26;          // 客户端request end
	private int p27;           // 统计项类型
	private int p28;
	private int p29;
	private String p30;        // 其他项 String类型
	private String p31;        // 其他项 String类型
	private int    p33;           // 统计项类型
	
	/**
	 * Leaves every int and long at 0 and every String at null, so a field never set is encoded
	 * with those defaults.
	 */
	public MobLog() {
	}

	public String getP16() {
		return p16;
	}

	public long getP17() {
		return p17;
	}

	/**
	 * LogInterService compares this value with 1 and 5 to pick the last argument it passes to
	 * LogFileWriter.write.
	 */
	public int getP18() {
		return p18;
	}

	public int getP19() {
		return p19;
	}

	public String getP20() {
		return p20;
	}

	public String getP21() {
		return p21;
	}

	public int getP22() {
		return p22;
	}

	public int getP23() {
		return p23;
	}

	public int getP24() {
		return p24;
	}

	public long getP25() {
		return p25;
	}

	public long getP26() {
		return p26;
	}

	public int getP27() {
		return p27;
	}

	public int getP28() {
		return p28;
	}

	public int getP29() {
		return p29;
	}

	public String getP30() {
		return p30;
	}

	public String getP31() {
		return p31;
	}

	public void setP16(String p16) {
		this.p16 = p16;
	}

	public void setP17(long p17) {
		this.p17 = p17;
	}

	public void setP18(int p18) {
		this.p18 = p18;
	}

	public void setP19(int p19) {
		this.p19 = p19;
	}

	public void setP20(String p20) {
		this.p20 = p20;
	}

	public void setP21(String p21) {
		this.p21 = p21;
	}

	public void setP22(int p22) {
		this.p22 = p22;
	}

	public void setP23(int p23) {
		this.p23 = p23;
	}

	public void setP24(int p24) {
		this.p24 = p24;
	}

	public void setP25(long p25) {
		this.p25 = p25;
	}

	public void setP26(long p26) {
		this.p26 = p26;
	}

	public void setP27(int p27) {
		this.p27 = p27;
	}

	public void setP28(int p28) {
		this.p28 = p28;
	}

	public void setP29(int p29) {
		this.p29 = p29;
	}

	public void setP30(String p30) {
		this.p30 = p30;
	}

	public void setP31(String p31) {
		this.p31 = p31;
	}

	/**
	 * @return the p33
	 */
	public int getP33() {
		return p33;
	}

	/**
	 * @param p33 the p33 to set
	 */
	public void setP33(int p33) {
		this.p33 = p33;
	}
}
