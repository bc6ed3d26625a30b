package com.uc108.mobile.common;

public class VersionInfo {
	public int BuildNO;
	public int MajorVer;
	public int MinorVer;
}
